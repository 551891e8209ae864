// Stand-in for the renderer's template functions in member form (receiver = node, parent or page),
// for the templates that call them that way; each forwards to the plain function in Vue.kt.
@file:JvmName("VueExt")
package io.dcloud.uniappxv.vue

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniPage

fun UniElement.childElement(): UniElement = childElement(this)

fun UniElement.nextElement(): UniElement = nextElement(this)

fun UniElement.setElementInsertionState(before: UniElement?) = setElementInsertionState(this, before)

fun UniElement.setElementText(text: String) = setElementText(this, text)

fun <T> UniPage.elementFactory(builder: (UniPage) -> T, isRoot: Boolean = false): () -> T = elementFactory(this, builder, isRoot)

fun <T> UniPage.nativeViewFactory(builder: (UniPage) -> T, isRoot: Boolean = false): () -> T = nativeViewFactory(this, builder, isRoot)

fun UniPage.createElementSlot(name: String, value: Any? = null): Any = createElementSlot(this, name, value)

fun UniPage.createNativeViewSlot(name: String, value: Any? = null): Any = createNativeViewSlot(this, name, value)
