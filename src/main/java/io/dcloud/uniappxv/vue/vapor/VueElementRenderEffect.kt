/*
 * Wraps a fixed render operation as a one-argument function. The operation, fragment, element,
 * page, data, slots and both flags are vals set once at construction, so every call passes the
 * same objects and only the Boolean argument changes from one call to the next.
 */
package io.dcloud.uniappxv.vue.vapor

import io.dcloud.uniappxv.runtime.UniPage

// Passes the captured values together with the boolean argument on to VueElement.a.
public class VueElementRenderEffect(
    val operation: Function0<*>,
    val fragment: VueElementDynamicFragment,
    val element: VueElement,
    val page: UniPage,
    val data: Any?,
    val slots: RawSlots,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    ) : Function1<Any?, Any?> {
    /**
     * A null or non-Boolean argument throws at the cast instead of reaching VueElement.a, whose
     * result is returned unchanged.
     */
    override fun invoke(isFirst: Any?): Any? {
        return VueElement.a(
                this.operation,
                this.fragment,
                this.element,
                this.page,
                this.data,
                this.slots,
                this.firstFlag,
                this.secondFlag,
                (isFirst as Boolean),
            )
    }
}
