/*
 * Looks up theme attributes through MaterialAttributes and blends colors with ColorUtils.
 * blendViewColors chains the two steps: it resolves two attributes on a view, then composites one
 * over the other at a scaled alpha.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;
import androidx.core.graphics.ColorUtils;

public class ThemeResolver {

    /** 通过主题属性ID解析颜色或引用 */
    public static int resolveAttribute(Context ctx, int attrId, int defaultValue) {
        TypedValue tv = MaterialAttributes.resolve(ctx, attrId);
        // A null TypedValue yields the given default; otherwise the raw data word is returned
        // without checking its type.
        return tv != null ? tv.data : defaultValue;
    }

    /** 解析属性并返回整型结果 */
    public static int resolveIdByName(Context ctx, int defaultValue, String name) {
        return MaterialAttributes.resolveOrThrow(ctx, defaultValue, name);
    }

    /** 获取视图属性解析结果 */
    public static int resolveViewAttr(View v, int index) {
        return MaterialAttributes.resolveOrThrow(v, index);
    }

    /** 从视图的上下文解析属性，失败时返回默认值 */
    public static int resolveViewAttribute(View view, int attrId, int fallback) {
        return resolveAttribute(view.getContext(), attrId, fallback);
    }

    /** 将两个颜色混合为一个颜色 */
    public static int overlayColor(int baseColor, int blendColor) {
        // compositeColors takes the foreground first, so blendColor is drawn over baseColor.
        return ColorUtils.compositeColors(blendColor, baseColor);
    }

    /** 按特定透明度比例混合颜色 */
    public static int applyAlphaRatio(int targetColor, int overlayColor, float alpha) {
        // Only the overlay's own alpha is scaled; for example, an opaque overlay with alpha 0.5
        // gets round(255*0.5) = 128 before compositing.
        int alphaVal = Math.round(Color.alpha(overlayColor) * alpha);
        return overlayColor(targetColor, ColorUtils.setAlphaComponent(overlayColor, alphaVal));
    }

    /** 直接从View读取两个颜色属性并按比例混合 */
    public static int blendViewColors(View v, int colorAttrA, int colorAttrB, float alpha) {
        int baseColor = resolveViewAttr(v, colorAttrA);
        int overlayColor = resolveViewAttr(v, colorAttrB);
        return applyAlphaRatio(baseColor, overlayColor, alpha);
    }
}
