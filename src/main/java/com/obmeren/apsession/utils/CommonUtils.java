/*
 * Static helpers used across the app: null-aware string tests, parsing and formatting of dates,
 * prices and padded text, dp/px conversion, and Base64 encoding of bitmaps. They also cover a
 * network check, a lookup of account e-mails and inserting events into the device calendar
 * provider. Most of the string tests build on one rule: a value counts as given only when it is
 * non-null, not just whitespace and not the text "null" in any letter case. The methods keep no
 * state between calls; the calendar and account helpers work through the Context or Activity
 * passed in.
 */
package com.obmeren.apsession.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.obmeren.apsession.pojo.Product;
import com.obmeren.apsession.pojo.Store;
import com.obmeren.apsession.pojo.TicketDetail;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();

    public static boolean isBlank(String str) {
        // True for null, for whitespace-only text and for "null" in any letter case. The "null"
        // check runs on the untrimmed string, so " null " counts as given.
        return !((str != null && str.trim().length() > 0) && !("null".equalsIgnoreCase(str)));
    }

    public static boolean isDataGiven(String str) {
        return ((str != null && str.trim().length() > 0) && !("null".equalsIgnoreCase(str)));
    }


    public static boolean isBlankOrZero(String str) {
        // Like isBlank, but also true for the exact text "0": "0" and null both count as empty,
        // while "00" does not.
        return !((str != null && str.trim().length() > 0) && !("null".equalsIgnoreCase(str)) && !("0".equalsIgnoreCase(str)));
    }

    public static boolean isURL(String url) {
        if (url != null && url.trim().length() > 0 && !("null".equalsIgnoreCase(url))) {
            return url.startsWith("http://") || url.startsWith("https://");
        }
        return false;
    }

    public static boolean isEventAutoPush(String eventId) {
        if (eventId != null && eventId.trim().length() > 0 && !("null".equalsIgnoreCase(eventId))) {
            // An event id counts as an automatic push only when it starts with the lower-case
            // prefix "autopush".
            return eventId.startsWith("autopush");
        }
        return false;
    }

    public static Double getDoubleFromString(String str) {
        Double d = null;
        try {
            // Text that is not a number gives null, not zero, so callers must check the result
            // before unboxing it.
            d = Double.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return d;
    }

    public static boolean isDatesEqual(Date date1, Date date2) {
        // Only the year and month are compared, through the "yyyy-MM" pattern, so two days of the
        // same month compare equal. date1 must not be null; a null date2 gives false.
        SimpleDateFormat df = new SimpleDateFormat(AppUtils.ORG_DATE_FORMAT);
        String strDate1 = df.format(date1.getTime());
        if (date2 != null) {
            String strDate2 = df.format(date2.getTime());
            return strDate1.equalsIgnoreCase(strDate2);
        }
        return false;
    }

    public static String append0toDay(String day) {
        if (CommonUtils.isDataGiven(day)) {
            // Pads a one-character day: "7" becomes "07", while "12" and blank input come back
            // unchanged.
            if (day.length() == 1) {
                return "0" + day;
            }
        }
        return day;
    }

    public static boolean haveNetworkConnection(Context ctx) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            // Networks are recognised by type name, ignoring case; a connected network of any
            // other type sets neither flag.
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
            }

        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    @SuppressWarnings("static-access")
    public static Date getDateTmeFrmStrgFormat(String EventOriginDateString) {

        // Starting from the current time means the result keeps the current hour, minute, second
        // and millisecond; only the year, month and day are replaced.
        Calendar cal = Calendar.getInstance();
        // The input is split at its first two dashes, so the parts need no leading zeros. Text
        // without a dash makes substring throw.
        String OrgYear = EventOriginDateString.substring(0, EventOriginDateString.indexOf("-"));
        EventOriginDateString = EventOriginDateString.substring(EventOriginDateString.indexOf("-") + 1);
        String OrgMonth = EventOriginDateString.substring(0, EventOriginDateString.indexOf("-"));
        String OrgDay = EventOriginDateString.substring(EventOriginDateString.indexOf("-") + 1).trim();
        cal.set(cal.YEAR, Integer.parseInt(OrgYear));
        // Calendar months start at zero, so the month text "3" is stored as 2.
        cal.set(cal.MONTH, Integer.parseInt(OrgMonth) - 1);
        cal.set(cal.DAY_OF_MONTH, Integer.parseInt(OrgDay));
        return cal.getTime();
    }

    public static void displayMessage(Context context, String message) {
    }

    public static Calendar getCalender(String timeString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        try {
            date = sdf.parse(timeString);
            Calendar calender = Calendar.getInstance();
            calender.setTime(date);
            return calender;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // null tells the caller that timeString did not match format.
        return null;
    }

    public static boolean isSpecialGenres(String genres) {

        // The genre must equal one of the seven names, ignoring case; a longer text that only
        // contains one of them, such as "Clubs Nearby", gives false.
        return isDataGiven(genres) && (("Clubs".equalsIgnoreCase(genres))
                || ("Local Business".equalsIgnoreCase(genres))
                || ("Property Rentals".equalsIgnoreCase(genres))
                || ("Sports Bars".equalsIgnoreCase(genres))
                || ("Store Sale".equalsIgnoreCase(genres))
                || ("Restaurants".equalsIgnoreCase(genres))
                || ("Other".equalsIgnoreCase(genres)));
    }

    public static boolean isPresoldTicketAvailable(String ticketData) {
        return isDataGiven(ticketData) && "1".equalsIgnoreCase(ticketData);
    }

    public static Bitmap getScaledBitmap(int width, int height, Context context, Bitmap bitmap) {

        // width and height are in dp; they are converted to pixels for the screen density before
        // scaling, with filtering off.
        int newWidthPx = dpToPx(context, width);
        int newHeightPx = dpToPx(context, height);
        return Bitmap.createScaledBitmap(bitmap, newWidthPx, newHeightPx, false);
    }

    public static long pushAppointmentsToCalender(Activity curActivity, String title,
                                                  String addInfo, String place,
                                                  long endDate, boolean needReminder) {
        /***************** Event: note(without alert) *******************/
        String eventUriString = "content://com.android.calendar/events";
        ContentValues eventValues = new ContentValues();

        // The event goes into the calendar with id 1, and the endDate argument becomes the event's
        // start time.
        eventValues.put(CalendarContract.Events.CALENDAR_ID, 1);
        eventValues.put(CalendarContract.Events.TITLE, title);
        eventValues.put(CalendarContract.Events.DESCRIPTION, addInfo);
        eventValues.put(CalendarContract.Events.EVENT_LOCATION, place);
        eventValues.put(CalendarContract.Events.DTSTART, endDate);

        eventValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
        eventValues.put("visibility", 3);
        eventValues.put("transparency", 0);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1); // 0 for false,
        // 1 for true

        Uri eventUri = curActivity.getApplicationContext().getContentResolver().insert(Uri.parse(eventUriString), eventValues);

        // The provider answers with a URI that ends in the new row id. That id links the reminder
        // below to this event and is also returned to the caller.
        long eventID = Long.parseLong(eventUri.getLastPathSegment());

        if (needReminder) {
			/***************** Event: Reminder(with alert) Adding reminder to event **************************/

            String reminderUriString = "content://com.android.calendar/reminders";

            ContentValues reminderValues = new ContentValues();

            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            // The reminder fires as an alert 5 minutes before the event starts.
            reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

            curActivity
                    .getApplicationContext()
                    .getContentResolver()
                    .insert(Uri.parse(reminderUriString),
                            reminderValues);
        }
        Log.d(TAG, "Event added to calendar = " + eventID);

        return eventID;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) ((float) dp * density + 0.5);
    }

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds the same way in the other direction: 5 px at density 1.5 gives 3.33 + 0.5, which
        // the cast makes 3.
        return (int) ((float) px / density + 0.5);
    }

    public static String convertAmount(String amount) {
        String formatedAmount = null;
        if (!CommonUtils.isBlank(amount)) {
            amount = amount.trim();
            int length = amount.length();
            // Only one comma is inserted, three characters from the end: "1234567" gives
            // "$1234,567", "950" gives "$950", and blank input gives null.
            if (length > 3) {
                formatedAmount = "$" + amount.substring(0, length - 3) + "," + amount.substring(length - 3, length);
            } else {
                formatedAmount = "$" + amount;
            }
        }
        return formatedAmount;
    }

    public static boolean isProductsGenderBase(Product[] products) {
        boolean maleAvailable = false;
        boolean femaleAvailable = false;
        if (products != null) {
            for (Product product : products) {
                if (product != null) {
                    // Each flag stays true once set. The result is true only when at least one
                    // product has filter "M" and one has "F", ignoring case; null products are
                    // skipped.
                    if (maleAvailable || ("M".equalsIgnoreCase(product.getFilter())))
                        maleAvailable = true;
                    if (femaleAvailable || ("F".equalsIgnoreCase(product.getFilter())))
                        femaleAvailable = true;
                }
            }
        }
        return femaleAvailable && maleAvailable;
    }

    public static List<String> getDeviceEmail(Context context) {

        ArrayList<String> emailLs = new ArrayList<>();

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccounts();
        for (Account account : accounts) {

            // Only account names that match the e-mail address pattern are kept, in the order
            // AccountManager returns them.
            if (emailPattern.matcher(account.name).matches()) {
                emailLs.add(account.name);

            }

        }

        return emailLs;

    }

    public static String[] getEventIds(List<Store>storeList){
        String[] eventIds = new String[storeList.size()];
        int index=0;
        for(Store store : storeList ){
            // The ids keep the list order, so eventIds[i] belongs to storeList.get(i).
            eventIds[index]= store.getId();
            index++;
        }
        return eventIds;
    }

    public static String addDaysToDate(String dateStr, String inputPattern, String outputPattern, int day) {
        String formatedDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
        Date date;
        try {
            date = sdf.parse(dateStr);
            Calendar calender = Calendar.getInstance();
            calender.setTime(date);
            // A negative day moves the date back. Calendar.add carries across the end of a month
            // or year, so adding 3 days to the 30th of a 31-day month lands on the 2nd.
            calender.add(Calendar.DATE, day);
            formatedDate = new SimpleDateFormat(outputPattern).format(calender.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDate;
    }


    public static boolean isNumeric(String str) {
        // The whole group is optional, so the empty string counts as numeric, while "-1" and "1.5"
        // do not.
        return str.matches("(\\d+)?");
    }

    public static byte[] encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT breaks the encoded text into lines; decodeBase64 reverses this step.
        return Base64.encode(b, Base64.DEFAULT);
    }

    public static int totalSum(List<Integer> integerList) {
        int total = 0;
        for (Integer integer : integerList) {
            total += integer;
        }
        return total;
    }

    public static int firstNonZeroIndex(List<Integer> integerList) {
        int index = 0;
        for (Integer integer : integerList) {
            // Returns the position of the first value above zero, so negative values are skipped
            // like zeros: [0, -2, 5] gives 2. Returns -1 when no value is positive.
            if (integer > 0)
                return index;
            index++;
        }
        return -1;
    }

    public static Bitmap decodeBase64(byte[] input) {
        byte[] decodedBytes= Base64.decode(input, Base64.DEFAULT);
        // BitmapFactory returns null when the decoded bytes are not an image format it can read.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }


    public static String calculateDiscountPercent(String originalPriceStr, String discPriceStr) {
        originalPriceStr = isBlank(originalPriceStr) ? "0" : originalPriceStr;
        discPriceStr = isBlank(discPriceStr) ? "0" : discPriceStr;
        Double originalPrice = Double.valueOf(originalPriceStr);
        Double discPrice = Double.valueOf(discPriceStr);
        // The discount is rounded up to a whole percent. Prices 30 and 20 give 33.33, rounded up
        // to 34 and shown as "34%"; prices 200 and 150 give "25%".
        Double discountPercent = Math.ceil((originalPrice - discPrice) / originalPrice * 100);
        return String.valueOf(discountPercent.intValue()) + "%";
    }

    public static String ticketAmountSum(List<TicketDetail> ticketList){
        long result =0L;
        for(TicketDetail ticket : ticketList){
            // Each amount text must parse as an int; the running sum is kept in a long.
            result+=Integer.valueOf(ticket.getAmount());
        }
        return String.valueOf(result);
    }


    public static String padRight(String stringData, int length,char padChar) {

        // Text longer than length is cut first, then padChar fills it up to length: ("abc", 5,
        // '*') gives "abc**", and ("abcdef", 4, ' ') gives "abcd".
        StringBuilder sb = new StringBuilder(stringData.length() > length ? stringData.substring(0, length) : stringData);
        while (sb.length() < length) {
            sb.append(padChar);
        }
        return sb.toString();
    }

    public static String padLeft(String s, int length, char padChar) {
        StringBuilder buf = new StringBuilder();
        // The pad count is taken from the trimmed length: ("42", 5, '0') adds three zeros before
        // "42", giving "00042".
        while (buf.length() < length - s.trim().length()) {
            buf.append(padChar);
        }
        buf.append(s.length() > length ? s.substring(0, length) : s);
        return buf.toString();
    }
}
