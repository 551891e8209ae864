/*
 * Reads a static field's value by reflection, with the class and field names stored as XOR-masked
 * bytes that are decoded just before lookup. A missing class or field, a null value or a blank
 * string form all yield null instead of an exception.
 */
package io.dcloud.uniappxv;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public abstract class ReflectiveFieldLoader {
    public static final byte[] decodedNameBytes = {113, 77, 59, -38, 109, 22, -99, 61, -77, 5, 111, -49, 15};
    public static final byte[][][] encodedLookupNames = {{{123, 81, 31, -102, 102, 27, -70, 45, -76, 7, 100, -33, 25,
            100, 85, 116, 99, 32, 77, 52, 17, -36, -97, 60, -77, 82, -47, 98, -83, -22, 59, 104, -99, -78, -94, -79,
            -106}, {126, 86}}};

    public static Object loadFieldValue(ClassLoader classLoader) {
        byte[][] lookup = encodedLookupNames[0];
        try {
            Class<?> targetClass = Class.forName(decode(lookup[0]), false, classLoader);
            String fieldName = decode(lookup[1]);
            Object value;
            try {
                Field field = targetClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                // get(null) only suits a static field; otherwise it throws, which is caught and
                // becomes null.
                value = field.get(null);
            } catch (Exception | LinkageError ignored) {
                value = null;
            }
            if (value == null) {
                return null;
            }
            return String.valueOf(value).trim().isEmpty() ? null : value;
        } catch (Exception | LinkageError ignored) {
            return null;
        }
    }

    public static String decode(byte[] encoded) {
        byte[] decoded = new byte[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Position-dependent XOR mask
            int mask = (i * i * 7 + i * 31 + 280) & 0xff;
            // The mask depends only on position, e.g. 24 at index 0, 62 at index 1 and 114 at
            // index 2, and XOR undoes itself, so the same routine also encodes.
            decoded[i] = (byte) (encoded[i] ^ mask);
        }
        return new String(decoded, StandardCharsets.US_ASCII);
    }
}
