// Stand-in for Minecraft's Mth.
package net.minecraft.util;

import org.joml.Math;

public class Mth {

    public static final float DEG_TO_RAD = (float) Math.PI / 180F;

    /**
     * Exact sine and cosine here; Minecraft's read a lookup table, so results differ slightly.
     */
    public static float sin(final float value) {
        return Math.sin(value);
    }

    public static float cos(final float value) {
        return Math.cos(value);
    }

    public static float clamp(final float value, final float min, final float max) {
        return Math.clamp(min, max, value);
    }

    public static double lerp(final double delta, final double start, final double end) {
        return Math.lerp(start, end, delta);
    }

    public static float lerp(final float delta, final float start, final float end) {
        return Math.lerp(start, end, delta);
    }

    public static float rotLerp(final float delta, final float start, final float end) {
        return start + delta * (((end - start) % 360F + 540F) % 360F - 180F);
    }
}
