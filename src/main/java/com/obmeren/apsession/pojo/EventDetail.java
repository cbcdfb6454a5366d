/*
 * Holds one event's details, bound from JSON by Gson through the @SerializedName keys and able to
 * go through Java serialization because it implements Serializable. Most members are plain
 * accessors, but a few setters clean their input: setDate parses and reformats the date and fills
 * startDate, the two long-text setters turn <br/> into line breaks, and the small-flyer setters
 * drop the text "null". Gson's reflective binding writes fields directly, so this cleanup runs
 * only when the setters are called. Admission prices are kept apart in a map keyed by
 * EventAdmissionType, filled by addEventAdmission and read back in a fixed order by getPrices.
 */
package com.obmeren.apsession.pojo;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeren.apsession.model.Ticket;
import com.obmeren.apsession.utils.AppUtils;
import com.obmeren.apsession.utils.CommonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every non-transient field takes part in Java serialization, including startDate, the admission
 * map and the fields that carry no Gson annotation.
 */
public class EventDetail implements Serializable {
    private Date startDate;
    /**
     * The decoded flyer images are transient, so Java serialization and Gson's default settings
     * both skip them. After an instance is deserialized they are null and must be set again.
     */
    private transient Bitmap flyer1Bitmap;
    private transient Bitmap flyer2Bitmap;
    private transient Bitmap flyer1LrgBitmap;
    private transient Bitmap flyer2LrgBitmap;
    private transient Bitmap horizontalFlyerBitmap;

    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("entryprice")
    private String entryprice;
    @Expose
    @SerializedName("emailNotification")
    private String emailNotification;
    /**
     * A primitive boolean, so a missing JSON key leaves it false rather than null; the same holds
     * for foodInclusive, drinkInclusive and onlineTicketing.
     */
    @Expose
    @SerializedName("supremeTicketing")
    private boolean supremeTicketing;
    @Expose
    @SerializedName("city")
    private String city;
    @SerializedName("ticketlist")
    private ArrayList<Ticket> ticketArrayList;

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("venue")
    private String venue;
    @Expose
    @SerializedName("venueaddress")
    private String venueaddress;
    @Expose
    @SerializedName("parish")
    private String parish;
    @Expose
    @SerializedName("genre")
    private String genre;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("specialguests")
    private String specialguests;
    @Expose
    @SerializedName("weblink")
    private String weblink;
    @Expose
    @SerializedName("otherinfo")
    private String otherinfo;
    @Expose
    @SerializedName("flyer1")
    private String flyer1;
    @Expose
    @SerializedName("flyer2")
    private String flyer2;
    @Expose
    @SerializedName("flyer1large")
    private String flyer1large;
    @Expose
    @SerializedName("flyer2large")
    private String flyer2large;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a String, a Double for any
     * number, a List or a Map. Readers must check the runtime type before casting; the same
     * applies to presoldticket and feesPaidBy.
     */
    @Expose
    @SerializedName("station1code")
    private Object station1code;
    @Expose
    @SerializedName("station2code")
    private Object station2code;
    @Expose
    @SerializedName("station3code")
    private Object station3code;
    /**
     * Kept as a String even though the other ticketing flags are booleans; isMobileTicketing
     * returns this raw text.
     */
    @Expose
    @SerializedName("mobileTicketing")
    private String mobileTicketing;
    @Expose
    @SerializedName("presoldticket")
    private Object presoldticket;
    @Expose
    @SerializedName("feesPaidBy")
    private Object feesPaidBy;
    @Expose
    @SerializedName("postVisibility")
    private String postVisibility;
    @Expose
    @SerializedName("horizontalFlyer")
    private String horizontalFlyer;
    @Expose
    @SerializedName("foodInclusive")
    private boolean foodInclusive;
    @Expose
    @SerializedName("drinkInclusive")
    private boolean drinkInclusive;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("onlineTicketing")
    private boolean onlineTicketing;
    @Expose
    @SerializedName("pricetype")
    private String pricetype;
    @Expose
    @SerializedName("primeEntryprice")
    private String primeEntryprice;
    @Expose
    @SerializedName("presoldEntryprice")
    private String presoldEntryprice;
    @Expose
    @SerializedName("general")
    private String general;
    @Expose
    @SerializedName("vip")
    private String vip;
    /**
     * Quantities are boxed Integers, so an absent key leaves null. Unboxing such a value into an
     * int throws NullPointerException.
     */
    @Expose
    @SerializedName("generalQty")
    private Integer generalQty;
    @Expose
    @SerializedName("vipQty")
    private Integer vipQty;
    @Expose
    @SerializedName("generalDescription")
    private String generalDescription;
    @Expose
    @SerializedName("vipDescription")
    private String vipDescription;
    /**
     * The custom label and value keys use underscores (custom1_label), while the other custom keys
     * are camel case (custom1Qty). The JSON names must match exactly.
     */
    @Expose
    @SerializedName("custom1_label")
    private String custom1Label;
    @Expose
    @SerializedName("custom1_value")
    private String custom1Value;
    @Expose
    @SerializedName("custom1Qty")
    private Integer custom1Qty;
    @Expose
    @SerializedName("custom1Description")
    private String custom1Description;
    @Expose
    @SerializedName("custom1SaleEnds")
    private String custom1SaleEnds;
    @Expose
    @SerializedName("custom2_label")
    private String custom2Label;
    @Expose
    @SerializedName("custom2_value")
    private String custom2Value;
    @Expose
    @SerializedName("custom2Qty")
    private Integer custom2Qty;
    @Expose
    @SerializedName("custom2Description")
    private String custom2Description;
    @Expose
    @SerializedName("custom2SaleEnds")
    private String custom2SaleEnds;
    @Expose
    @SerializedName("custom3_label")
    private String custom3Label;
    @Expose
    @SerializedName("custom3_value")
    private String custom3Value;
    @Expose
    @SerializedName("custom3Qty")
    private Integer custom3Qty;
    @Expose
    @SerializedName("custom3Description")
    private String custom3Description;
    @Expose
    @SerializedName("custom3SaleEnds")
    private String custom3SaleEnds;
    @Expose
    @SerializedName("hostId")
    private String hostId;
    @Expose
    @SerializedName("guestName1")
    private String guestName1;
    @Expose
    @SerializedName("guest1")
    private String guest1;
    @Expose
    @SerializedName("guest1l")
    private String guest1l;
    @Expose
    @SerializedName("guestName2")
    private String guestName2;
    @Expose
    @SerializedName("guest2")
    private String guest2;
    @Expose
    @SerializedName("guest2l")
    private String guest2l;
    @Expose
    @SerializedName("guestName3")
    private String guestName3;
    @Expose
    @SerializedName("guest3")
    private String guest3;
    @Expose
    @SerializedName("guest3l")
    private String guest3l;
    @Expose
    @SerializedName("guestName4")
    private String guestName4;
    @Expose
    @SerializedName("guest4")
    private String guest4;
    @Expose
    @SerializedName("guest4l")
    private String guest4l;
    @Expose
    @SerializedName("guestName5")
    private String guestName5;
    @Expose
    @SerializedName("guest5")
    private String guest5;
    @Expose
    @SerializedName("guest5l")
    private String guest5l;
    @Expose
    @SerializedName("guestName6")
    private String guestName6;
    @Expose
    @SerializedName("guest6")
    private String guest6;
    @Expose
    @SerializedName("guest6l")
    private String guest6l;
    /**
     * The remaining-quantity counterparts of generalQty, vipQty and the custom quantities, also
     * null when absent.
     */
    @Expose
    @SerializedName("generalQtyLeft")
    private Integer generalQtyLeft;
    @Expose
    @SerializedName("vipQtyLeft")
    private Integer vipQtyLeft;
    @Expose
    @SerializedName("custom1QtyLeft")
    private Integer custom1QtyLeft;
    @Expose
    @SerializedName("custom2QtyLeft")
    private Integer custom2QtyLeft;
    @Expose
    @SerializedName("custom3QtyLeft")
    private Integer custom3QtyLeft;

    /**
     * Has no Gson annotation and is set only through setWatchedby or by matching its field name.
     */
    private String watchedby;

    /**
     * The percentage is a primitive int and reads 0 until set, while the dollar amount is a boxed
     * Double and reads null until set.
     */
    private int cash_proccessing_fee_percentage;
    private Double cash_convenience_fee_dollar_amount;

    public ArrayList<Ticket> getTicketArrayList() {
        return ticketArrayList;
    }

    public void setTicketArrayList(ArrayList<Ticket> ticketArrayList) {
        this.ticketArrayList = ticketArrayList;
    }

    public Double getCash_convenience_fee_dollar_amount() {
        return cash_convenience_fee_dollar_amount;
    }

    public void setCash_convenience_fee_dollar_amount(Double cash_convenience_fee_dollar_amount) {
        this.cash_convenience_fee_dollar_amount = cash_convenience_fee_dollar_amount;
    }

    public int getCash_proccessing_fee_percentage() {
        return cash_proccessing_fee_percentage;
    }

    public void setCash_proccessing_fee_percentage(int cash_proccessing_fee_percentage) {
        this.cash_proccessing_fee_percentage = cash_proccessing_fee_percentage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    /**
     * Callers get back from getDate the text reformatted with AppUtils.DATE_FORMAT, not the string
     * they passed in. Input rejected by CommonUtils.isDataGiven, or input such as "0000-00-00"
     * that fails the prefix test, leaves both date and startDate unchanged, so an earlier value
     * survives.
     */
    public void setDate(String date) {
        // Zero dates are ignored; otherwise keeps the parsed start date and a formatted display date
        if (CommonUtils.isDataGiven(date) && !date.startsWith("0000")) {
            Date aDate = CommonUtils.getDateTmeFrmStrgFormat(date);
            startDate = aDate;
            // aDate.getTime() passes epoch milliseconds, which DateFormat.format(Object) accepts
            // as a Number. A fresh formatter is built on each call, using the device's default
            // locale and time zone.
            this.date = new SimpleDateFormat(AppUtils.DATE_FORMAT).format(aDate.getTime());
        }
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenueaddress() {
        return venueaddress;
    }

    public void setVenueaddress(String venueaddress) {
        this.venueaddress = venueaddress;
    }

    public String getParish() {
        return parish;
    }

    public void setParish(String parish) {
        this.parish = parish;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSpecialguests() {
        return specialguests;
    }

    public void setSpecialguests(String specialguests) {
        // Input that CommonUtils.isDataGiven rejects is ignored, so the field keeps its previous
        // value instead of being cleared.
        if (CommonUtils.isDataGiven(specialguests)) {
            // replaceAll takes a regex, but "<br/>" has no metacharacters and matches literally.
            // Only that exact lowercase form becomes a newline: "a<br/>b" yields "a\nb", while
            // "<br>" or "<BR/>" stay as they are.
            this.specialguests = specialguests.replaceAll("<br/>", "\n");
        }
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(String otherinfo) {
        // Same rule as setSpecialguests: unusable input keeps the old value, and each literal
        // "<br/>" becomes a newline.
        if (CommonUtils.isDataGiven(otherinfo)) {
            this.otherinfo = otherinfo.replaceAll("<br/>", "\n");
        }
    }

    public String getFlyer1() {
        return flyer1;
    }

    public void setFlyer1(String flyer1) {
        // Only the literal text "null", in any letter case, is rejected. A Java null passes,
        // because "null".equalsIgnoreCase(null) is false, and it clears the field.
        if (!"null".equalsIgnoreCase(flyer1)) {
            this.flyer1 = flyer1;
        }
    }

    public String getFlyer2() {
        return flyer2;
    }

    public void setFlyer2(String flyer2) {
        if (!"null".equalsIgnoreCase(flyer2)) {
            this.flyer2 = flyer2;
        }
    }

    public String getFlyer1large() {
        return flyer1large;
    }

    /**
     * Unlike setFlyer1, no filtering happens here, so the text "null" is stored as given; the same
     * holds for flyer2large and horizontalFlyer.
     */
    public void setFlyer1large(String flyer1large) {
        this.flyer1large = flyer1large;
    }

    public String getFlyer2large() {
        return flyer2large;
    }

    public void setFlyer2large(String flyer2large) {
        this.flyer2large = flyer2large;
    }

    public Bitmap getFlyer1Bitmap() {
        return flyer1Bitmap;
    }

    public void setFlyer1Bitmap(Bitmap flyer1Bitmap) {
        this.flyer1Bitmap = flyer1Bitmap;
    }

    public Bitmap getFlyer2Bitmap() {
        return flyer2Bitmap;
    }

    public void setFlyer2Bitmap(Bitmap flyer2Bitmap) {
        this.flyer2Bitmap = flyer2Bitmap;
    }

    public Bitmap getFlyer1LrgBitmap() {
        return flyer1LrgBitmap;
    }

    public void setFlyer1LrgBitmap(Bitmap flyer1LrgBitmap) {
        this.flyer1LrgBitmap = flyer1LrgBitmap;
    }

    public Bitmap getFlyer2LrgBitmap() {
        return flyer2LrgBitmap;
    }

    public void setFlyer2LrgBitmap(Bitmap flyer2LrgBitmap) {
        this.flyer2LrgBitmap = flyer2LrgBitmap;
    }

    public Bitmap getHorizontalFlyerBitmap() {
        return horizontalFlyerBitmap;
    }

    public void setHorizontalFlyerBitmap(Bitmap horizontalFlyerBitmap) {
        this.horizontalFlyerBitmap = horizontalFlyerBitmap;
    }

    /**
     * Exposes the field bound from the JSON key "id".
     */
    public String getEventId() {
        return id;
    }

    public void setEventId(String eventId) {
        this.id = eventId;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Writes startDate without touching the date string, so after this call getDate and
     * getStartDate can describe different days.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Despite the "is" prefix, this returns the stored String, not a boolean, and may be null.
     */
    public String isMobileTicketing() {
        return mobileTicketing;
    }

    public void setMobileTicketing(String mobileTicketing) {
        this.mobileTicketing = mobileTicketing;
    }

    public boolean isSupremeTicketing() {
        return supremeTicketing;
    }

    public void setSupremeTicketing(boolean supremeTicketing) {
        this.supremeTicketing = supremeTicketing;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getHorizontalFlyer() {
        return horizontalFlyer;
    }

    public void setHorizontalFlyer(String horizontalFlyer) {
        this.horizontalFlyer = horizontalFlyer;
    }

    public boolean isDrinkInclusive() {
        return drinkInclusive;
    }

    public void setDrinkInclusive(boolean drinkInclusive) {
        this.drinkInclusive = drinkInclusive;
    }

    public boolean isFoodInclusive() {
        return foodInclusive;
    }

    public void setFoodInclusive(boolean foodInclusive) {
        this.foodInclusive = foodInclusive;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing EventDetail.
     * Serializing an EventAdmission on its own therefore serializes that EventDetail too.
     */
    public class EventAdmission implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        /**
         * Holds one price string per EventPriceType; a HashMap keeps no insertion order.
         */
        private Map<EventPriceType, String> eventPrices = new HashMap<EventPriceType, String>();

        public EventAdmission(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // The text produced here is what addEventAdmission writes to the log.
            return "EventAdmission{" +
                    "name='" + name + '\'' +
                    ", eventPrices=" + eventPrices +
                    '}';
        }

        public String getName() {
            return name;
        }

        /**
         * A second price for the same priceType replaces the first. The null check rebuilds the
         * map if it was ever cleared.
         */
        public void addPrice(EventPriceType priceType, String priceValue) {
            if (eventPrices == null) {
                eventPrices = new HashMap<>();
            }
            eventPrices.put(priceType, priceValue);
        }

        /**
         * Returns null both when no map exists and when the priceType was never added.
         */
        public String getPrice(EventPriceType priceType) {
            if (eventPrices != null) {
                return eventPrices.get(priceType);
            }
            return null;
        }

        /**
         * Counts the distinct price types stored, not the calls to addPrice; a replaced price does
         * not raise it.
         */
        public int size() {
            if (eventPrices != null) {
                return eventPrices.size();
            }
            return 0;
        }
    }

    /**
     * getPrices lists these types by naming each constant in turn, not by ordinal. A new constant
     * shows up there only if it is added to that method.
     */
    public enum EventAdmissionType {
        GENERAL,
        VIP,
        CUSTOM1,
        CUSTOM2,
        CUSTOM3
    }

    /**
     * Holds at most one EventAdmission per admission type; a type appears only once a non-empty
     * price has been added for it.
     */
    private Map<EventAdmissionType, EventAdmission> eventAdmissions = new HashMap<>();

    /**
     * The name is fixed by the first accepted call for a type, and later names are ignored.
     * Example: (VIP, t1, "VIP", "50") then (VIP, t2, "Vip Pass", "60") gives one admission named
     * "VIP" holding prices for t1 and t2. A price rejected by CommonUtils.isDataGiven adds
     * nothing, and no empty admission is created.
     */
    public void addEventAdmission(EventAdmissionType eventAdmType, EventPriceType eventPriceType,
                                  String admissionTypeName, String price) {
        if (CommonUtils.isDataGiven(price)) {
            EventAdmission admission = eventAdmissions.get(eventAdmType);
            if (admission == null) {
                admission = new EventAdmission(admissionTypeName);
                eventAdmissions.put(eventAdmType, admission);
            }
            admission.addPrice(eventPriceType, price);

            // Both log calls use an empty tag; the second runs even when the price was rejected.
            Log.i("", "admission: " + admission);
        }

        Log.i("", "eventAdmissions: " + eventAdmissions);
    }

    /**
     * Returns null for a type that never received an accepted price.
     */
    public EventAdmission getAdmission(EventAdmissionType eventAdmissionType) {
        if (eventAdmissions != null && eventAdmissions.containsKey(eventAdmissionType)) {
            return eventAdmissions.get(eventAdmissionType);
        }
        return null;
    }

    /**
     * Yields null when the type is absent or when its admission has no price for eventPriceType,
     * so callers cannot tell the two cases apart.
     */
    public String getAdmissionPrice(EventAdmissionType eventAdmissionType, EventPriceType eventPriceType) {
        if (eventAdmissions != null && eventAdmissions.containsKey(eventAdmissionType)) {
            EventAdmission eventAdmission = eventAdmissions.get(eventAdmissionType);
            if (eventAdmission != null) {
                return eventAdmission.getPrice(eventPriceType);
            }
        }
        return null;
    }

    /**
     * Looks up the five admission types for one price type and keeps only those whose price passes
     * CommonUtils.isDataGiven. Example: GENERAL "20", no VIP, CUSTOM1 "35" gives {GENERAL=20,
     * CUSTOM1=35}. An event with no admissions yields an empty map, never null.
     */
    public Map<EventAdmissionType, String> getPrices(EventPriceType eventPriceType) {
        // A LinkedHashMap keeps the fixed order GENERAL, VIP, CUSTOM1, CUSTOM2, CUSTOM3 when the
        // map is iterated.
        Map<EventAdmissionType, String> prices = new LinkedHashMap<>();
        if (eventAdmissions != null) {
            String price = getAdmissionPrice(EventAdmissionType.GENERAL, eventPriceType);

            if (CommonUtils.isDataGiven(price)) {
                prices.put(EventAdmissionType.GENERAL, price);
            }

            price = getAdmissionPrice(EventAdmissionType.VIP, eventPriceType);
            if (CommonUtils.isDataGiven(price)) {
                prices.put(EventAdmissionType.VIP, price);
            }
            price = getAdmissionPrice(EventAdmissionType.CUSTOM1, eventPriceType);
            if (CommonUtils.isDataGiven(price)) {
                prices.put(EventAdmissionType.CUSTOM1, price);
            }
            price = getAdmissionPrice(EventAdmissionType.CUSTOM2, eventPriceType);
            if (CommonUtils.isDataGiven(price)) {
                prices.put(EventAdmissionType.CUSTOM2, price);
            }
            price = getAdmissionPrice(EventAdmissionType.CUSTOM3, eventPriceType);
            if (CommonUtils.isDataGiven(price)) {
                prices.put(EventAdmissionType.CUSTOM3, price);
            }

        }
        return prices;
    }

    /**
     * Counts admission types that hold at least one price, at most the five enum constants.
     */
    public int getEventAdmissionSize() {
        return eventAdmissions.size();
    }

    /**
     * Returns the live map, so changes made by a caller alter this event's admissions directly.
     */
    public Map<EventAdmissionType, EventAdmission> getEventAdmissions() {
        return eventAdmissions;
    }

    public ArrayList<Ticket> getTickets() {
        ArrayList<Ticket> tickets = new ArrayList<>();
        getAdmission(EventAdmissionType.GENERAL);
        return tickets;
    }

    /**
     * endDate and endTime have getters only, so in this class they are filled by Gson alone.
     */
    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    /**
     * general and vip keep the raw JSON strings. This class never copies them into
     * eventAdmissions; those entries exist only through addEventAdmission.
     */
    public String getGeneral() {
        return general;
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * May return null when the JSON had no generalQty, so check before unboxing.
     */
    public Integer getGeneralQty() {
        return generalQty;
    }

    public void setGeneralQty(Integer generalQty) {
        this.generalQty = generalQty;
    }

    public Integer getVipQty() {
        return vipQty;
    }

    public void setVipQty(Integer vipQty) {
        this.vipQty = vipQty;
    }

    public String getGeneralDescription() {
        return generalDescription;
    }

    public void setGeneralDescription(String generalDescription) {
        this.generalDescription = generalDescription;
    }

    public String getVipDescription() {
        return vipDescription;
    }

    public void setVipDescription(String vipDescription) {
        this.vipDescription = vipDescription;
    }

    /**
     * The custom label, value, quantity, description and sale-end fields are stored exactly as
     * received, with no parsing or trimming.
     */
    public String getCustom1Label() {
        return custom1Label;
    }

    public void setCustom1Label(String custom1Label) {
        this.custom1Label = custom1Label;
    }

    public String getCustom1Value() {
        return custom1Value;
    }

    public void setCustom1Value(String custom1Value) {
        this.custom1Value = custom1Value;
    }

    public Integer getCustom1Qty() {
        return custom1Qty;
    }

    public void setCustom1Qty(Integer custom1Qty) {
        this.custom1Qty = custom1Qty;
    }

    public String getCustom1Description() {
        return custom1Description;
    }

    public void setCustom1Description(String custom1Description) {
        this.custom1Description = custom1Description;
    }

    public String getCustom1SaleEnds() {
        return custom1SaleEnds;
    }

    public void setCustom1SaleEnds(String custom1SaleEnds) {
        this.custom1SaleEnds = custom1SaleEnds;
    }

    public String getCustom2Label() {
        return custom2Label;
    }

    public void setCustom2Label(String custom2Label) {
        this.custom2Label = custom2Label;
    }

    public String getCustom2Value() {
        return custom2Value;
    }

    public void setCustom2Value(String custom2Value) {
        this.custom2Value = custom2Value;
    }

    public Integer getCustom2Qty() {
        return custom2Qty;
    }

    public void setCustom2Qty(Integer custom2Qty) {
        this.custom2Qty = custom2Qty;
    }

    public String getCustom2Description() {
        return custom2Description;
    }

    public void setCustom2Description(String custom2Description) {
        this.custom2Description = custom2Description;
    }

    public String getCustom2SaleEnds() {
        return custom2SaleEnds;
    }

    public void setCustom2SaleEnds(String custom2SaleEnds) {
        this.custom2SaleEnds = custom2SaleEnds;
    }

    public String getCustom3Label() {
        return custom3Label;
    }

    public void setCustom3Label(String custom3Label) {
        this.custom3Label = custom3Label;
    }

    public String getCustom3Value() {
        return custom3Value;
    }

    public void setCustom3Value(String custom3Value) {
        this.custom3Value = custom3Value;
    }

    public Integer getCustom3Qty() {
        return custom3Qty;
    }

    public void setCustom3Qty(Integer custom3Qty) {
        this.custom3Qty = custom3Qty;
    }

    public String getCustom3Description() {
        return custom3Description;
    }

    public void setCustom3Description(String custom3Description) {
        this.custom3Description = custom3Description;
    }

    public String getCustom3SaleEnds() {
        return custom3SaleEnds;
    }

    public void setCustom3SaleEnds(String custom3SaleEnds) {
        this.custom3SaleEnds = custom3SaleEnds;
    }

    /**
     * Six guest slots follow, each made of a guestName, guest and guest...l field, all stored
     * unchanged.
     */
    public String getGuestName1() {
        return guestName1;
    }

    public void setGuestName1(String guestName1) {
        this.guestName1 = guestName1;
    }

    public String getGuest1() {
        return guest1;
    }

    public void setGuest1(String guest1) {
        this.guest1 = guest1;
    }

    public String getGuest1l() {
        return guest1l;
    }

    public void setGuest1l(String guest1l) {
        this.guest1l = guest1l;
    }

    public String getGuestName2() {
        return guestName2;
    }

    public void setGuestName2(String guestName2) {
        this.guestName2 = guestName2;
    }

    public String getGuest2() {
        return guest2;
    }

    public void setGuest2(String guest2) {
        this.guest2 = guest2;
    }

    public String getGuest2l() {
        return guest2l;
    }

    public void setGuest2l(String guest2l) {
        this.guest2l = guest2l;
    }

    public String getGuestName3() {
        return guestName3;
    }

    public void setGuestName3(String guestName3) {
        this.guestName3 = guestName3;
    }

    public String getGuest3() {
        return guest3;
    }

    public void setGuest3(String guest3) {
        this.guest3 = guest3;
    }

    public String getGuest3l() {
        return guest3l;
    }

    public void setGuest3l(String guest3l) {
        this.guest3l = guest3l;
    }

    public String getGuestName4() {
        return guestName4;
    }

    public void setGuestName4(String guestName4) {
        this.guestName4 = guestName4;
    }

    public String getGuest4() {
        return guest4;
    }

    public void setGuest4(String guest4) {
        this.guest4 = guest4;
    }

    public String getGuest4l() {
        return guest4l;
    }

    public void setGuest4l(String guest4l) {
        this.guest4l = guest4l;
    }

    public String getGuestName5() {
        return guestName5;
    }

    public void setGuestName5(String guestName5) {
        this.guestName5 = guestName5;
    }

    public String getGuest5() {
        return guest5;
    }

    public void setGuest5(String guest5) {
        this.guest5 = guest5;
    }

    public String getGuest5l() {
        return guest5l;
    }

    public void setGuest5l(String guest5l) {
        this.guest5l = guest5l;
    }

    public String getGuestName6() {
        return guestName6;
    }

    public void setGuestName6(String guestName6) {
        this.guestName6 = guestName6;
    }

    public String getGuest6() {
        return guest6;
    }

    public void setGuest6(String guest6) {
        this.guest6 = guest6;
    }

    public String getGuest6l() {
        return guest6l;
    }

    public void setGuest6l(String guest6l) {
        this.guest6l = guest6l;
    }

    public String getWatchedby() {
        return watchedby;
    }

    public void setWatchedby(String watchedby) {
        this.watchedby = watchedby;
    }

    /**
     * May return null when the JSON carried no generalQtyLeft; the same holds for the other
     * QtyLeft getters.
     */
    public Integer getGeneralQtyLeft() {
        return generalQtyLeft;
    }

    public void setGeneralQtyLeft(Integer generalQtyLeft) {
        this.generalQtyLeft = generalQtyLeft;
    }

    public Integer getVipQtyLeft() {
        return vipQtyLeft;
    }

    public void setVipQtyLeft(Integer vipQtyLeft) {
        this.vipQtyLeft = vipQtyLeft;
    }

    public Integer getCustom1QtyLeft() {
        return custom1QtyLeft;
    }

    public void setCustom1QtyLeft(Integer custom1QtyLeft) {
        this.custom1QtyLeft = custom1QtyLeft;
    }

    public Integer getCustom2QtyLeft() {
        return custom2QtyLeft;
    }

    public void setCustom2QtyLeft(Integer custom2QtyLeft) {
        this.custom2QtyLeft = custom2QtyLeft;
    }

    public Integer getCustom3QtyLeft() {
        return custom3QtyLeft;
    }

    public void setCustom3QtyLeft(Integer custom3QtyLeft) {
        this.custom3QtyLeft = custom3QtyLeft;
    }

    /**
     * Kept as a String and returned as received, not converted to a boolean.
     */
    public String getEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(String emailNotification) {
        this.emailNotification = emailNotification;
    }
}
