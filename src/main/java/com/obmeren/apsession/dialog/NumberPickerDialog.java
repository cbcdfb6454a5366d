/*
 * Shows a scrolling, snapping list of whole numbers from start to last, plus a text field showing
 * the current value, and reports the choice through NumberPickerCallBack when OK is tapped.
 * NumberPickerAdapter supplies the rows and calls back into onItemClicked and onValueAvailable,
 * which update selectNumber and scroll the list. Typing into the field also steers the list:
 * values in range are sent to the adapter, and values out of range are stored and cause a short
 * vibration. OK calls back and closes only when selectNumber lies within [start, last]; otherwise
 * it marks the field with an error.
 */
package com.obmeren.apsession.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.adapter.NumberPickerAdapter;

public class NumberPickerDialog extends Dialog implements
        NumberPickerAdapter.ItemClickCallBack, NumberPickerAdapter.ValueAvailableListener {
    Context mContext;
    TextView okView, cancelView, selectedTextView;
    RecyclerView recyclerView;
    NumberPickerCallBack callBack;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set to this dialog in onCreate and never cleared, so getInstance returns the most recently
     * created picker, or null before any has been created.
     */
    private static NumberPickerDialog numberPickerDialog;
    /**
     * selectNumber is the value OK will report; currant is the value to show first if it falls
     * within the range.
     */
    int selectNumber = 0, start = 0, last = 0, currant = 0;

    public NumberPickerDialog(Context context, int start, int last, int currant,
                              NumberPickerCallBack callBack) {
        super(context);
        // Rejects an inverted range at construction; start equal to last is allowed and gives a
        // single-value picker.
        if (start > last)
            throw new IllegalStateException("Start value must be smaller than last value");
        this.callBack = callBack;
        mContext = context;
        selectNumber = start;
        this.start = start;
        this.last = last;
        this.currant = currant;
    }

    public static NumberPickerDialog getInstance() {
        return numberPickerDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yg_interval_picker_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        numberPickerDialog = this;
        initViews();
        initValues();
        initValuesInViews();
        setOnClickListener();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        okView = findViewById(R.id.ok);
        cancelView = findViewById(R.id.cancel);
        selectedTextView = findViewById(R.id.dialog_selected_value);
    }

    private void initValues() {

    }

    private void initValuesInViews() {
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The view cache size is set to the span of the range, for example 9 for 1 to 10; since
        // the constructor rejects start > last, the span is never negative.
        if (last - start <= -1)
            recyclerView.setItemViewCacheSize(100000);
        else recyclerView.setItemViewCacheSize(last - start);

        selectedTextView.setText(String.valueOf(start));
        selectNumber = start;
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerView);
        // This dialog serves as both adapter callbacks, so taps and values the adapter reports
        // come back into onItemClicked and onValueAvailable.
        recyclerView.setAdapter(new NumberPickerAdapter(mContext, this, this, start, last));
        try {
            // A currant value outside the range is ignored, and the field keeps showing start.
            if (currant >= start && currant <= last) {
                ((NumberPickerAdapter) recyclerView.getAdapter()).findForItemToShow(currant);
                selectedTextView.setText(String.valueOf(currant));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void setOnClickListener() {
        selectedTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                try {
                    // Empty text or a lone "-" fails to parse and sets the error message instead
                    // of changing the selection.
                    int newNumber = Integer.parseInt(s.toString());
                    // For in-range values the watcher does not set selectNumber itself;
                    // onValueAvailable is the method here that does, once the adapter reports
                    // back.
                    if (newNumber >= NumberPickerDialog.this.start &&
                            newNumber <= NumberPickerDialog.this.last) {
                        ((NumberPickerAdapter) recyclerView.getAdapter())
                                .findForItemToShow(newNumber);
                    } else if (newNumber < NumberPickerDialog.this.start) {
                        // Out-of-range values are still stored, so OK can reject them; for
                        // example, with a range of 1 to 10, typing 12 stores 12 and vibrates for
                        // 50 ms, and OK then shows the "incorrect" error.
                        NumberPickerDialog.this.selectNumber = newNumber;
                        v.vibrate(50);
                    } else if (newNumber > NumberPickerDialog.this.last) {
                        NumberPickerDialog.this.selectNumber = newNumber;
                        v.vibrate(50);
                    }
                } catch (NumberFormatException e) {
                    selectedTextView.setError(mContext.getString(R.string.err_empty_list));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the raw text first, so an empty field or a lone minus sign gets the
                // empty-value error before the range check runs.
                if (selectedTextView.getText().toString().isEmpty() ||
                        selectedTextView.getText().toString().equals("-")) {
                    selectedTextView.setError(mContext.getString(R.string.err_empty_list));
                    return;
                }
                // The callback fires only for values within the range, and only then does the
                // dialog close.
                if (selectNumber >= start && selectNumber <= last) {
                    callBack.onSelectingValue(selectNumber);
                    dismiss();
                } else
                    selectedTextView.setError(mContext.getString(R.string.incorrect));
            }
        });
    }

    @Override
    public void onItemClicked(int result, int position) {
        selectNumber = result;
        selectedTextView.setText(String.valueOf(result));
        // Clears any earlier error, since a tap on a row always gives a value from the list.
        selectedTextView.setError(null);
        // An offset of 0 scrolls the chosen row to the top of the visible list.
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onValueAvailable(int value, int position) {
        selectNumber = value;
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public interface NumberPickerCallBack {
        void onSelectingValue(int value);
    }
}
