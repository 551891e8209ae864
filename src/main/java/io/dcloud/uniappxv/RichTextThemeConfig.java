/*
 * A settings value with no fields: every instance equals every other and shares one hash and
 * string, which fix followSystemTheme to false and algorithmicDarkeningAllowed to true.
 */
package io.dcloud.uniappxv;

public final class RichTextThemeConfig {
    public RichTextThemeConfig() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof RichTextThemeConfig;
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(false) * 31;
        return Boolean.hashCode(true) + result;
    }

    @Override
    public String toString() {
        return "RichTextThemeConfig(followSystemTheme=" + false
                + ", algorithmicDarkeningAllowed=" + true + ")";
    }
}
