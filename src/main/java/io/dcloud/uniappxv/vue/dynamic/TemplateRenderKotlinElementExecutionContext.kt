/*
 * Drives template rendering for the kotlin-element renderer by turning numeric property setter ids
 * into typed calls on the property adapter and forwarding element creation, traversal, slot,
 * effect and text operations to the helper adapter. Callbacks come from the execution data and
 * shared data from the template render context. To render a nested template factory against
 * different shared data, it swaps the context's shared data and flatten value and restores both
 * afterwards. Finalizing a factory result uses the helper adapter's own finalize method when it
 * has one, and otherwise goes through elementFactory.
 */
package io.dcloud.uniappxv.vue.dynamic

/**
 * Template ids are resolved to factory executors only through the
 * requireTemplateFactoryExecutorById function passed in here, so that function decides what
 * happens with an id it does not know.
 */
internal class TemplateRenderKotlinElementExecutionContext(
    override val executionData: RendererPayloadExecutionData,
    val helperAdapter: ITemplateRenderKotlinElementHelperHostAdapter,
    val propertyAdapter: ITemplateRenderKotlinElementPropertyHostAdapter,
    override val sharedDataFieldTracker: IDynamicSharedDataFieldTracker,
    val templateRenderContext: TemplateRenderKotlinElementTemplateRenderContext,
    val requireTemplateFactoryExecutorById: (Int) -> TemplateRenderFactoryExecutor
) : TemplateRenderExecutionContext,
    TemplateRenderKotlinElementPayloadHelperHostAdapter {
    /**
     * Scratch state required by the implemented interfaces; this class only sets the starting
     * values: the callback parameter buffer is empty and not in use.
     */
    override var callbackParamScratchInUse: Boolean = false
    override var callbackParamScratch: Array<Any?> = emptyArray()
    /**
     * The effect guard epoch starts at 0 and both guard arrays start with length zero.
     */
    override var effectGuardFlagEpoch: Int = 0
    override var effectGuardFlagValues: IntArray = IntArray(0)
    override var effectGuardFlagStamps: IntArray = IntArray(0)

    /**
     * Picks the target property by setterId; any id not listed here raises an
     * IllegalStateException naming the id and the renderer.
     */
    override fun applyPropertySetter(node: Any?, setterId: Int, value: Any?) {
        when (setterId) {
            6 -> {
                // Numbers of any of the four types are accepted and converted to Float, e.g. Int
                // 300 becomes 300.0f; Long and Double may lose precision, and a String or null
                // raises an IllegalStateException.
                val propertyValue = when (value) {
                    is Float -> value
                    is Double -> value.toFloat()
                    is Int -> value.toFloat()
                    is Long -> value.toFloat()
                    else -> error("Template render runtime property setter expected float-like value.")
                }
                propertyAdapter.hoverStartTime(node, propertyValue)
            }

            7 -> {
                val propertyValue = when (value) {
                    is Float -> value
                    is Double -> value.toFloat()
                    is Int -> value.toFloat()
                    is Long -> value.toFloat()
                    else -> error("Template render runtime property setter expected float-like value.")
                }
                propertyAdapter.hoverStayTime(node, propertyValue)
            }

            // The value must already be a Boolean; null or any other type makes the cast fail.
            8 -> propertyAdapter.hoverStopPropagation(node, value as Boolean)

            // String setters use a plain cast as well, so a null or non-String value makes the
            // call fail.
            23 -> propertyAdapter.setCustomTagName(node, value as String)
            24 -> propertyAdapter.setId(node, value as String)
            25 -> {
                val propertyValue = when (value) {
                    is Float -> value
                    is Double -> value.toFloat()
                    is Int -> value.toFloat()
                    is Long -> value.toFloat()
                    else -> error("Template render runtime property setter expected float-like value.")
                }
                // Max lines is passed on as a Float, so an Int 2 arrives as 2.0f.
                propertyAdapter.setMaxLines(node, propertyValue)
            }

            30 -> propertyAdapter.setText(node, value as String)
            else -> error(
                "Template render runtime template property setterId $setterId is unsupported for renderer kotlin-element."
            )
        }
    }

    override fun createElementSlot(node: Any?, slotName: String, getSlotPropsBlock: TemplateRenderBlockHandle?, fallbackBlock: TemplateRenderBlockHandle?): Any {
        return helperAdapter.createElementSlot(node, slotName, getSlotPropsBlock, fallbackBlock)
    }

    /**
     * Read from executionData on each access, so a change to its callback slots is seen straight
     * away.
     */
    override val callbacks: Array<TemplateRenderCallback>
        get() = executionData.callbackSlots

    /**
     * Reflects the context's current value, so during the temporary swap in renderTemplateFactory
     * this returns the swapped-in instance.
     */
    override val sharedDataInstance: IUniDynamicSharedData
        get() = templateRenderContext.sharedDataInstance

    override fun childElement(node: Any?): Any {
        return helperAdapter.childElement(node)
    }

    override fun createElementComponent(source: TemplateRenderComponentSource): Any {
        return helperAdapter.createElementComponent(source)
    }

    override fun createElementComponentWithFallback(source: TemplateRenderComponentSource): Any {
        return helperAdapter.createElementComponentWithFallback(source)
    }

    override fun createElementDynamicComponent(source: TemplateRenderDynamicComponentSource): Any {
        return helperAdapter.createElementDynamicComponent(source)
    }

    override fun createElementDynamicSlot(slotName: String, renderBlock: TemplateRenderBlockHandle): TemplateRenderDynamicSlotSource {
        return helperAdapter.createElementDynamicSlot(slotName, renderBlock)
    }

    override fun createElementDynamicSlotVector(value: Any?): TemplateRenderDynamicSlotVectorSource {
        return helperAdapter.createElementDynamicSlotVector(value)
    }

    override fun createElementFor(source: Any?, renderBlock: TemplateRenderBlockHandle, keyBlock: TemplateRenderBlockHandle?): Any {
        return helperAdapter.createElementFor(source, renderBlock, keyBlock)
    }

    override fun createElementForSlots(source: Any?, renderBlock: TemplateRenderBlockHandle): TemplateRenderForSlotsSource {
        return helperAdapter.createElementForSlots(source, renderBlock)
    }

    override fun createElementIf(conditionBlock: TemplateRenderBlockHandle, positiveBlock: TemplateRenderBlockHandle, negativeBlock: TemplateRenderBlockHandle?): Any {
        return helperAdapter.createElementIf(conditionBlock, positiveBlock, negativeBlock)
    }

    override fun createElementKeyedFragment(keyBlock: TemplateRenderBlockHandle, renderBlock: TemplateRenderBlockHandle): Any {
        return helperAdapter.createElementKeyedFragment(keyBlock, renderBlock)
    }

    override fun createElementRecycleContext(): Any {
        return helperAdapter.createElementRecycleContext()
    }

    override fun createElementRecycleFor(
        recycleContext: Any?,
        source: Any?,
        renderBlock: TemplateRenderBlockHandle,
        keyBlock: TemplateRenderBlockHandle?,
        typeBlock: TemplateRenderBlockHandle?,
        flags: Int
    ): Any {
        return helperAdapter.createElementRecycleFor(recycleContext, source, renderBlock, keyBlock, typeBlock, flags)
    }

    override fun createElementStaticFor(source: Any?, renderBlock: TemplateRenderBlockHandle): Any {
        return helperAdapter.createElementStaticFor(source, renderBlock)
    }

    override fun createElementTeleport(props: TemplateRenderTeleportProps, childrenBlock: TemplateRenderBlockHandle?): Any {
        return helperAdapter.createElementTeleport(props, childrenBlock)
    }

    override fun nextElement(node: Any?): Any? {
        return helperAdapter.nextElement(node)
    }

    override fun nthChildElement(node: Any?, index: Int): Any? {
        return helperAdapter.nthChildElement(node, index)
    }

    /**
     * Forwarded to renderElementEffect on the helper adapter, passing the callback and the
     * lifecycle flag unchanged.
     */
    override fun renderEffect(callback: (Boolean) -> Any?, noLifecycle: Boolean) {
        helperAdapter.renderElementEffect(callback, noLifecycle)
    }

    override fun renderTemplateFactory(templateFactoryExecutor: TemplateRenderFactoryExecutor, sharedDataInstance: IUniDynamicSharedData): Any {
        // Identity comparison: when the caller passes the instance already in use, rendering goes
        // ahead with no swap.
        if (sharedDataInstance === templateRenderContext.sharedDataInstance) {
            // Fully qualified so that the package-level renderTemplateFactory taking the context
            // is called, not this member of the same name.
            return io.dcloud.uniappxv.vue.dynamic.renderTemplateFactory(templateFactoryExecutor, templateRenderContext)
        }

        // Temporarily render against the given shared data, then restore the previous state.
        val previousSharedDataInstance = templateRenderContext.sharedDataInstance
        // Flatten is saved along with the shared data because the two are set together and must be
        // restored as a pair.
        val previousFlatten = templateRenderContext.flatten
        templateRenderContext.sharedDataInstance = sharedDataInstance
        templateRenderContext.flatten = sharedDataInstance.flatten
        // The finally block restores both values even when rendering throws, so later renders on
        // this context use the original shared data.
        try {
            return io.dcloud.uniappxv.vue.dynamic.renderTemplateFactory(templateFactoryExecutor, templateRenderContext)
        } finally {
            templateRenderContext.sharedDataInstance = previousSharedDataInstance
            templateRenderContext.flatten = previousFlatten
        }
    }

    /**
     * Delegates to the constructor-supplied lookup.
     */
    override fun requireTemplateFactoryExecutor(templateId: Int): TemplateRenderFactoryExecutor {
        return requireTemplateFactoryExecutorById(templateId)
    }

    override fun setElementInsertionState(node: Any?, anchor: Any?) {
        helperAdapter.setElementInsertionState(node, anchor)
    }

    override fun setElementText(node: Any?, value: Any?) {
        helperAdapter.setElementText(node, value)
    }

    override fun supportsElementFactoryResultFinalize(): Boolean {
        // True only when the helper adapter also implements the factory result host interface,
        // which is the same check finalizeElementFactoryResult makes.
        return helperAdapter is ITemplateRenderKotlinElementFactoryResultHostAdapter
    }

    override fun finalizeElementFactoryResult(block: Any?, root: Boolean): Any {
        // A helper adapter with its own finalize step handles the block and the root flag
        // directly.
        val finalizeHost = helperAdapter as? ITemplateRenderKotlinElementFactoryResultHostAdapter
        if (finalizeHost != null) {
            return finalizeHost.finalizeElementFactoryResult(block, root)
        }
        // Otherwise the raw block is wrapped by createStaticBlockHandle and built through the
        // adapter's elementFactory, the same path elementFactory below uses.
        return helperAdapter.elementFactory(createStaticBlockHandle(block), root)
    }

    /**
     * Builds from a block handle the caller already has, with no static wrapping.
     */
    override fun elementFactory(factory: TemplateRenderBlockHandle, root: Boolean): Any {
        return helperAdapter.elementFactory(factory, root)
    }

    /**
     * Conversion of any value, null included, to its displayed form is left entirely to the helper
     * adapter.
     */
    override fun toDisplayString(value: Any?): Any {
        return helperAdapter.toDisplayString(value)
    }

    /**
     * Returns the handle the helper adapter produces for the given render block.
     */
    override fun withElementVaporCtx(renderBlock: TemplateRenderBlockHandle): TemplateRenderBlockHandle {
        return helperAdapter.withElementVaporCtx(renderBlock)
    }
}
