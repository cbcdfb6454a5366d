/*
 * Static helpers for an Android UI. They reformat a stored "yyyy-MM-dd" date into display forms
 * and turn a "yyyy-MM-dd HH:mm:ss" timestamp into a short relative age such as "5m ago". They also
 * check text fields against a regular expression, format numbers, hide the soft keyboard and open
 * a link in a browser. The date formatters are static fields that every call shares. Each method
 * catches its own parse failures and answers with a fallback string instead of an exception.
 */
package com.obmeren.apsession.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * These four formatters use the device default locale, so the day and month names in the
     * display forms follow the user's language.
     */
    public static SimpleDateFormat DBDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("E, MMM dd", Locale.getDefault());
    public static SimpleDateFormat displayTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    public static SimpleDateFormat displayEventFormat = new SimpleDateFormat("E, MMM dd- yyyy", Locale.getDefault());

    public static String ORG_DATE_FORMAT = "yyyy-MM";
    public static String DATE_FORMAT = "EEEE, MMMM dd, yyyy";
    /**
     * Only parseDate uses these two formatters: formatter reads and writes full timestamps, and
     * formatterYear shows ages too old for the relative ranges as month/day/year.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat formatterYear = new SimpleDateFormat("MM/dd/yyyy");

    public static void hideKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = context.getCurrentFocus();
        // When nothing has focus, a new unattached View stands in, so getWindowToken is never
        // called on null.
        if (focusedView == null)
            focusedView = new View(context);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }


    /**
     * Input must be "yyyy-MM-dd". Input that does not parse is printed and returned as it is.
     */
    public static String displayBannerEventDate(String yourDate) {
        Date date = null;
        try {
            date = DBDateFormat.parse(yourDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return yourDate;
        }
        return displayDateFormat.format(date);
    }

    /**
     * Uses the same parse-and-fallback as displayBannerEventDate, but the output also carries the
     * year; input that does not parse comes back unchanged.
     */
    public static String getDisplayEvent(String yourDate) {
        Date date = null;
        try {
            date = DBDateFormat.parse(yourDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return yourDate;
        }
        return displayEventFormat.format(date);
    }

    public static boolean ValidEditText(EditText etText, String regx, String Error_msg) {

        // Returns true when the trimmed text does not match, which means the field is invalid, and
        // shows the error in a short Snackbar anchored to the field.
        if (!etText.getText().toString().trim().matches(regx)) {
            Snackbar.make(etText, Error_msg, BaseTransientBottomBar.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same rule to a TextView: true means the trimmed text failed the pattern and the
     * Snackbar was shown.
     */
    public static boolean ValidTextView(TextView tvEditText, String regx, String Error_msg) {
        if (!tvEditText.getText().toString().trim().matches(regx)) {
            Snackbar.make(tvEditText, Error_msg, BaseTransientBottomBar.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }


    public static String showTwoDigit(double value) {
        // The pattern has no digit before the point, so the result keeps at most two decimals and
        // drops a leading zero: 3.456 gives "3.46" and 0.5 gives ".5".
        DecimalFormat decimalFormat = new DecimalFormat(".##");
        return decimalFormat.format(value);
    }

    public static String  parseDate(String time) {
        try {
            // The current time is formatted and parsed again, so both instants are cut to whole
            // seconds before they are compared.
            String time1 = formatter.format(new Date());
            Calendar calendar = Calendar.getInstance();
            long timeMilli = formatter.parse(time).getTime();
            calendar.setTimeInMillis(timeMilli);
            String time2 = formatter.format(calendar.getTime());
            Date d1 = formatter.parse(time1);
            Date d2 = formatter.parse(time2);
            // Taking the absolute value makes a future timestamp read the same as a past one at
            // the same distance.
            long diff = Math.abs(d1.getTime() - d2.getTime());
            // The gap is split into whole days, then the hours, minutes and seconds left over. For
            // example, 90 minutes gives 0 days, 1 hour and 30 minutes, so the result is "1h ago".
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffHours = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long diffMinutes = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
            long diffSeconds = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000;
            if (diffDays == 0) {
                //Less than an hour
                if (diffHours == 0) {
                    //Less than a minute
                    if (diffMinutes == 0) {
                        if (diffSeconds < 0) {
                            return "0 s";
                        } else return "now";
                    } else return String.valueOf(diffMinutes) + ("m ago");
                } else return String.valueOf(diffHours) + ("h ago");
            } else if (diffDays <= 29) {
                // A gap of 1 to 29 whole days is shown in days; for example, 45 hours reads "1d
                // ago".
                return String.valueOf(diffDays) + ("d ago");
            }
            // Months are counted in blocks of 29 days
            else if (diffDays > 29.00 && diffDays <= 58.00) {
                // Past 29 days, each block of 29 days counts as one month. So 45 days falls in
                // 30–58 and reads "1Mth ago", and 100 days falls in 88–116 and reads "3Mth ago".
                return "1Mth ago";
            }
            else if (diffDays > 58.00 && diffDays <= 87.00) {
                return "2Mth ago";
            }
            else if (diffDays > 87.00 && diffDays <= 116.00) {
                return "3Mth ago";
            }
            else if (diffDays > 116.00 && diffDays <= 145.00) {
                return "4Mth ago";
            }
            else if (diffDays > 145.00 && diffDays <= 174.00) {
                return "5Mth ago";
            }
            else if (diffDays > 174.00 && diffDays <= 203.00) {
                return "6Mth ago";
            }
            else if (diffDays > 203.00 && diffDays <= 232.00) {
                return "7Mth ago";
            }
            else if (diffDays > 232.00 && diffDays <= 261.00) {
                return "8Mth ago";
            }
            else if (diffDays > 261.00 && diffDays <= 290.00) {
                return "9Mth ago";
            }
            else if (diffDays > 290.00 && diffDays <= 319.00) {
                return "10Mth ago";
            }
            else if (diffDays > 319.00 && diffDays <= 348.00) {
                return "11Mth ago";
            }
            else if (diffDays > 348.00 && diffDays <= 360.00) {
                return "12Mth ago";
            }
            else if (diffDays > 360.00 && diffDays <= 720.00) {
                return "1 year ago";
            } else {
                // Past 720 days the relative form stops, and the timestamp itself is shown as
                // month/day/year.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeMilli);

                return  "" + formatterYear.format(cal.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A timestamp that does not match "yyyy-MM-dd HH:mm:ss" is reported as "now".
            return "now";
        }
    }


    public static void openBrowser(Activity activity, String url) {
        // validateUrl supplies a scheme first, so the Intent always carries an http or https link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(validateUrl(url)));
        try {
            activity.startActivity(browserIntent);
        } catch (Throwable exception) {
            Toast.makeText(activity, "Please install browser", Toast.LENGTH_LONG).show();
        }
    }

    public static String validateUrl(final String url) {
        if (url.startsWith("https://")
                || url.startsWith("http://")) {
            return url;
        } else {
            return "http://" + url;
        }
    }
}
