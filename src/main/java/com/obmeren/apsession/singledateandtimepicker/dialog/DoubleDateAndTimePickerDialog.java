/*
 * One DatePicker and one TimePicker are shared by both tabs. dates holds a Calendar per tab;
 * showTab loads the chosen one into the pickers, and saveTab copies the pickers back into it.
 * Every tab change and every OK therefore saves before it shows, so no edit is lost when the
 * pickers are reloaded. The Builder gathers texts, colours and flags, and build creates the whole
 * dialog and its views at once; display then only shows it.
 */
package com.obmeren.apsession.singledateandtimepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obmeren.apsession.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks a start and an end date and time, one per tab. OK on the first tab moves to the second;
 * OK on the second closes the dialog and passes both dates, start first, to the listener.
 */
public class DoubleDateAndTimePickerDialog {

    private final Builder builder;
    private final Dialog dialog;
    /**
     * Index 0 is the start and 1 the end, in the order the listener receives them.
     */
    private final Calendar[] dates = new Calendar[2];
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final TextView[] tabs = new TextView[2];
    /**
     * The Calendar that saveTab writes to; showTab is the only place that changes it.
     */
    private int selectedTab = 0;

    private DoubleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.context;

        // Start defaults to the next full hour, the end to one hour after it.
        dates[0] = Calendar.getInstance();
        dates[0].set(Calendar.MINUTE, 0);
        dates[0].set(Calendar.SECOND, 0);
        dates[0].set(Calendar.MILLISECOND, 0);
        // For example, 14:37:12 becomes 14:00:00 and then 15:00, with the end at 16:00; at 23:37
        // the add carries into the next day, giving 00:00.
        dates[0].add(Calendar.HOUR_OF_DAY, 1);
        // Cloned so that adding an hour to the end leaves the start untouched.
        dates[1] = (Calendar) dates[0].clone();
        dates[1].add(Calendar.HOUR_OF_DAY, 1);

        dialog = new Dialog(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_double_date_time);

        View root = dialog.findViewById(R.id.dateTimeRoot);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        if (builder.curved) {
            // 16 density-independent pixels turned into pixels; on a screen of density 3 that
            // gives 48.
            background.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
            // Without clipping, the children would draw over the rounded corners.
            root.setClipToOutline(true);
        }
        root.setBackground(background);
        // The window background is transparent, so only the drawable set above shows, its corners
        // included.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (builder.bottomSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.findViewById(R.id.dateTimeHeader).setBackgroundColor(builder.mainColor);
        TextView titleView = dialog.findViewById(R.id.dateTimeTitle);
        titleView.setText(builder.title);
        titleView.setTextColor(builder.titleTextColor);
        // A null title hides the view, so no empty row takes space in the header.
        titleView.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);

        tabs[0] = dialog.findViewById(R.id.dateTimeTab0);
        tabs[1] = dialog.findViewById(R.id.dateTimeTab1);
        tabs[0].setText(builder.tab0Text);
        tabs[1].setText(builder.tab1Text);
        tabs[0].setOnClickListener(v -> switchTab(0));
        tabs[1].setOnClickListener(v -> switchTab(1));

        datePicker = dialog.findViewById(R.id.dateTimeDate);
        timePicker = dialog.findViewById(R.id.dateTimeTime);
        if (builder.mustBeOnFuture) {
            // Days before today cannot be picked; the time of day is not limited.
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }

        dialog.findViewById(R.id.dateTimeOk).setOnClickListener(v -> onOkClicked());
        showTab(0);
    }

    private void onOkClicked() {
        // Saved first, so the values on screen reach dates before the tab moves or the listener is
        // called.
        saveTab();
        if (selectedTab == 0) {
            showTab(1);
            return;
        }
        dialog.dismiss();
        // The Builder must have been given a listener, because it is called here without a null
        // check.
        builder.listener.onDateSelected(Arrays.asList(dates[0].getTime(), dates[1].getTime()));
    }

    private void switchTab(int tab) {
        // Saving before showing matters: showTab overwrites the pickers, which would otherwise
        // throw away the edits made on the current tab.
        saveTab();
        showTab(tab);
    }

    /**
     * Copies the pickers' values into the selected tab's date.
     */
    @SuppressWarnings("deprecation")
    private void saveTab() {
        Calendar calendar = dates[selectedTab];
        // Calendar months and DatePicker months both start at 0, so getMonth can be passed as is;
        // seconds are set to 0.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        // Calendar.set with six fields leaves milliseconds alone, so they are cleared here to keep
        // the dates on whole minutes.
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @SuppressWarnings("deprecation")
    private void showTab(int tab) {
        // Set before the pickers are loaded, so the next saveTab writes back to this tab's
        // Calendar.
        selectedTab = tab;
        Calendar calendar = dates[tab];
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        tabs[0].setAlpha(tab == 0 ? 1f : 0.5f);
        tabs[1].setAlpha(tab == 1 ? 1f : 0.5f);
    }

    /**
     * Can be called again after a dismiss; the saved dates and the selected tab are kept.
     */
    public void display() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isDisplaying() {
        return dialog.isShowing();
    }

    public interface Listener {
        void onDateSelected(List<Date> dates);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String tab0Text;
        private String tab1Text;
        private boolean mustBeOnFuture;
        /**
         * These defaults apply when the Builder setter is not called: white title text, a dark
         * grey header and a black picker background.
         */
        private int titleTextColor = Color.WHITE;
        private int mainColor = Color.DKGRAY;
        private int backgroundColor = Color.BLACK;
        private boolean bottomSheet;
        private boolean curved;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder tab0Text(String tab0Text) {
            this.tab0Text = tab0Text;
            return this;
        }

        public Builder tab1Text(String tab1Text) {
            this.tab1Text = tab1Text;
            return this;
        }

        /**
         * Days in the past cannot be picked.
         */
        public Builder mustBeOnFuture() {
            this.mustBeOnFuture = true;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /**
         * Background of the title and tab bar.
         */
        public Builder mainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        /**
         * Background of the pickers.
         */
        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Shows the dialog full width at the bottom of the screen.
         */
        public Builder bottomSheet() {
            this.bottomSheet = true;
            return this;
        }

        /**
         * Rounds the dialog's corners.
         */
        public Builder curved() {
            this.curved = true;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Colours, texts and flags are read only in the constructor, so changing them on the
         * Builder later does not alter a built dialog. The listener, though, is read when OK is
         * pressed. Each call makes a new dialog with fresh dates.
         */
        public DoubleDateAndTimePickerDialog build() {
            return new DoubleDateAndTimePickerDialog(this);
        }
    }
}
