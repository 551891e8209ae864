/*
 * Defines what a compiled dynamic template renders through, and the helpers its native-view ops
 * use. A factory executor renders either into kotlin elements, from a shared-data context, or into
 * native views, through host adapters that create nodes, set properties and set styles.
 * Native-view templates are lists of compiled ops, and each op's kind decides which of its fields
 * count. Node ops fill a node table that later ops and root collection read by node id, so a node
 * must be created before anything reads its id. A style value comes from its op unless a payload
 * is bound at runtime to that template and op index.
 */
package io.dcloud.uniappxv.vue.dynamic

/** Renders one compiled template against the context of the renderer it is asked for. */
internal interface TemplateRenderFactoryExecutor {
    /**
     * Returns the rendered block, or null when nothing was rendered; renderTemplateFactory below
     * turns a null kotlin-element result into an error.
     */
    fun render(context: TemplateRenderKotlinElementTemplateRenderContext): Any?

    fun render(context: TemplateRenderNativeViewTemplateRenderContext): Any?
}

/**
 * One compiled op of a native-view template: a node to create (kinds 0 to 7), a property setter
 * (8), a style setter (9) or a native-view count (10). Each kind reads only its own fields.
 */
internal class TemplateRenderFactoryCompiledOp(
    var compiledKind: Int = 0,
    var nodeId: Int = 0,
    var flattenId: Int = 0,
    var direction: Int = 0,
    var refresherEnabled: Boolean = false,
    var setterId: Int = 0,
    var value: Any? = null,
    var propertyId: Int = 0,
    var valueTypeId: Int = 0,
    var opIndex: Int = 0,
    var count: Int = 0,
)

/** What a native-view template renders with: the host's adapters and the template's flatten. */
internal class TemplateRenderNativeViewTemplateRenderContext(
    val factoryAdapter: ITemplateRenderNativeViewFactoryHostAdapter,
    val propertyAdapter: ITemplateRenderNativeViewPropertyHostAdapter,
    val styleAdapter: ITemplateRenderNativeViewStyleHostAdapter,
    val flatten: Int,
    /** Turns a runtime-bound style payload into the value the style adapter takes. */
    val styleHostFactory: ((payload: Any) -> Any?)? = null,
    /** The style payload bound at runtime to a template's style op, or null to use the op's value. */
    val runtimeBoundStylePayloadLookup: ((templateId: Int, opIndex: Int) -> Any?)? = null,
)

/** What a kotlin-element template renders against: its shared data and that data's flatten. */
internal class TemplateRenderKotlinElementTemplateRenderContext(var sharedDataInstance: IUniDynamicSharedData, var flatten: Int)

/** The shared data of a dynamic template. */
internal interface IUniDynamicSharedData {
    /**
     * resolveFlattenId compares a flatten value with 1 when an op uses flatten id 2; any other
     * value counts as not flattened.
     */
    val flatten: Int
}

/**
 * Has no members; the execution context exposes one as sharedDataFieldTracker.
 */
internal interface IDynamicSharedDataFieldTracker

/**
 * A callback gets all its arguments as one array, so callbacks of any arity share this one shape;
 * the execution data keeps them by slot index.
 */
internal fun interface TemplateRenderCallback {
    fun invoke(args: Array<Any?>): Any?
}

/** The data a payload runs with: its callbacks by slot. */
internal class RendererPayloadExecutionData(val callbackSlots: Array<TemplateRenderCallback>)

/** A block of a template, called with its arguments: none, (item, index) for a list, or the slot props. */
internal fun interface TemplateRenderBlockHandle {
    fun invoke(args: Array<Any?>): Any?
}

/** A handle that gives `block` whatever it is called with. */
internal fun createStaticBlockHandle(block: Any?): TemplateRenderBlockHandle = TemplateRenderBlockHandle { block }

/**
 * These source and props types have no members; each is the typed argument or result of an adapter
 * call below, so a value made for one call cannot be passed where another kind is expected.
 */
internal interface TemplateRenderComponentSource

internal interface TemplateRenderDynamicComponentSource

internal interface TemplateRenderDynamicSlotSource

internal interface TemplateRenderDynamicSlotVectorSource

internal interface TemplateRenderForSlotsSource

internal interface TemplateRenderTeleportProps

/** The state and calls a template's payload runs with. */
internal interface TemplateRenderExecutionContext {
    val executionData: RendererPayloadExecutionData
    val sharedDataFieldTracker: IDynamicSharedDataFieldTracker
    /**
     * Declared next to callbackParamScratch; this flag is read and written separately from the
     * array itself.
     */
    var callbackParamScratchInUse: Boolean
    var callbackParamScratch: Array<Any?>
    /**
     * The epoch and the two int arrays are all mutable, so the context keeps this guard state
     * between calls.
     */
    var effectGuardFlagEpoch: Int
    var effectGuardFlagValues: IntArray
    var effectGuardFlagStamps: IntArray
    val callbacks: Array<TemplateRenderCallback>
    val sharedDataInstance: IUniDynamicSharedData

    fun applyPropertySetter(node: Any?, setterId: Int, value: Any?)

    /**
     * The callback takes a Boolean on each run; the host-side counterpart with the same shape is
     * renderElementEffect.
     */
    fun renderEffect(callback: (Boolean) -> Any?, noLifecycle: Boolean)

    /**
     * Unlike the top-level renderTemplateFactory, this takes the shared data itself and not a
     * render context; its result is non-null.
     */
    fun renderTemplateFactory(templateFactoryExecutor: TemplateRenderFactoryExecutor, sharedDataInstance: IUniDynamicSharedData): Any

    /**
     * The return type is not nullable, so looking up a template id never yields a null executor.
     */
    fun requireTemplateFactoryExecutor(templateId: Int): TemplateRenderFactoryExecutor

    /**
     * Tells whether finalizeElementFactoryResult may be called;
     * ITemplateRenderKotlinElementFactoryResultHostAdapter is the host-side form of that call.
     */
    fun supportsElementFactoryResultFinalize(): Boolean

    fun finalizeElementFactoryResult(block: Any?, root: Boolean): Any
}

/** The element calls a kotlin-element payload makes. */
internal interface TemplateRenderKotlinElementPayloadHelperHostAdapter {
    /**
     * Both blocks are optional; the props block is called with the slot props.
     */
    fun createElementSlot(node: Any?, slotName: String, getSlotPropsBlock: TemplateRenderBlockHandle?, fallbackBlock: TemplateRenderBlockHandle?): Any
    /**
     * childElement always gives a node, while nextElement and nthChildElement may give null.
     */
    fun childElement(node: Any?): Any
    fun nextElement(node: Any?): Any?
    fun nthChildElement(node: Any?, index: Int): Any?
    fun createElementComponent(source: TemplateRenderComponentSource): Any
    fun createElementComponentWithFallback(source: TemplateRenderComponentSource): Any
    fun createElementDynamicComponent(source: TemplateRenderDynamicComponentSource): Any
    fun createElementDynamicSlot(slotName: String, renderBlock: TemplateRenderBlockHandle): TemplateRenderDynamicSlotSource
    fun createElementDynamicSlotVector(value: Any?): TemplateRenderDynamicSlotVectorSource
    /**
     * The key block is optional; the render block is required.
     */
    fun createElementFor(source: Any?, renderBlock: TemplateRenderBlockHandle, keyBlock: TemplateRenderBlockHandle?): Any
    fun createElementForSlots(source: Any?, renderBlock: TemplateRenderBlockHandle): TemplateRenderForSlotsSource
    fun createElementStaticFor(source: Any?, renderBlock: TemplateRenderBlockHandle): Any
    fun createElementRecycleContext(): Any
    /**
     * Takes optional key and type blocks next to the required render block, and passes flags on as
     * a plain Int.
     */
    fun createElementRecycleFor(
        recycleContext: Any?,
        source: Any?,
        renderBlock: TemplateRenderBlockHandle,
        keyBlock: TemplateRenderBlockHandle?,
        typeBlock: TemplateRenderBlockHandle?,
        flags: Int
    ): Any
    /**
     * negativeBlock is optional, while the condition and positive blocks are always given.
     */
    fun createElementIf(conditionBlock: TemplateRenderBlockHandle, positiveBlock: TemplateRenderBlockHandle, negativeBlock: TemplateRenderBlockHandle?): Any
    fun createElementKeyedFragment(keyBlock: TemplateRenderBlockHandle, renderBlock: TemplateRenderBlockHandle): Any
    fun createElementTeleport(props: TemplateRenderTeleportProps, childrenBlock: TemplateRenderBlockHandle?): Any
    fun setElementInsertionState(node: Any?, anchor: Any?)
    fun setElementText(node: Any?, value: Any?)
    /**
     * The usual way a factory's result is finished; hosts that implement
     * ITemplateRenderKotlinElementFactoryResultHostAdapter finish it with
     * finalizeElementFactoryResult instead.
     */
    fun elementFactory(factory: TemplateRenderBlockHandle, root: Boolean): Any
    fun toDisplayString(value: Any?): Any
    /**
     * Returns a handle to use in place of renderBlock.
     */
    fun withElementVaporCtx(renderBlock: TemplateRenderBlockHandle): TemplateRenderBlockHandle
}

/** The host's element calls, with its effects. */
internal interface ITemplateRenderKotlinElementHelperHostAdapter : TemplateRenderKotlinElementPayloadHelperHostAdapter {
    /**
     * Has the same arguments as the execution context's renderEffect.
     */
    fun renderElementEffect(callback: (Boolean) -> Any?, noLifecycle: Boolean)
}

/** A host that finishes a factory's result itself, instead of through elementFactory. */
internal interface ITemplateRenderKotlinElementFactoryResultHostAdapter {
    /**
     * Takes the same root flag as elementFactory, but takes the block as Any? instead of a handle.
     */
    fun finalizeElementFactoryResult(block: Any?, root: Boolean): Any
}

/**
 * Each setter takes the node and one value of a fixed type; the numeric ones take Float.
 */
internal interface ITemplateRenderKotlinElementPropertyHostAdapter {
    fun hoverStartTime(node: Any?, value: Float)
    fun hoverStayTime(node: Any?, value: Float)
    fun hoverStopPropagation(node: Any?, value: Boolean)
    fun setCustomTagName(node: Any?, value: String)
    fun setId(node: Any?, value: String)
    fun setMaxLines(node: Any?, value: Float)
    fun setText(node: Any?, value: String)
}

internal interface ITemplateRenderNativeViewFactoryHostAdapter {
    /**
     * The three creators that take a flatten flag get the result of resolveFlattenId; the scroll
     * view takes the op's direction and refresherEnabled fields, and increaseNativeViewCounter
     * takes the count of a kind-10 op.
     */
    fun createNativeView(flatten: Boolean): Any?
    fun createNativeTextView(flatten: Boolean): Any?
    fun createNativeImageView(flatten: Boolean): Any?
    fun createNativeScrollView(direction: Int, refresherEnabled: Boolean): Any?
    fun createNativeCustomView(): Any?
    fun createNativeNestedScrollHeaderView(): Any?
    fun createNativeNestedScrollBodyView(): Any?
    fun createNativeRichTextNativeView(): Any?
    fun increaseNativeViewCounter(count: Int)
}

/** The native-view property setters. Colours are 32-bit ARGB; the UInt forms pass the same bits on. */
internal interface ITemplateRenderNativeViewPropertyHostAdapter {
    fun androidOverScroll(node: Any?, value: Boolean)
    fun associativeContainer(node: Any?, value: Int)
    fun bounces(node: Any?, value: Boolean)
    fun direction(node: Any?, value: Int)
    fun fadeShow(node: Any?, value: Boolean)
    fun html(node: Any?, value: String)
    fun lazyLoad(node: Any?, value: Boolean)
    fun lowerThreshold(node: Any?, value: Float)
    fun mode(node: Any?, value: Int)
    fun refresherBackground(node: Any?, value: Int)
    /**
     * The UInt form keeps the bits: 0xFF000000u becomes -16777216 as an Int, which is the same
     * ARGB colour.
     */
    fun refresherBackground(node: Any?, value: UInt) = refresherBackground(node, value.toInt())
    fun refresherDefaultStyle(node: Any?, value: Int)
    fun refresherEnabled(node: Any?, value: Boolean)
    fun refresherMaxDragDistance(node: Any?, value: Float)
    fun refresherThreshold(node: Any?, value: Float)
    fun refresherTriggered(node: Any?, value: Boolean)
    fun scrollIntoView(node: Any?, value: String)
    fun scrollLeft(node: Any?, value: Float)
    fun scrollTop(node: Any?, value: Float)
    fun scrollWithAnimation(node: Any?, value: Boolean)
    fun showScrollbar(node: Any?, value: Boolean)
    fun slot(node: Any?, value: Int)
    fun src(node: Any?, value: String)
    fun type(node: Any?, value: Int)
    fun upperThreshold(node: Any?, value: Float)
    fun userSelect(node: Any?, value: Boolean)
    fun selectionBackgroundColor(node: Any?, value: Int)
    fun selectionBackgroundColor(node: Any?, value: UInt) = selectionBackgroundColor(node, value.toInt())
    fun selectionHandleColor(node: Any?, value: Int)
    fun selectionHandleColor(node: Any?, value: UInt) = selectionHandleColor(node, value.toInt())
    fun androidScrollbarDraggable(node: Any?, value: Boolean)
    fun androidRefresherColor(node: Any?, value: Int?)
    /**
     * A null colour stays null through value?.toInt(), so it reaches the Int? setter unchanged.
     */
    fun androidRefresherColor(node: Any?, value: UInt?) = androidRefresherColor(node, value?.toInt())
    fun disableSplitScreenRender(node: Any?, value: Boolean)
}

internal interface ITemplateRenderNativeViewStyleHostAdapter {
    /**
     * propertyId and valueTypeId come from the style op's fields of the same names; valueTypeId
     * says how value is to be read.
     */
    fun setStyleProperty(node: Any?, propertyId: Int, valueTypeId: Int, value: Any?)
}

/**
 * Forwards to the adapter without change; the value itself is chosen by resolveStyleValue.
 */
internal fun applyTemplateRenderNativeViewStyleSetter(
    styleAdapter: ITemplateRenderNativeViewStyleHostAdapter,
    node: Any?,
    propertyId: Int,
    valueTypeId: Int,
    value: Any?,
) = styleAdapter.setStyleProperty(node, propertyId, valueTypeId, value)

/** Renders a template for kotlin elements; a template must render something. */
internal fun renderTemplateFactory(
    templateFactoryExecutor: TemplateRenderFactoryExecutor,
    templateRenderContext: TemplateRenderKotlinElementTemplateRenderContext,
): Any = templateFactoryExecutor.render(templateRenderContext) ?: error("Template render runtime template factory rendered nothing.")

/** Flatten id 0 never flattens, 1 always does, and 2 follows the template's own flatten (1 flattens). */
internal fun resolveFlattenId(templateId: Int, flattenId: Int, flatten: Int): Boolean =
    when (flattenId) {
        0 -> false
        1 -> true
        // For example, flatten id 2 with a template flatten of 0 gives false, and with a flatten
        // of 1 gives true.
        2 -> flatten == 1
        else -> error("Template render runtime native-view template $templateId uses unknown flatten id $flattenId.")
    }

/**
 * nodeId indexes nodes directly, so an id outside the array throws; a slot that is still null
 * throws through createdNode, which names the node.
 */
internal fun readTemplateRenderFactoryNode(nodeId: Int, nodes: Array<Any?>): Any? = createdNode(nodeId, nodes[nodeId])

/**
 * A three-slot form of the node table: ids 0 and 1 pick their own slots, and every other id, such
 * as 2, reads slot2.
 */
internal fun readTemplateRenderFactorySmallNode(nodeId: Int, slot0: Any?, slot1: Any?, slot2: Any?): Any? =
    createdNode(nodeId, when (nodeId) {
        0 -> slot0
        1 -> slot1
        else -> slot2
    })

/**
 * Turns the nullable slot into a non-null node, so a read never hands null to the caller.
 */
private fun createdNode(nodeId: Int, node: Any?): Any = node ?: error("Template render runtime node $nodeId is used before an op creates it.")

/** One root gives that node, several give an array in rootNodeIds order, none gives null. */
internal fun collectTemplateRenderFactoryRoots(rootNodeIds: IntArray, nodes: Array<Any?>): Any? =
    collectRoots(rootNodeIds) { readTemplateRenderFactoryNode(it, nodes) }

/**
 * Collects roots the same way as collectTemplateRenderFactoryRoots, but from the three slots.
 */
internal fun collectTemplateRenderFactorySmallRoots(rootNodeIds: IntArray, slot0: Any?, slot1: Any?, slot2: Any?): Any? =
    collectRoots(rootNodeIds) { readTemplateRenderFactorySmallNode(it, slot0, slot1, slot2) }

/**
 * For example, ids [3] give node 3 itself, [0, 2] give a two-element array of node 0 and node 2,
 * and [] gives null; every id is read, so a node that was never created throws even inside an
 * array.
 */
private inline fun collectRoots(rootNodeIds: IntArray, read: (Int) -> Any?): Any? =
    when (rootNodeIds.size) {
        0 -> null
        1 -> read(rootNodeIds[0])
        else -> Array(rootNodeIds.size) { read(rootNodeIds[it]) }
    }

/** The op's own value, unless a payload is bound at runtime to this op; that goes through the style host factory. */
internal fun resolveStyleValue(
    templateId: Int,
    opIndex: Int,
    value: Any?,
    runtimeBoundStylePayloadLookup: ((templateId: Int, opIndex: Int) -> Any?)?,
    styleHostFactory: ((payload: Any) -> Any?)?,
): Any? {
    // A missing lookup, or a lookup that returns null, keeps the op's own value; the style host
    // factory is applied only to a bound payload.
    val payload = runtimeBoundStylePayloadLookup?.invoke(templateId, opIndex) ?: return value
    // Without a style host factory, the bound payload goes to the adapter as it is.
    return if (styleHostFactory == null) payload else styleHostFactory(payload)
}
