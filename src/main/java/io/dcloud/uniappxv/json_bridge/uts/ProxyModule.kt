/*
 * Calls a module API named by a JSON request through reflection and packs its result into a return
 * message. parseOption checks the request, and resolve finds the target and converts each param to
 * its declared type. invokeSync then makes the call directly, while invokeAsync hands it to the
 * async runners, which report only through the callback. Results that are not plain data are kept
 * in storedInstances under a numeric id; a later request names that id to call a member, and
 * release drops the entry afterwards.
 */
package io.dcloud.uniappxv.json_bridge.uts

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniappxv.json_bridge.compat.JSCallback
import io.dcloud.uniappxv.json_bridge.core.BridgeResultSerializer
import io.dcloud.uniappxv.json_bridge.core.MessageLike
import io.dcloud.uts.JSON
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.reflect.KCallable
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KType
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.valueParameters
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.kotlinFunction

/**
 * Runs a module API named by a JSON request (README, "JSON bridge"): a public top-level `fun` or
 * function-typed `val` of the JVM class [InputOption.module], or a member of an instance kept from
 * an earlier result. Object params become option classes through their primary constructors, and
 * function-typed params and fields become callbacks that send `{"type":"callback",…}` messages.
 */
class ProxyModule {
    /** The parsed request. */
    class InputOption(
        val module: String?,
        val method: String,
        val params: JSONArray,
        val instanceId: String?,
        val release: Boolean
    )

    /** The resolved target: a function, or else the detector's function-typed value, with converted args. */
    private class Target(val function: KFunction<*>?, val checker: FieldMethodDetector?, val args: List<Any?>)

    /**
     * Objects handed out by id; an entry stays until a request that names it sets release. It is a
     * concurrent map, so calls on different threads can add and remove entries without a lock.
     */
    private val storedInstances = ConcurrentHashMap<String, Any>()
    /**
     * incrementAndGet runs before the value is used, so the first kept object gets id "1".
     */
    private val nextInstanceId = AtomicInteger()

    /**
     * Failures here throw to the caller instead of becoming an errMsg reply.
     */
    suspend fun invokeSync(operation: JSONObject?, callback: JSCallback?, buffers: Map<Int, ByteBuffer>?): MessageLike {
        val option = parseOption(operation)
        val target = resolve(option, callback)
        val result = unwrapping {
            // A matched fun always wins, since resolve sets function whenever one was found; only
            // otherwise is the detector's value invoked on its host function.
            if (target.function != null) callSuspend(target.function, *target.args.toTypedArray())
            else target.checker!!.getFieldFunMethod()!!.invoke(target.checker.getHostFunction(), *target.args.toTypedArray())
        }
        /**
         * Release runs only after the call returned and the reply was built, so a call that throws
         * leaves the instance stored.
         */
        return buildSuccessResponse(result).also { releaseStoredInstanceIfNeeded(option) }
    }

    /** Members of a kept instance go through invokeInstanceMemberAsync, top-level targets through invokeTopLevelAsync. */
    suspend fun invokeAsync(operation: JSONObject?, callback: JSCallback?, buffers: Map<Int, ByteBuffer>?) {
        val option = parseOption(operation)
        val target = resolve(option, callback)
        // A field value has no KFunction, and reading isSuspend can fail; both count as not
        // suspend.
        val safeIsSuspend = runCatching { target.function?.isSuspend == true }.getOrDefault(false)
        val finalTarget = Ref.ObjectRef<Any?>()
        if (option.instanceId != null) {
            // The member runner gets the option itself, which it needs at the end to release the
            // instance.
            finalTarget.element = option
            // function is non-null here because resolve returns an instance target only after
            // finding the member.
            invokeInstanceMemberAsync(target.args, safeIsSuspend, this, target.function!!, callback, finalTarget)
        } else {
            finalTarget.element = target.function
            val isFieldFunction = Ref.BooleanRef().apply { element = target.function == null }
            invokeTopLevelAsync(target.args, safeIsSuspend, isFieldFunction, this, finalTarget, target.checker!!, callback)
        }
    }

    /**
     * callSuspend also calls plain functions, so one path serves both kinds.
     */
    suspend fun callSuspend(function: KCallable<*>, vararg args: Any?): Any? = function.callSuspend(*args)

    /** Sends the success reply; false, after an errMsg reply, when the result cannot be serialized. */
    fun dispatchAsyncResult(callback: JSCallback?, result: Any?): Boolean {
        val response = buildSuccessResponse(result)
        try {
            // The text is only a test and is thrown away; the map itself is what goes to the
            // callback.
            BridgeResultSerializer.serialize(response)
        } catch (e: Throwable) {
            sendCallback(callback, formatThrowableMessage("result serialize error - ", e))
            return false
        }
        callback?.invoke(response)
        return true
    }

    /** Nothing returned gives `[]`; an object that is not script data is kept and given as its id. */
    fun buildSuccessResponse(data: Any?): MessageLike {
        val value = when {
            data is Unit -> JSONArray()
            // Null and script data pass through unchanged.
            data == null || data is String || data is Number || data is Boolean || data is Map<*, *> ||
                data is Iterable<*> || data is Array<*> || data is UTSObject -> data
            else -> mapOf("instanceId" to nextInstanceId.incrementAndGet().toString().also { storedInstances[it] = data })
        }
        return mapOf("type" to "return", "data" to value)
    }

    fun releaseStoredInstanceIfNeeded(option: InputOption) {
        // Both checks are needed, since a module request has no instance to drop even when release
        // is set.
        if (option.release && option.instanceId != null) storedInstances.remove(option.instanceId)
    }

    fun sendCallback(callback: JSCallback?, errMsg: String) {
        // Errors travel as return messages that carry errMsg in place of data.
        callback?.invoke(mapOf("type" to "return", "errMsg" to errMsg))
    }

    fun formatThrowableMessage(prefix: String, e: Throwable): String {
        // Reflective calls wrap the target's exception, so the message is taken from the cause.
        val cause = if (e is InvocationTargetException) e.targetException else e
        // An error with no message shows its class name, e.g. the prefix followed by
        // "java.lang.IllegalStateException".
        return prefix + (cause.message ?: cause.javaClass.name)
    }

    private fun parseOption(operation: JSONObject?): InputOption {
        val method = operation?.getString("method")
        val module = operation?.getString("module")
        val instanceId = operation?.getString("instanceId")
        if (method == null || (module == null && instanceId == null)) throw IllegalArgumentException("invalid request")
        // Missing params become an empty array, and a missing release reads as false.
        return InputOption(module, method, operation.getJSONArray("params") ?: JSONArray(), instanceId, operation.getBooleanValue("release"))
    }

    private fun resolve(option: InputOption, callback: JSCallback?): Target {
        // Targets are matched by name and param count only, so a request must send every param,
        // optional ones included.
        val count = option.params.size
        if (option.instanceId != null) {
            val instance = storedInstances[option.instanceId] ?: throw IllegalArgumentException("instance ${option.instanceId} not found")
            // members includes inherited ones; the first member with the right name and count
            // wins.
            val function = instance::class.members.filterIsInstance<KFunction<*>>()
                .find { it.name == option.method && it.valueParameters.size == count } ?: throw notFound(option)
            function.isAccessible = true
            val names = function.valueParameters.map { it.name!! }
            // The instance goes first, as the receiver the call takes before the value params.
            return Target(function, null, listOf(instance) + convertAll(option, function.valueParameters.map { it.type }, names, callback))
        }
        val owner = try {
            // Loads and initializes the class by its JVM name, using this class's loader.
            Class.forName(option.module!!, true, javaClass.classLoader)
        } catch (e: ClassNotFoundException) {
            throw IllegalArgumentException("module ${option.module} not found")
        }
        // Only static methods count, which is how top-level funs are compiled; kotlinFunction maps
        // each one back so its value-param count can be checked.
        val function = owner.methods.filter { it.name == option.method && Modifier.isStatic(it.modifiers) }
            .firstNotNullOfOrNull { method -> method.kotlinFunction?.takeIf { it.valueParameters.size == count } }
        val checker = FieldMethodDetector(owner, option.method, count)
        if (function != null) {
            val names = function.valueParameters.map { it.name!! }
            return Target(function, checker, convertAll(option, function.valueParameters.map { it.type }, names, callback))
        }
        if (checker.getFieldFunMethod() == null) throw notFound(option)
        // A function value has no param names, so its callbacks are named by position, e.g. "arg0"
        // and "arg1" for two params.
        return Target(null, checker, convertAll(option, checker.getParameterTypes(), List(count) { "arg$it" }, callback))
    }

    private fun notFound(option: InputOption) =
        IllegalArgumentException("method ${option.method} with ${option.params.size} params not found in ${option.module ?: "instance " + option.instanceId}")

    /**
     * Params and types line up by index and length, since the target was chosen by that count.
     */
    private fun convertAll(option: InputOption, types: List<KType>, names: List<String>, callback: JSCallback?): List<Any?> =
        types.indices.map { convert(option.params[it], types[it], names[it], callback) }

    /** A request value as the declared type needs it. */
    private fun convert(value: Any?, type: KType, name: String, callback: JSCallback?): Any? {
        val cls = type.classifier as? KClass<*>
        return when {
            // A null value, or a type with no class such as a type parameter, passes through
            // unchanged.
            value == null || cls == null -> value
            // Any function-typed param becomes a callback whatever value was sent. Its arity is
            // the number of type arguments minus the return type, so (String) -> Unit gives 1.
            Function::class.java.isAssignableFrom(cls.java) -> callbackFunction(name, type.arguments.size - 1, callback)
            // A JSON object is built into the declared class unless that type accepts a
            // UTSJSONObject.
            value is JSONObject && !cls.java.isAssignableFrom(io.dcloud.uts.UTSJSONObject::class.java) -> construct(cls, value, callback)
            // Other JSON is written to text and parsed again into the runtime's own JSON values.
            value is JSONObject || value is JSONArray -> JSON.parse(com.alibaba.fastjson.JSON.toJSONString(value))
            // Numbers are narrowed to the declared type, so 3.7 sent for an Int becomes 3.
            value is Number -> when (cls) {
                Int::class -> value.toInt()
                Long::class -> value.toLong()
                Float::class -> value.toFloat()
                Double::class -> value.toDouble()
                else -> value
            }
            else -> value
        }
    }

    /** An option class from a JSON object; a missing `@JsonNotNull` field fails the call. */
    private fun construct(cls: KClass<*>, json: JSONObject, callback: JSCallback?): Any? {
        val constructor = cls.primaryConstructor ?: throw IllegalArgumentException("${cls.simpleName} has no primary constructor")
        val fields = cls.memberProperties.associateBy { it.name }
        // A param is passed when the JSON has its key or when it has no default; callBy fills in
        // the defaults for the rest.
        val args = constructor.parameters.filter { json.containsKey(it.name) || !it.isOptional }.associateWith { p ->
            val required = p.findAnnotation<JsonNotNull>() != null ||
                fields[p.name]?.javaField?.isAnnotationPresent(JsonNotNull::class.java) == true
            // A key that is present but null fails in the same way as a missing one.
            if (required && json[p.name] == null) throw IllegalArgumentException("${cls.simpleName}.${p.name} is required")
            // Converting recursively handles nested option objects and callback fields.
            convert(json[p.name], p.type, p.name!!, callback)
        }
        return unwrapping { constructor.callBy(args) }
    }

    /** A function of [arity] arguments that sends `{"type":"callback","name":…,"params":[…]}`. */
    private fun callbackFunction(name: String, arity: Int, callback: JSCallback?): Function<Unit> {
        // Every callback shares this sender; with no JSCallback, calling it does nothing.
        val send = { params: List<Any?> -> callback?.invoke(mapOf("type" to "callback", "name" to name, "params" to params)); Unit }
        val function0: () -> Unit = { send(listOf()) }
        val function1: (Any?) -> Unit = { a -> send(listOf(a)) }
        val function2: (Any?, Any?) -> Unit = { a, b -> send(listOf(a, b)) }
        // The arity picks the lambda, so 0 to 2 arguments work and 3 throws.
        return listOf(function0, function1, function2).getOrNull(arity)
            ?: throw IllegalArgumentException("$name: callbacks take at most 2 arguments")
    }

    private inline fun <T> unwrapping(block: () -> T): T = try {
        block()
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}
