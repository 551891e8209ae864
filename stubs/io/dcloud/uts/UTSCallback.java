// Stand-in for the script engine's callback handle: wraps a function given by the caller that
// made the callback (the start's runner, a test or another module).
package io.dcloud.uts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class UTSCallback implements Function2<Object, Object, Unit> {
    private Object fnJS;
    private final Function1<Object[], Object> fn;

    public UTSCallback(Function1<Object[], Object> fn) {
        this.fn = fn;
    }

    /** The native wrapper a module built for this callback, kept so that it is built once. */
    public Object getFnJS() {
        return fnJS;
    }

    public void setFnJS(Object fnJS) {
        this.fnJS = fnJS;
    }

    public Object invoke(Object... args) {
        return fn.invoke(args);
    }

    @Override
    public Unit invoke(Object first, Object second) {
        fn.invoke(new Object[] {first, second});
        return Unit.INSTANCE;
    }
}
