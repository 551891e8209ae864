/*
 * Low-level decoding for template payloads: a cursor over a byte array, plus the text-layout entry
 * types and the decoders for style value types and constant style values.
 */
package io.dcloud.uniappxv.vue.dynamic

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Reads a template payload section: little-endian numbers, UTF-8 strings; a read past the end throws. */
internal class TemplateRenderBinaryReader(private val bytes: ByteArray) {
    /**
     * wrap shares the array without copying and starts at offset 0, so readString can read the
     * bytes at the buffer's position.
     */
    private val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

    /**
     * Masking makes the byte unsigned, so FF reads as 255 rather than -1.
     */
    fun readU8(): Int = buffer.get().toInt() and 0xFF

    /**
     * FF FF gives 65535 here, while readI16 keeps the sign and gives -1.
     */
    fun readU16(): Int = buffer.getShort().toInt() and 0xFFFF

    fun readI16(): Int = buffer.getShort().toInt()

    /**
     * Widened to Long, so values above Int.MAX_VALUE stay positive.
     */
    fun readU32(): Long = buffer.getInt().toLong() and 0xFFFFFFFFL

    fun readF32(): Float = buffer.getFloat()

    /**
     * The length is not checked first; a range past the end throws from the String constructor
     * before the position moves.
     */
    fun readString(byteLength: Int): String =
        String(bytes, buffer.position(), byteLength, Charsets.UTF_8).also { buffer.position(buffer.position() + byteLength) }

    fun remaining(): Int = buffer.remaining()
}

/** The text settings of one text node of a template: its key, its offset and the ops to apply. */
internal data class TemplateRenderTextLayoutEntry(val entryKey: Int, val entryOffset: Int, val ops: List<TemplateRenderTextLayoutOp>)

internal data class TemplateRenderTextLayoutOp(
    val kind: TemplateRenderTextLayoutOpKind,
    val setterId: Int = -1,
    val propertyId: Int = -1,
    val styleValueType: Int = -1,
    val value: Any? = null,
)

internal enum class TemplateRenderTextLayoutOpKind { PROPERTY_SETTER, SET_STYLE_PROPERTY }

/**
 * The wire kind of each kotlin-element setter's value, by setter id: 1 string, 2 bool, 3 f32,
 * 4 u16, 5 u32; 0 for the ids kotlin elements do not take.
 */
internal object TemplateRenderKotlinElementPropertySetterValueKindIds {
    /**
     * 31 slots, so setter ids 0 to 30 index the array directly.
     */
    val IDS: IntArray = IntArray(31).also {
        it[6] = 3 // hoverStartTime
        it[7] = 3 // hoverStayTime
        it[8] = 2 // hoverStopPropagation
        it[23] = 1 // setCustomTagName
        it[24] = 1 // setId
        it[25] = 4 // setMaxLines
        it[30] = 1 // setText
    }
}

/** A style's value type, a u8 of the same kinds as setter values (1 to 5). */
internal fun readTemplateRenderStyleValueTypeId(reader: TemplateRenderBinaryReader, section: String): Int {
    val valueTypeId = reader.readU8()
    if (valueTypeId !in 1..5) {
        error("Template render runtime $section style value type $valueTypeId is unknown.")
    }
    return valueTypeId
}

/** A constant style value: a u8 tag (0 null, then the setter value kinds 1 to 5) and the value. */
internal fun decodeTemplateRenderStyleConstValue(reader: TemplateRenderBinaryReader): Any? =
    when (val tag = reader.readU8()) {
        0 -> null
        // A string is a u32 byte length followed by that many UTF-8 bytes.
        1 -> reader.readString(reader.readU32().toInt())
        // Any byte other than 1 reads as false.
        2 -> reader.readU8() == 1
        3 -> reader.readF32()
        4 -> reader.readU16()
        // Read unsigned and then narrowed, so values above Int.MAX_VALUE wrap: FF FF FF FF gives
        // -1.
        5 -> reader.readU32().toInt()
        else -> error("Template render runtime style constant tag $tag is unknown.")
    }
