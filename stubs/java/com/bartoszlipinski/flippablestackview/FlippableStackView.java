// Stand-in for the FlippableStackView library (com.bartoszlipinski.flippablestackview), written
// for this project; it holds only the members the app calls.
package com.bartoszlipinski.flippablestackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager showing its pages as a stack of cards.
 */
public class FlippableStackView extends ViewPager {
    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The horizontal stack is turned half round so its cards pile up on the start side and are
     * flipped towards the end; pages must turn their own content back (the app's pages are
     * rotated 180 degrees). The first pages are drawn on top of the later ones.
     */
    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation) {
        // orientation is ignored here, while the library can also stack vertically.
        setRotation(180);
        setOffscreenPageLimit(numberOfStacked);
        setPageTransformer(true, new StackPageTransformer(numberOfStacked));
    }
}
