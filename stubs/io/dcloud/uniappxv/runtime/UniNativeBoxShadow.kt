// Stand-in for the renderer's parsed box-shadow value: offsets, blur and spread in pixels and an
// ARGB colour, all 0 until the style sets them.
package io.dcloud.uniappxv.runtime

class UniNativeBoxShadow(
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    var blurRadius: Float = 0f,
    var spreadRadius: Float = 0f,
    var color: Int = 0,
)
