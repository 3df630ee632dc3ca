/*
 * Blends two colors linearly, channel by channel.
 */
package app.dorrolor;

import android.graphics.Color;

public final class ColorUtils {
    public static final ColorUtils INSTANCE = new ColorUtils();

    private ColorUtils() {
    }

    /**
     * Each channel moves from from toward to by ratio and is truncated. Alpha is dropped and
     * Color.rgb makes the result opaque. Example: black to white at 0.5 gives 127.5, so 127 per
     * channel.
     */
    public static final int blendColors(int from, int to, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = Color.red(to) * ratio + Color.red(from) * inverseRatio;
        final float g = Color.green(to) * ratio + Color.green(from) * inverseRatio;
        final float b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio;
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
