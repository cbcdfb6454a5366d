/*
 * One static call that builds FrameLayout.LayoutParams from width, height and gravity, with no
 * conversion of the sizes.
 */
package com.obmeren.apsession.utils;

import android.widget.FrameLayout;

public class LayoutHelper {

    /**
     * Width and height are pixel sizes or MATCH_PARENT / WRAP_CONTENT.
     */
    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }
}
