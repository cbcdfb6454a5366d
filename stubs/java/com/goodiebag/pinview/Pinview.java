// Stand-in for the Pinview library (com.goodiebag:pinview), written for this project; it holds
// only the members the app calls.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes. Filling a box moves the focus to the next one.
 */
public class Pinview extends LinearLayout {
    /**
     * Fixed at four boxes, whereas the library takes the count from its pinLength XML attribute,
     * which this stub never reads.
     */
    private static final int PIN_LENGTH = 4;
    private static final int BOX_WIDTH_DP = 48;

    private final EditText[] boxes = new EditText[PIN_LENGTH];

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int boxWidth = Math.round(BOX_WIDTH_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            final int next = i + 1;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && next < PIN_LENGTH) {
                        boxes[next].requestFocus();
                    }
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(boxWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    public void showCursor(boolean status) {
        for (EditText box : boxes) {
            box.setCursorVisible(status);
        }
    }

    /**
     * The digits of all boxes in order; empty boxes add nothing.
     */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : boxes) {
            value.append(box.getText());
        }
        return value.toString();
    }
}
