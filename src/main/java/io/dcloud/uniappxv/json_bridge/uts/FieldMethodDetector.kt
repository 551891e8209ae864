/*
 * Looks up by reflection a module API that is stored as a function value rather than declared as a
 * function; resolve uses it as a fallback. Every lookup happens once, while the object is
 * constructed.
 */
package io.dcloud.uniappxv.json_bridge.uts

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.reflect.KType
import kotlin.reflect.KVisibility
import kotlin.reflect.jvm.kotlinProperty

/**
 * Finds a module API written as a public top-level function-typed `val` [name] on the file class
 * [owner]: its value is the host function, and that value's `invoke` taking [argCount] arguments
 * is the method to call. Both are null when there is no such value.
 */
class FieldMethodDetector(owner: Class<*>, name: String, argCount: Int) {
    /**
     * Only static fields match, which is how top-level vals are stored on their file class. The
     * property also supplies getParameterTypes: a function type's arguments list the params and
     * then the return type, so (String, Int) -> Unit gives [String, Int]. That call throws when no
     * property was found, so check getFieldFunMethod first.
     */
    private val property = owner.declaredFields.find { it.name == name && Modifier.isStatic(it.modifiers) }
        ?.kotlinProperty?.takeIf { it.visibility == KVisibility.PUBLIC }
    /**
     * The getter is called with no receiver, which works for a top-level property; a value that is
     * not a function leaves both results null.
     */
    private val hostFunction = property?.getter?.call() as? Function<*>
    /**
     * Matches invoke by arity among the value's public methods; isAccessible lets it be called
     * when the lambda's class is not public.
     */
    private val fieldFunMethod = hostFunction?.javaClass?.methods
        ?.find { it.name == "invoke" && it.parameterCount == argCount }?.apply { isAccessible = true }

    fun getFieldFunMethod(): Method? = fieldFunMethod

    fun getHostFunction(): Any? = hostFunction

    /** The declared parameter types of the function type, for converting the request's params. */
    fun getParameterTypes(): List<KType> = property!!.returnType.arguments.dropLast(1).map { it.type!! }
}
