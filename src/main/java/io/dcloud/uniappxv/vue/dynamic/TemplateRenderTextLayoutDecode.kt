/*
 * Decodes a binary text-layout section into entries, each holding a key, a signed offset and a
 * list of ops. An op either calls a property setter, whose value encoding is looked up per setter
 * id, or sets a style property by reusing the shared style decoders. Reads are strictly
 * sequential, and the whole buffer must be consumed.
 */
package io.dcloud.uniappxv.vue.dynamic

/**
 * A setter id outside the metadata table, or one mapped to kind 0, is treated as having no value
 * encoding and aborts decoding.
 */
private fun getSetterValueKind(setterId: Int): Int {
    val valueKind =
        TemplateRenderKotlinElementPropertySetterValueKindIds.IDS.getOrNull(setterId)
    if (valueKind == null || valueKind == 0) {
        error("Template render runtime textLayout propertySetter setterId $setterId is missing value metadata.")
    }
    return valueKind
}

/**
 * The layout is a u16 entry count, then per entry a u16 key, an i16 offset and a u16 op count,
 * followed by ops that each begin with a u8 kind.
 */
internal fun decodeTemplateRenderTextLayoutSection(reader: TemplateRenderBinaryReader): List<TemplateRenderTextLayoutEntry> {
    val entryCount = reader.readU16()
    return List(entryCount) {
        val entryKey = reader.readU16()
        val entryOffset = reader.readI16()
        val opCount = reader.readU16()
        val ops = List(opCount) {
            val opKind = reader.readU8()
            when (opKind) {
                0 -> {
                    val setterId = reader.readU16()
                    // The kind decides how many bytes follow: 1 is a u32 length then a string, 2
                    // is one byte, 3 is f32, 4 is u16, and 5 is u32 returned as Int.
                    val value = when (getSetterValueKind(setterId)) {
                        1 -> reader.readString(reader.readU32().toInt())
                        // Any byte other than 1, including 2, decodes as false.
                        2 -> reader.readU8() == 1
                        3 -> reader.readF32()
                        4 -> reader.readU16()
                        5 -> reader.readU32().toInt()
                        else -> error("Unsupported template render runtime textLayout property setter value kind.")
                    }
                    TemplateRenderTextLayoutOp(
                        kind = TemplateRenderTextLayoutOpKind.PROPERTY_SETTER,
                        setterId = setterId,
                        value = value,
                    )
                }

                // Named arguments are evaluated in the order written, so the property id, then the
                // style type id, then the value are read in stream order.
                1 -> TemplateRenderTextLayoutOp(
                    kind = TemplateRenderTextLayoutOpKind.SET_STYLE_PROPERTY,
                    propertyId = reader.readU16(),
                    styleValueType = readTemplateRenderStyleValueTypeId(reader, "textLayout"),
                    value = decodeTemplateRenderStyleConstValue(reader),
                )

                else -> error("Unsupported template render runtime textLayout op kind '$opKind'.")
            }
        }
        TemplateRenderTextLayoutEntry(
            entryKey = entryKey,
            entryOffset = entryOffset,
            ops = ops,
        )
    }.also {
        // Leftover bytes after the declared entries mean the counts disagree with the data, so the
        // section is rejected.
        if (reader.remaining() != 0) {
            error("Template render runtime textLayout section has trailing bytes.")
        }
    }
}

internal fun decodeTemplateRenderTextLayoutSectionBytes(bytes: ByteArray): List<TemplateRenderTextLayoutEntry> {
    return decodeTemplateRenderTextLayoutSection(TemplateRenderBinaryReader(bytes))
}
