/*
 * Routes a runtime property write, identified by a numeric setter id, to the matching typed method
 * on a host adapter. There is one dispatch function per renderer: kotlin-element and native-view.
 * Before each call, the untyped value is narrowed by the private helpers or by a direct cast. The
 * id sets handled by the two functions do not overlap, and any id a function does not list raises
 * an error.
 */
package io.dcloud.uniappxv.vue.dynamic

// Narrows a numeric runtime value to Float.
private fun Any?.asFloat(): Float =
    when (this) {
        is Float -> this
        is Double -> this.toFloat()
        is Int -> this.toFloat()
        is Long -> this.toFloat()
        else -> error("Template render runtime property setter expected float-like value.")
    }

// Narrows a numeric runtime value to a signed 32-bit Int.
private fun Any?.asInt32(): Int =
    when (this) {
        is Int -> this
        is Float -> this.toInt()
        is Double -> this.toInt()
        is Long -> this.toInt()
        else -> error("Template render runtime property setter expected int32-like value.")
    }

// Narrows a numeric runtime value to an unsigned 32-bit value carried in an Int.
private fun Any?.asUInt32(): Int =
    when (this) {
        is Int -> this
        is Float -> this.toUInt().toInt()
        is Double -> this.toUInt().toInt()
        is Long -> this.toUInt().toInt()
        else -> error("Template render runtime property setter expected uint32-like value.")
    }

/**
 * Handles only the ids for kotlin-element nodes. The node is forwarded untouched, so the adapter
 * must accept whatever node object the caller holds.
 */
internal fun applyTemplateRenderKotlinElementPropertySetter(
    propertyAdapter: ITemplateRenderKotlinElementPropertyHostAdapter,
    node: Any?,
    setterId: Int,
    value: Any?,
) {
    when (setterId) {
        // A null value or a non-numeric value reaches the else branch of asFloat and fails. An Int
        // such as 500 arrives here as 500.0f.
        6 -> propertyAdapter.hoverStartTime(node, value.asFloat())
        7 -> propertyAdapter.hoverStayTime(node, value.asFloat())
        // A plain cast: a null or non-Boolean value throws ClassCastException rather than the
        // setter error message.
        8 -> propertyAdapter.hoverStopPropagation(node, value as Boolean)
        23 -> propertyAdapter.setCustomTagName(node, value as String)
        24 -> propertyAdapter.setId(node, value as String)
        // Max lines is passed as a float, so an Int 3 becomes 3.0f and a Double 2.5 stays
        // fractional.
        25 -> propertyAdapter.setMaxLines(node, value.asFloat())
        30 -> propertyAdapter.setText(node, value as String)
        else -> error("Template render runtime template property setterId $setterId is unsupported for renderer kotlin-element.")
    }
}

internal fun applyTemplateRenderNativeViewPropertySetter(
    propertyAdapter: ITemplateRenderNativeViewPropertyHostAdapter,
    node: Any?,
    setterId: Int,
    value: Any?,
) {
    when (setterId) {
        0 -> propertyAdapter.androidOverScroll(node, value as Boolean)
        // asInt32 truncates fractions toward zero, so 2.7 becomes 2, while a Long outside the Int
        // range keeps only its low 32 bits.
        1 -> propertyAdapter.associativeContainer(node, value.asInt32())
        2 -> propertyAdapter.bounces(node, value as Boolean)
        3 -> propertyAdapter.direction(node, value.asInt32())
        5 -> propertyAdapter.fadeShow(node, value as Boolean)
        9 -> propertyAdapter.html(node, value as String)
        10 -> propertyAdapter.lazyLoad(node, value as Boolean)
        11 -> propertyAdapter.lowerThreshold(node, value.asFloat())
        12 -> propertyAdapter.mode(node, value.asInt32())
        // For a Double, toUInt clamps negatives to 0 and floors fractions, then toInt reinterprets
        // the bits. For example, 4294967295.0 arrives as -1, which is 0xFFFFFFFF.
        13 -> propertyAdapter.refresherBackground(node, value.asUInt32())
        14 -> propertyAdapter.refresherDefaultStyle(node, value.asInt32())
        15 -> propertyAdapter.refresherEnabled(node, value as Boolean)
        16 -> propertyAdapter.refresherMaxDragDistance(node, value.asFloat())
        17 -> propertyAdapter.refresherThreshold(node, value.asFloat())
        18 -> propertyAdapter.refresherTriggered(node, value as Boolean)
        19 -> propertyAdapter.scrollIntoView(node, value as String)
        20 -> propertyAdapter.scrollLeft(node, value.asFloat())
        21 -> propertyAdapter.scrollTop(node, value.asFloat())
        22 -> propertyAdapter.scrollWithAnimation(node, value as Boolean)
        31 -> propertyAdapter.showScrollbar(node, value as Boolean)
        32 -> propertyAdapter.slot(node, value.asInt32())
        33 -> propertyAdapter.src(node, value as String)
        34 -> propertyAdapter.type(node, value.asInt32())
        35 -> propertyAdapter.upperThreshold(node, value.asFloat())
        36 -> propertyAdapter.userSelect(node, value as Boolean)
        37 -> propertyAdapter.selectionBackgroundColor(node, value.asUInt32())
        38 -> propertyAdapter.selectionHandleColor(node, value.asUInt32())
        39 -> propertyAdapter.androidScrollbarDraggable(node, value as Boolean)
        // This is the only setter in either table that accepts null: the safe call passes null
        // through instead of failing in asUInt32.
        44 -> propertyAdapter.androidRefresherColor(node, value?.asUInt32())
        45 -> propertyAdapter.disableSplitScreenRender(node, value as Boolean)
        else -> error("Template render runtime template property setterId $setterId is unsupported for renderer native-view.")
    }
}
