/*
 * Blends the background of a ColorFade target on each animation frame. Hue, saturation and value
 * move linearly with the animated fraction into the shared hsv array, which is then converted to a
 * colour. Alpha moves separately from fromAlpha to toAlpha. With fade.instant set, the colour
 * stays at fade.fromColor and only alpha changes.
 */
package com.telterio.road.ontariocams;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

class ColorFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final MainActivity.ColorFade fade;
    /**
     * hsv is a working array overwritten on every frame before conversion, so its contents only
     * describe the latest frame.
     */
    final float[] hsv;
    final float[] fromHsv;
    final float[] toHsv;
    final int fromAlpha;
    final int toAlpha;

    ColorFadeListener(MainActivity.ColorFade fade, float[] hsv, float[] fromHsv, float[] toHsv, int fromAlpha, int toAlpha) {
        this.fade = fade;
        this.hsv = hsv;
        this.fromHsv = fromHsv;
        this.toHsv = toHsv;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int hsvColor = fade.fromColor;
        if (!fade.instant) {
            // Hue is interpolated in a straight line, not around the colour circle: going from 350
            // to 10, fraction 0.5 gives 180 rather than 0.
            hsv[0] = fromHsv[0] + (toHsv[0] - fromHsv[0]) * animation.getAnimatedFraction();
            hsv[1] = fromHsv[1] + (toHsv[1] - fromHsv[1]) * animation.getAnimatedFraction();
            hsv[2] = fromHsv[2] + (toHsv[2] - fromHsv[2]) * animation.getAnimatedFraction();
            hsvColor = Color.HSVToColor(hsv);
        }
        // Transparency is still animated.
        int alpha = (int) (fromAlpha + (toAlpha - fromAlpha) * animation.getAnimatedFraction());
        int color = ColorUtils.setAlphaComponent(hsvColor, alpha);
        fade.target.setBackgroundColor(color);
    }

}
