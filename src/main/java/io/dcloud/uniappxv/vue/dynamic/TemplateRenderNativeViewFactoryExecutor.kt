/*
 * Runs a precompiled list of ops that builds a native-view tree for one template. Each op does one
 * of four things: it creates a view through the factory adapter, sets a typed property through the
 * property adapter, applies a resolved style through the style adapter, or adds to the factory's
 * view counter. Ops run strictly in array order, and property and style ops act on the node that
 * an earlier create op stored under the same nodeId. Created nodes live in a store local to each
 * render call: an array sized nodeSlotCount, or three locals when that count is 1 to 3. After the
 * last op, the nodes named in rootNodeIds are collected as the result, and the private extension
 * functions coerce loosely typed op values into the Int, Float and UInt the setters take.
 */
package io.dcloud.uniappxv.vue.dynamic

/**
 * Holds one template's compiled program; both render paths read the same constructor values, so
 * every nodeId used in ops and rootNodeIds has to fit the numbering implied by nodeSlotCount.
 */
internal class TemplateRenderNativeViewFactoryExecutor(
    private val templateId: Int,
    private val rootNodeIds: IntArray,
    private val nodeSlotCount: Int,
    private val ops: Array<TemplateRenderFactoryCompiledOp>
) : TemplateRenderFactoryExecutor {
  /**
   * Only native-view contexts are supported; this overload always throws, naming templateId so the
   * mismatched template can be identified.
   */
  override fun render(context: TemplateRenderKotlinElementTemplateRenderContext): Any? {
    throw IllegalStateException(
        "Template render runtime kotlin-element context cannot render native-view template $templateId."
    )
  }

  /**
   * Kotlin picks this overload from the static type of the context; for example nodeSlotCount 3
   * goes to renderSlots, while 0 or 4 goes to renderNodeArray.
   */
  override fun render(context: TemplateRenderNativeViewTemplateRenderContext): Any? {
    // Templates with at most three node slots keep their nodes in locals instead of an array.
    if (nodeSlotCount == 1 || nodeSlotCount == 2 || nodeSlotCount == 3) {
      // renderSlots repeats renderNodeArray op by op, so any new op kind or setter must be added
      // to both, or a template would behave differently depending on its slot count.
      return renderSlots(context)
    }
    return renderNodeArray(context)
  }

  private fun renderNodeArray(context: TemplateRenderNativeViewTemplateRenderContext): Any? {
    // Adapters and lookups are read from the context once before the loop and reused for every op.
    val factoryAdapter = context.factoryAdapter
    val propertyAdapter = context.propertyAdapter
    val styleAdapter = context.styleAdapter
    val flatten = context.flatten
    val styleHostFactory = context.styleHostFactory
    val runtimeBoundStylePayloadLookup = context.runtimeBoundStylePayloadLookup
    // Every op.nodeId must lie in 0 until nodeSlotCount or the indexing throws
    // ArrayIndexOutOfBoundsException; slots that no create op fills stay null.
    val nodes = arrayOfNulls<Any?>(nodeSlotCount)

    // A property or style op for a node has to come after the create op that stores that node,
    // since ops are applied in list order only.
    for (op in ops) {
      when (op.compiledKind) {
        // Kinds 0 to 2 pass the factory a flatten id resolved against this template and the
        // context's flatten value; the other create kinds take no flatten id.
        0 -> {
          nodes[op.nodeId] =
              factoryAdapter.createNativeView(
                  resolveFlattenId(templateId, op.flattenId, flatten)
              )
        }

        1 -> {
          nodes[op.nodeId] =
              factoryAdapter.createNativeTextView(
                  resolveFlattenId(templateId, op.flattenId, flatten)
              )
        }

        2 -> {
          nodes[op.nodeId] =
              factoryAdapter.createNativeImageView(
                  resolveFlattenId(templateId, op.flattenId, flatten)
              )
        }

        // Direction and refresher state are fixed from the op when the view is created; setters 3
        // and 15 can still change them on that node afterwards.
        3 -> {
          nodes[op.nodeId] =
              factoryAdapter.createNativeScrollView(
                  op.direction,
                  op.refresherEnabled
              )
        }

        4 -> {
          nodes[op.nodeId] = factoryAdapter.createNativeCustomView()
        }

        5 -> {
          nodes[op.nodeId] = factoryAdapter.createNativeNestedScrollHeaderView()
        }

        6 -> {
          nodes[op.nodeId] = factoryAdapter.createNativeNestedScrollBodyView()
        }

        7 -> {
          nodes[op.nodeId] = factoryAdapter.createNativeRichTextNativeView()
        }

        // Kind 8 dispatches on setterId to exactly one property setter. Boolean and String setters
        // cast op.value directly, so a wrong type or null fails with a cast exception. Numeric
        // setters go through the coercion helpers, which throw IllegalStateException for null or
        // non-numeric values.
        8 -> {
          // The node is read before setterId is examined, so the lookup happens even when the
          // setterId turns out to be unsupported.
          val node = readTemplateRenderFactoryNode(op.nodeId, nodes)
          val setterId = op.setterId
          val value = op.value
          when (setterId) {
            0 -> {
              val typedValue = value as Boolean
              propertyAdapter.androidOverScroll(node, typedValue)
            }
            1 -> {
              // Int setters also accept Float, Double or Long values; a value of 2.9 reaches the
              // adapter as 2.
              val typedValue = value.requiredRendererInt()
              propertyAdapter.associativeContainer(node, typedValue)
            }
            2 -> {
              val typedValue = value as Boolean
              propertyAdapter.bounces(node, typedValue)
            }
            3 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.direction(node, typedValue)
            }
            5 -> {
              val typedValue = value as Boolean
              propertyAdapter.fadeShow(node, typedValue)
            }
            9 -> {
              val typedValue = value as String
              propertyAdapter.html(node, typedValue)
            }
            10 -> {
              val typedValue = value as Boolean
              propertyAdapter.lazyLoad(node, typedValue)
            }
            11 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.lowerThreshold(node, typedValue)
            }
            12 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.mode(node, typedValue)
            }
            13 -> {
              // Color-like setters take UInt; an Int value of -1 arrives as 4294967295 because its
              // bits are reinterpreted.
              val typedValue = value.requiredRendererUInt()
              propertyAdapter.refresherBackground(node, typedValue)
            }
            14 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.refresherDefaultStyle(node, typedValue)
            }
            15 -> {
              val typedValue = value as Boolean
              propertyAdapter.refresherEnabled(node, typedValue)
            }
            16 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.refresherMaxDragDistance(node, typedValue)
            }
            17 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.refresherThreshold(node, typedValue)
            }
            18 -> {
              val typedValue = value as Boolean
              propertyAdapter.refresherTriggered(node, typedValue)
            }
            19 -> {
              val typedValue = value as String
              propertyAdapter.scrollIntoView(node, typedValue)
            }
            20 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.scrollLeft(node, typedValue)
            }
            21 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.scrollTop(node, typedValue)
            }
            22 -> {
              val typedValue = value as Boolean
              propertyAdapter.scrollWithAnimation(node, typedValue)
            }
            31 -> {
              val typedValue = value as Boolean
              propertyAdapter.showScrollbar(node, typedValue)
            }
            32 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.slot(node, typedValue)
            }
            33 -> {
              val typedValue = value as String
              propertyAdapter.src(node, typedValue)
            }
            34 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.type(node, typedValue)
            }
            35 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.upperThreshold(node, typedValue)
            }
            36 -> {
              val typedValue = value as Boolean
              propertyAdapter.userSelect(node, typedValue)
            }
            37 -> {
              val typedValue = value.requiredRendererUInt()
              propertyAdapter.selectionBackgroundColor(node, typedValue)
            }
            38 -> {
              val typedValue = value.requiredRendererUInt()
              propertyAdapter.selectionHandleColor(node, typedValue)
            }
            39 -> {
              val typedValue = value as Boolean
              propertyAdapter.androidScrollbarDraggable(node, typedValue)
            }
            45 -> {
              val typedValue = value as Boolean
              propertyAdapter.disableSplitScreenRender(node, typedValue)
            }
            44 -> {
              // Only this setter accepts null: a null value is passed to the adapter as null
              // instead of being coerced, while any non-null value still goes through the UInt
              // coercion.
              val typedValue = if (value == null) null else value.requiredRendererUInt()
              propertyAdapter.androidRefresherColor(node, typedValue)
            }
            else -> throw IllegalStateException(
                "Template render runtime template property setterId $setterId is unsupported for renderer native-view."
            )
          }
        }

        // Kind 9 first resolves the style value with the op's index and raw value plus the runtime
        // payload lookup and style host factory. It then hands that value, together with
        // propertyId and valueTypeId, to the shared style-setter helper.
        9 -> {
          applyTemplateRenderNativeViewStyleSetter(
              styleAdapter,
              readTemplateRenderFactoryNode(op.nodeId, nodes),
              op.propertyId,
              op.valueTypeId,
              resolveStyleValue(templateId, op.opIndex, op.value, runtimeBoundStylePayloadLookup, styleHostFactory)
          )
        }

        // Kind 10 touches no node and only forwards op.count to the factory adapter's counter.
        10 -> {
          factoryAdapter.increaseNativeViewCounter(op.count)
        }

        else -> throw IllegalStateException(
            "Template render runtime native-view template $templateId uses unknown compiled op ${op.compiledKind}."
        )
      }
    }

    // Roots are collected only after every op has run, so each root already carries all property
    // and style ops in the list.
    return collectTemplateRenderFactoryRoots(rootNodeIds, nodes)
  }

  /**
   * Applies the same op semantics as renderNodeArray, but holds nodes in three locals and
   * allocates no array.
   */
  private fun renderSlots(context: TemplateRenderNativeViewTemplateRenderContext): Any? {
    val factoryAdapter = context.factoryAdapter
    val propertyAdapter = context.propertyAdapter
    val styleAdapter = context.styleAdapter
    val flatten = context.flatten
    val styleHostFactory = context.styleHostFactory
    val runtimeBoundStylePayloadLookup = context.runtimeBoundStylePayloadLookup
    // Slots that a template with fewer than three nodes does not use stay null.
    var slot0: Any? = null
    var slot1: Any? = null
    var slot2: Any? = null

    for (op in ops) {
      when (op.compiledKind) {
        0 -> {
          val value = factoryAdapter.createNativeView(
              resolveFlattenId(templateId, op.flattenId, flatten)
          )
          // nodeId 0 and 1 each have their own local; nodeId 2 writes slot2, and so would any
          // larger id.
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        1 -> {
          val value = factoryAdapter.createNativeTextView(
              resolveFlattenId(templateId, op.flattenId, flatten)
          )
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        2 -> {
          val value = factoryAdapter.createNativeImageView(
              resolveFlattenId(templateId, op.flattenId, flatten)
          )
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        3 -> {
          val value = factoryAdapter.createNativeScrollView(
              op.direction,
              op.refresherEnabled
          )
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        4 -> {
          val value = factoryAdapter.createNativeCustomView()
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        5 -> {
          val value = factoryAdapter.createNativeNestedScrollHeaderView()
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        6 -> {
          val value = factoryAdapter.createNativeNestedScrollBodyView()
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        7 -> {
          val value = factoryAdapter.createNativeRichTextNativeView()
          when (op.nodeId) {
            0 -> slot0 = value
            1 -> slot1 = value
            else -> slot2 = value
          }
        }

        8 -> {
          // The node is picked from the three locals by nodeId, and the setter dispatch below
          // mirrors the array path case for case.
          val node = readTemplateRenderFactorySmallNode(op.nodeId, slot0, slot1, slot2)
          val setterId = op.setterId
          val value = op.value
          when (setterId) {
            0 -> {
              val typedValue = value as Boolean
              propertyAdapter.androidOverScroll(node, typedValue)
            }
            1 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.associativeContainer(node, typedValue)
            }
            2 -> {
              val typedValue = value as Boolean
              propertyAdapter.bounces(node, typedValue)
            }
            3 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.direction(node, typedValue)
            }
            5 -> {
              val typedValue = value as Boolean
              propertyAdapter.fadeShow(node, typedValue)
            }
            9 -> {
              val typedValue = value as String
              propertyAdapter.html(node, typedValue)
            }
            10 -> {
              val typedValue = value as Boolean
              propertyAdapter.lazyLoad(node, typedValue)
            }
            11 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.lowerThreshold(node, typedValue)
            }
            12 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.mode(node, typedValue)
            }
            13 -> {
              val typedValue = value.requiredRendererUInt()
              propertyAdapter.refresherBackground(node, typedValue)
            }
            14 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.refresherDefaultStyle(node, typedValue)
            }
            15 -> {
              val typedValue = value as Boolean
              propertyAdapter.refresherEnabled(node, typedValue)
            }
            16 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.refresherMaxDragDistance(node, typedValue)
            }
            17 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.refresherThreshold(node, typedValue)
            }
            18 -> {
              val typedValue = value as Boolean
              propertyAdapter.refresherTriggered(node, typedValue)
            }
            19 -> {
              val typedValue = value as String
              propertyAdapter.scrollIntoView(node, typedValue)
            }
            20 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.scrollLeft(node, typedValue)
            }
            21 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.scrollTop(node, typedValue)
            }
            22 -> {
              val typedValue = value as Boolean
              propertyAdapter.scrollWithAnimation(node, typedValue)
            }
            31 -> {
              val typedValue = value as Boolean
              propertyAdapter.showScrollbar(node, typedValue)
            }
            32 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.slot(node, typedValue)
            }
            33 -> {
              val typedValue = value as String
              propertyAdapter.src(node, typedValue)
            }
            34 -> {
              val typedValue = value.requiredRendererInt()
              propertyAdapter.type(node, typedValue)
            }
            35 -> {
              val typedValue = value.requiredRendererFloat()
              propertyAdapter.upperThreshold(node, typedValue)
            }
            36 -> {
              val typedValue = value as Boolean
              propertyAdapter.userSelect(node, typedValue)
            }
            37 -> {
              val typedValue = value.requiredRendererUInt()
              propertyAdapter.selectionBackgroundColor(node, typedValue)
            }
            38 -> {
              val typedValue = value.requiredRendererUInt()
              propertyAdapter.selectionHandleColor(node, typedValue)
            }
            39 -> {
              val typedValue = value as Boolean
              propertyAdapter.androidScrollbarDraggable(node, typedValue)
            }
            45 -> {
              val typedValue = value as Boolean
              propertyAdapter.disableSplitScreenRender(node, typedValue)
            }
            44 -> {
              val typedValue = if (value == null) null else value.requiredRendererUInt()
              propertyAdapter.androidRefresherColor(node, typedValue)
            }
            else -> throw IllegalStateException(
                "Template render runtime template property setterId $setterId is unsupported for renderer native-view."
            )
          }
        }

        // Style ops read their node from the locals but are otherwise identical to kind 9 in
        // renderNodeArray.
        9 -> {
          applyTemplateRenderNativeViewStyleSetter(
              styleAdapter,
              readTemplateRenderFactorySmallNode(op.nodeId, slot0, slot1, slot2),
              op.propertyId,
              op.valueTypeId,
              resolveStyleValue(templateId, op.opIndex, op.value, runtimeBoundStylePayloadLookup, styleHostFactory)
          )
        }

        10 -> {
          factoryAdapter.increaseNativeViewCounter(op.count)
        }

        else -> throw IllegalStateException(
            "Template render runtime native-view template $templateId uses unknown compiled op ${op.compiledKind}."
        )
      }
    }

    // Roots are resolved from rootNodeIds against the three locals instead of an array.
    return collectTemplateRenderFactorySmallRoots(rootNodeIds, slot0, slot1, slot2)
  }
}

/**
 * Coerces a numeric op value to Int. Floating values truncate toward zero, so -2.9 becomes -2, and
 * a Long keeps only its low 32 bits, so 4294967297L becomes 1. null or any other type throws
 * IllegalStateException.
 */
private fun Any?.requiredRendererInt(): Int =
    when (this) {
      is Int -> this
      is Float -> this.toInt()
      is Double -> this.toInt()
      is Long -> this.toInt()
      else -> throw IllegalStateException("Template render runtime property setter expected int32-like value.")
    }

/**
 * Coerces a numeric op value to Float, which can lose precision; for example the Int 16777217
 * becomes 16777216f. null and non-numeric values throw IllegalStateException.
 */
private fun Any?.requiredRendererFloat(): Float =
    when (this) {
      is Float -> this
      is Double -> this.toFloat()
      is Int -> this.toFloat()
      is Long -> this.toFloat()
      else -> throw IllegalStateException("Template render runtime property setter expected float-like value.")
    }

/**
 * Coerces to UInt. Int and Long reuse their low 32 bits, so -1 gives 4294967295. A Float is
 * widened to Double first, and the Double conversion saturates, so -3.5 gives 0 and NaN gives 0.
 * null and other types throw IllegalStateException.
 */
private fun Any?.requiredRendererUInt(): UInt =
    when (this) {
      is Int -> this.toUInt()
      is Float -> this.toDouble().toUInt()
      is Double -> this.toUInt()
      is Long -> this.toInt().toUInt()
      else -> throw IllegalStateException("Template render runtime property setter expected uint32-like value.")
    }
