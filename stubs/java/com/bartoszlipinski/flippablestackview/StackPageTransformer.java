// Stand-in for the FlippableStackView library (com.bartoszlipinski.flippablestackview), written
// for this project; it holds only the members the app calls.
package com.bartoszlipinski.flippablestackview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Lays the pages after the current one behind it as a stack: each is a step smaller and shifted a
 * step so its edge shows beside the page in front. Pages deeper than the stack are hidden, and the
 * page leaving the front fades as it slides away.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {
    private static final float FRONT_SCALE = 0.85f;
    private static final float SCALE_STEP = 0.05f;
    private static final float SHIFT_STEP = 0.055f;

    private final int numberOfStacked;

    public enum Orientation {
        /**
         * Only HORIZONTAL exists in this stub; the library's Orientation also has VERTICAL.
         */
        HORIZONTAL
    }

    public StackPageTransformer(int numberOfStacked) {
        this.numberOfStacked = numberOfStacked;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < 0) {
            page.setScaleX(FRONT_SCALE);
            page.setScaleY(FRONT_SCALE);
            page.setTranslationX(0);
            page.setAlpha(Math.max(0f, 1f + position));
            return;
        }
        float scale = FRONT_SCALE - SCALE_STEP * position;
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Cancels the pager's own offset and keeps a step of the page showing.
        page.setTranslationX(page.getWidth() * (SHIFT_STEP - 1f) * position);
        page.setAlpha(position > numberOfStacked ? 0f : 1f);
    }
}
