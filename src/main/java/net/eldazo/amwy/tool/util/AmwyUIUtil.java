package net.eldazo.amwy.tool.util;

import android.graphics.Color;

public class AmwyUIUtil {

    /**
     * 设置颜色的透明度，原有的透明度被替换
     *
     * @param color 颜色值
     * @param alpha 透明度，0(全透明)到1(不透明)
     * @return 带透明度的颜色
     */
    public static int colorAlpha(int color, float alpha) {
        // Example: alpha 0.5 gives Math.round(127.5) = 128. Values outside 0..1 are not clamped.
        int a = Math.round(alpha * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
