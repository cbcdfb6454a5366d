/*
 * Holds the data of one event as a flat bean: name, type, dates and times, place, flyers, host,
 * ticket tiers (general, VIP and custom1 through custom8), six guest slots, coordinates and an id.
 * Every instance field except objCountry carries both @SerializedName, which fixes its JSON key
 * for Gson, and @Expose. Values go in through void setters, through with-prefixed setters that
 * return this for chaining, or, for the guest and coordinate fields, through setters that return
 * this themselves. No accessor checks or converts anything. eventDetailFromJSON reads none of this
 * object's fields and writes values only into the EventDetail list it is given.
 */
package com.obmeren.apsession.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeren.apsession.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so Java serialization writes every non-static, non-transient field, including
 * objCountry. A non-null objCountry whose runtime type isn't Serializable makes writeObject throw
 * NotSerializableException. Gson ignores the Serializable marker and works only from the
 * annotations and field types.
 */
public class AddEventRequest implements Serializable {

    /**
     * A fixed value keeps objects written by Java serialization readable after compatible edits,
     * such as adding a field. Gson skips static fields by default, so this value never appears in
     * JSON.
     */
    private static final long serialVersionUID = 5509500244538799090L;
    @SerializedName("eventname")
    @Expose
    private String eventname;

    /**
     * The key keeps the underscore of the field name, and swapping the annotation order has no
     * effect. This field has only getEvent_type and setEvent_type, with no chaining variant, and
     * toString leaves it out.
     */
    @Expose
    @SerializedName("event_type")
    private String event_type;

    /**
     * Dates and times are kept as four separate strings, startdate, starttime, enddate and
     * endtime. Nothing here parses them or checks that the end comes after the start, so any
     * format the caller supplies is stored and serialized unchanged.
     */
    @SerializedName("startdate")
    @Expose
    private String startdate;
    @SerializedName("starttime")
    @Expose
    private String starttime;
    @SerializedName("enddate")
    @Expose
    private String enddate;
    @SerializedName("endtime")
    @Expose
    private String endtime;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("venue")
    @Expose
    private String venue;
    @SerializedName("venueaddress")
    @Expose
    private String venueaddress;
    @SerializedName("specialguest")
    @Expose
    private String specialguest;
    @SerializedName("otherinfo")
    @Expose
    private String otherinfo;
    /**
     * A String rather than a boolean, so whatever text the caller stores is sent as is. Gson
     * writes it as a JSON string, not as true or false.
     */
    @SerializedName("isfree")
    @Expose
    private String isfree;

    /**
     * hflyer and horizontalFlyer map to two different keys, so both can be set at once and both
     * are written when non-null.
     */
    @SerializedName("hflyer")
    @Expose
    private String hflyer;

    /**
     * Has setHorizontalFlyer but no with-variant, and toString doesn't print it, so it shows up
     * only through the getter or in Gson output.
     */
    @SerializedName("horizontalFlyer")
    @Expose
    private String horizontalFlyer;

    /**
     * Each flyer comes as a pair: flyer1 under key flyer1 and flyer1l under key flyer1l. flyer2
     * and flyer2l follow the same pattern, and each of the four values is set independently.
     */
    @SerializedName("flyer1")
    @Expose
    private String flyer1;
    @SerializedName("flyer1l")
    @Expose
    private String flyer1l;

    @SerializedName("flyer2")
    @Expose
    private String flyer2;
    @SerializedName("flyer2l")
    @Expose
    private String flyer2l;

    /**
     * Host fields have only plain getters and setters with no chaining variant, so a builder-style
     * chain has to end before setting them.
     */
    @Expose
    @SerializedName("host_id")
    private String hostId;

    /**
     * The Java name and the JSON key differ: the field email is written and read under host_email.
     * Renaming the field changes nothing on the wire, but editing the annotation does.
     */
    @Expose
    @SerializedName("host_email")
    private String email;


    /**
     * Ticket prices are strings, not numbers, so no rounding, currency or range handling takes
     * place here. For example, "10.50" and "10.5" are kept and sent as two different texts.
     */
    @Expose
    @SerializedName("general_door_price")
    private String generalDoorPrice;

    @Expose
    @SerializedName("general_advance_price")
    private String generalAdvancePrice;


    /**
     * Quantities are strings too; an empty string and a non-numeric text are stored without
     * complaint, and only null leaves the key out of default Gson output.
     */
    @Expose
    @SerializedName("general_qty")
    private String generalQty;

    @Expose
    @SerializedName("general_desc")
    private String generalDesc;

    /**
     * The VIP tier repeats the general tier's pattern of door price, advance price, quantity and
     * description, each under a vip_-prefixed key.
     */
    @Expose
    @SerializedName("vip_door_price")
    private String vipDoorPrice;

    @Expose
    @SerializedName("vip_advance_price")
    private String vipAdvancePrice;

    @Expose
    @SerializedName("vip_qty")
    private String vipQty;

    /**
     * Latitude and longitude are boxed Doubles, so null means unset. By default Gson omits null
     * fields when writing, so an unset coordinate sends no key at all rather than 0.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("vip_desc")
    private String vipDesc;

    /**
     * Custom tiers 1 through 8 each have five values: label, door price, advance price, quantity
     * and description. Their keys follow customN_label, customN_door_price, customN_advance_price,
     * customN_qty and customN_description. Note that the last of these uses description in full,
     * whereas the general and VIP tiers use desc.
     */
    @Expose
    @SerializedName("custom1_label")
    private String custom1Label;

    @Expose
    @SerializedName("custom1_door_price")
    private String custom1DoorPrice;

    @Expose
    @SerializedName("custom1_advance_price")
    private String custom1AdvancePrice;

    @Expose
    @SerializedName("custom1_qty")
    private String custom1Qty;

    @Expose
    @SerializedName("custom1_description")
    private String custom1Description;

    @Expose
    @SerializedName("custom2_label")
    private String custom2Label;

    @Expose
    @SerializedName("custom2_door_price")
    private String custom2DoorPrice;

    @Expose
    @SerializedName("custom2_advance_price")
    private String custom2AdvancePrice;

    @Expose
    @SerializedName("custom2_qty")
    private String custom2Qty;

    @Expose
    @SerializedName("custom2_description")
    private String custom2Description;

    /**
     * These getters for tiers 4 to 8 sit above the fields they return. Java allows a method body
     * to refer to a field declared later in the class, so this order has no effect on behaviour.
     */
    public String getCustom4Label() {
        return custom4Label;
    }

    public String getCustom5Label() {
        return custom5Label;
    }

    public String getCustom6Label() {
        return custom6Label;
    }

    public String getCustom7Label() {
        return custom7Label;
    }

    public String getCustom8Label() {
        return custom8Label;
    }

    public String getCustom4DoorPrice() {
        return custom4DoorPrice;
    }

    public String getCustom5DoorPrice() {
        return custom5DoorPrice;
    }

    public String getCustom6DoorPrice() {
        return custom6DoorPrice;
    }

    public String getCustom7DoorPrice() {
        return custom7DoorPrice;
    }

    public String getCustom8DoorPrice() {
        return custom8DoorPrice;
    }

    /**
     * The fields for tiers 3 to 8 are grouped by kind rather than by tier: all labels, then all
     * door prices, then advance prices, quantities and descriptions.
     */
    @Expose
    @SerializedName("custom3_label")
    private String custom3Label;

    @Expose
    @SerializedName("custom4_label")
    private String custom4Label;

    @Expose
    @SerializedName("custom5_label")
    private String custom5Label;

    @Expose
    @SerializedName("custom6_label")
    private String custom6Label;

    @Expose
    @SerializedName("custom7_label")
    private String custom7Label;

    @Expose
    @SerializedName("custom8_label")
    private String custom8Label;




    @Expose
    @SerializedName("custom3_door_price")
    private String custom3DoorPrice;

    @Expose
    @SerializedName("custom4_door_price")
    private String custom4DoorPrice;

    @Expose
    @SerializedName("custom5_door_price")
    private String custom5DoorPrice;

    @Expose
    @SerializedName("custom6_door_price")
    private String custom6DoorPrice;

    @Expose
    @SerializedName("custom7_door_price")
    private String custom7DoorPrice;

    @Expose
    @SerializedName("custom8_door_price")
    private String custom8DoorPrice;


    @Expose
    @SerializedName("custom3_advance_price")
    private String custom3AdvancePrice;

    /**
     * This setter sits among the field declarations, apart from its getter and with-variant
     * further down, but it works like the other void setters.
     */
    public void setCustom3AdvancePrice(String custom3AdvancePrice) {
        this.custom3AdvancePrice = custom3AdvancePrice;
    }

    @Expose
    @SerializedName("custom4_advance_price")
    private String custom4AdvancePrice;

    @Expose
    @SerializedName("custom5_advance_price")
    private String custom5AdvancePrice;

    @Expose
    @SerializedName("custom6_advance_price")
    private String custom6AdvancePrice;

    @Expose
    @SerializedName("custom7_advance_price")
    private String custom7AdvancePrice;

    @Expose
    @SerializedName("custom8_advance_price")
    private String custom8AdvancePrice;


    @Expose
    @SerializedName("custom3_qty")
    private String custom3Qty;

    @Expose
    @SerializedName("custom4_qty")
    private String custom4Qty;

    @Expose
    @SerializedName("custom5_qty")
    private String custom5Qty;

    @Expose
    @SerializedName("custom6_qty")
    private String custom6Qty;

    @Expose
    @SerializedName("custom7_qty")
    private String custom7Qty;

    @Expose
    @SerializedName("custom8_qty")
    private String custom8Qty;



    @Expose
    @SerializedName("custom3_description")
    private String custom3Description;

    @Expose
    @SerializedName("custom4_description")
    private String custom4Description;

    @Expose
    @SerializedName("custom5_description")
    private String custom5Description;

    @Expose
    @SerializedName("custom6_description")
    private String custom6Description;

    @Expose
    @SerializedName("custom7_description")
    private String custom7Description;

    @Expose
    @SerializedName("custom8_description")
    private String custom8Description;



    /**
     * An Integer, so null means unset and is omitted from default Gson output. Gson writes any set
     * value as a JSON number, while toString wraps it in quotes like the other fields.
     */
    @Expose
    @SerializedName("ticket_sales_status")
    private Integer ticketSalesStatus;

    /**
     * Each of the six guests has a name under guest_nameN and an image under guestNl. The two
     * halves of a slot are set separately, so a name can be sent without an image or the other way
     * round.
     */
    @Expose
    @SerializedName("guest_name1")
    private String guestOneName;

    @Expose
    @SerializedName("guest1l")
    private String guestOneImage;


    @Expose
    @SerializedName("guest_name2")
    private String guestTwoName;

    @Expose
    @SerializedName("guest2l")
    private String guestTwoImage;

    @Expose
    @SerializedName("guest_name3")
    private String guestThreeName;

    @Expose
    @SerializedName("guest3l")
    private String guestThreeImage;

    @Expose
    @SerializedName("guest_name4")
    private String guestFourName;

    @Expose
    @SerializedName("guest4l")
    private String guestFourImage;

    @Expose
    @SerializedName("guest_name5")
    private String guestFiveName;

    @Expose
    @SerializedName("guest5l")
    private String guestFiveImage;

    @Expose
    @SerializedName("guest_name6")
    private String guestSixName;

    @Expose
    @SerializedName("guest6l")
    private String guestSixImage;

     /**
      * id is mapped and exposed like the other fields, but toString doesn't print it, and it has
      * only a void setter.
      */
     @Expose
    @SerializedName("id")
    private String id;

    public String getGuestOneName() {
        return guestOneName;
    }

    /**
     * Guest setters return this instead of void, so they chain directly, for example
     * req.setGuestOneName(a).setGuestOneImage(b), without a separate with-method.
     */
    public AddEventRequest setGuestOneName(String guestOneName) {
        this.guestOneName = guestOneName;
        return this;
    }

    public String getGuestOneImage() {
        return guestOneImage;
    }

    public AddEventRequest setGuestOneImage(String guestOneImage) {
        this.guestOneImage = guestOneImage;
        return this;
    }

    public String getGuestTwoName() {
        return guestTwoName;
    }

    public AddEventRequest setGuestTwoName(String guestTwoName) {
        this.guestTwoName = guestTwoName;
        return this;
    }

    public String getGuestTwoImage() {
        return guestTwoImage;
    }

    public AddEventRequest setGuestTwoImage(String guestTwoImage) {
        this.guestTwoImage = guestTwoImage;
        return this;
    }

    public String getGuestThreeName() {
        return guestThreeName;
    }

    public AddEventRequest setGuestThreeName(String guestThreeName) {
        this.guestThreeName = guestThreeName;
        return this;
    }

    public String getGuestThreeImage() {
        return guestThreeImage;
    }

    public AddEventRequest setGuestThreeImage(String guestThreeImage) {
        this.guestThreeImage = guestThreeImage;
        return this;
    }

    public String getGuestFourName() {
        return guestFourName;
    }

    public AddEventRequest setGuestFourName(String guestFourName) {
        this.guestFourName = guestFourName;
        return this;
    }

    public String getGuestFourImage() {
        return guestFourImage;
    }

    public AddEventRequest setGuestFourImage(String guestFourImage) {
        this.guestFourImage = guestFourImage;
        return this;
    }

    public String getGuestFiveName() {
        return guestFiveName;
    }

    public AddEventRequest setGuestFiveName(String guestFiveName) {
        this.guestFiveName = guestFiveName;
        return this;
    }

    public String getGuestFiveImage() {
        return guestFiveImage;
    }

    public AddEventRequest setGuestFiveImage(String guestFiveImage) {
        this.guestFiveImage = guestFiveImage;
        return this;
    }

    public String getGuestSixName() {
        return guestSixName;
    }

    public AddEventRequest setGuestSixName(String guestSixName) {
        this.guestSixName = guestSixName;
        return this;
    }

    public String getGuestSixImage() {
        return guestSixImage;
    }

    public AddEventRequest setGuestSixImage(String guestSixImage) {
        this.guestSixImage = guestSixImage;
        return this;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Like the guest setters, the coordinate setters return this. Passing null clears the value,
     * and the field is then left out of default Gson output.
     */
    public AddEventRequest setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Double getLongitude() {
        return longitude;
    }

    public AddEventRequest setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getGeneralDoorPrice() {
        return generalDoorPrice;
    }

    /**
     * Most fields come with both a void setter and a with-variant that assigns the same field and
     * returns this. The two differ only in their return value, so either form may be used in
     * chains or statements.
     */
    public void setGeneralDoorPrice(String generalDoorPrice) {
        this.generalDoorPrice = generalDoorPrice;
    }

    public AddEventRequest withGeneralDoorPrice(String generalDoorPrice) {
        this.generalDoorPrice = generalDoorPrice;
        return this;
    }

    public String getGeneralAdvancePrice() {
        return generalAdvancePrice;
    }

    public void setGeneralAdvancePrice(String generalAdvancePrice) {
        this.generalAdvancePrice = generalAdvancePrice;
    }

    public AddEventRequest withGeneralAdvancePrice(String generalAdvancePrice) {
        this.generalAdvancePrice = generalAdvancePrice;
        return this;
    }

    public String getGeneralQty() {
        return generalQty;
    }

    public void setGeneralQty(String generalQty) {
        this.generalQty = generalQty;
    }

    public AddEventRequest withGeneralQty(String generalQty) {
        this.generalQty = generalQty;
        return this;
    }

    public String getGeneralDesc() {
        return generalDesc;
    }

    public void setGeneralDesc(String generalDesc) {
        this.generalDesc = generalDesc;
    }

    public AddEventRequest withGeneralDesc(String generalDesc) {
        this.generalDesc = generalDesc;
        return this;
    }

    public String getVipDoorPrice() {
        return vipDoorPrice;
    }

    public void setVipDoorPrice(String vipDoorPrice) {
        this.vipDoorPrice = vipDoorPrice;
    }

    public AddEventRequest withVipDoorPrice(String vipDoorPrice) {
        this.vipDoorPrice = vipDoorPrice;
        return this;
    }

    public String getVipAdvancePrice() {
        return vipAdvancePrice;
    }

    public void setVipAdvancePrice(String vipAdvancePrice) {
        this.vipAdvancePrice = vipAdvancePrice;
    }

    public AddEventRequest withVipAdvancePrice(String vipAdvancePrice) {
        this.vipAdvancePrice = vipAdvancePrice;
        return this;
    }

    public String getVipQty() {
        return vipQty;
    }

    public void setVipQty(String vipQty) {
        this.vipQty = vipQty;
    }

    /**
     * The getter and setter for id sit between setVipQty and withVipQty, but they touch only id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AddEventRequest withVipQty(String vipQty) {
        this.vipQty = vipQty;
        return this;
    }

    public String getVipDesc() {
        return vipDesc;
    }

    public void setVipDesc(String vipDesc) {
        this.vipDesc = vipDesc;
    }

    public AddEventRequest withVipDesc(String vipDesc) {
        this.vipDesc = vipDesc;
        return this;
    }

    public String getCustom1Label() {
        return custom1Label;
    }

    public void setCustom1Label(String custom1Label) {
        this.custom1Label = custom1Label;
    }

    public AddEventRequest withCustom1Label(String custom1Label) {
        this.custom1Label = custom1Label;
        return this;
    }

    public String getCustom1DoorPrice() {
        return custom1DoorPrice;
    }

    public void setCustom1DoorPrice(String custom1DoorPrice) {
        this.custom1DoorPrice = custom1DoorPrice;
    }

    public AddEventRequest withCustom1DoorPrice(String custom1DoorPrice) {
        this.custom1DoorPrice = custom1DoorPrice;
        return this;
    }

    public String getCustom1AdvancePrice() {
        return custom1AdvancePrice;
    }

    public void setCustom1AdvancePrice(String custom1AdvancePrice) {
        this.custom1AdvancePrice = custom1AdvancePrice;
    }

    public AddEventRequest withCustom1AdvancePrice(String custom1AdvancePrice) {
        this.custom1AdvancePrice = custom1AdvancePrice;
        return this;
    }

    public String getCustom1Qty() {
        return custom1Qty;
    }

    public void setCustom1Qty(String custom1Qty) {
        this.custom1Qty = custom1Qty;
    }

    public AddEventRequest withCustom1Qty(String custom1Qty) {
        this.custom1Qty = custom1Qty;
        return this;
    }

    public String getCustom1Description() {
        return custom1Description;
    }

    public void setCustom1Description(String custom1Description) {
        this.custom1Description = custom1Description;
    }

    public AddEventRequest withCustom1Description(String custom1Description) {
        this.custom1Description = custom1Description;
        return this;
    }

    public String getCustom2Label() {
        return custom2Label;
    }

    public void setCustom2Label(String custom2Label) {
        this.custom2Label = custom2Label;
    }

    public AddEventRequest withCustom2Label(String custom2Label) {
        this.custom2Label = custom2Label;
        return this;
    }

    public String getCustom2DoorPrice() {
        return custom2DoorPrice;
    }

    public void setCustom2DoorPrice(String custom2DoorPrice) {
        this.custom2DoorPrice = custom2DoorPrice;
    }

    public AddEventRequest withCustom2DoorPrice(String custom2DoorPrice) {
        this.custom2DoorPrice = custom2DoorPrice;
        return this;
    }

    public String getCustom2AdvancePrice() {
        return custom2AdvancePrice;
    }

    public void setCustom2AdvancePrice(String custom2AdvancePrice) {
        this.custom2AdvancePrice = custom2AdvancePrice;
    }

    public AddEventRequest withCustom2AdvancePrice(String custom2AdvancePrice) {
        this.custom2AdvancePrice = custom2AdvancePrice;
        return this;
    }

    public String getCustom2Qty() {
        return custom2Qty;
    }

    public void setCustom2Qty(String custom2Qty) {
        this.custom2Qty = custom2Qty;
    }

    public AddEventRequest withCustom2Qty(String custom2Qty) {
        this.custom2Qty = custom2Qty;
        return this;
    }

    public String getCustom2Description() {
        return custom2Description;
    }

    public void setCustom2Description(String custom2Description) {
        this.custom2Description = custom2Description;
    }

    public AddEventRequest withCustom2Description(String custom2Description) {
        this.custom2Description = custom2Description;
        return this;
    }

    public String getCustom3Label() {
        return custom3Label;
    }

    public void setCustom3Label(String custom3Label) {
        this.custom3Label = custom3Label;
    }

    public AddEventRequest withCustom3Label(String custom3Label) {
        this.custom3Label = custom3Label;
        return this;
    }

    public void setCustom4Label(String custom4Label) {
        this.custom4Label = custom4Label;
    }

    public AddEventRequest withCustom4Label(String custom4Label) {
        this.custom4Label = custom4Label;
        return this;
    }

    public void setCustom5Label(String custom5Label) {
        this.custom5Label = custom5Label;
    }

    public AddEventRequest withCustom5Label(String custom5Label) {
        this.custom5Label = custom5Label;
        return this;
    }

    public void setCustom6Label(String custom6Label) {
        this.custom6Label = custom6Label;
    }

    public AddEventRequest withCustom6Label(String custom6Label) {
        this.custom6Label = custom6Label;
        return this;
    }

    public void setCustom7Label(String custom7Label) {
        this.custom7Label = custom7Label;
    }

    public AddEventRequest withCustom7Label(String custom7Label) {
        this.custom7Label = custom7Label;
        return this;
    }

    public void setCustom8Label(String custom8Label) {
        this.custom8Label = custom8Label;
    }

    public AddEventRequest withCustom8Label(String custom8Label) {
        this.custom8Label = custom8Label;
        return this;
    }

    public String getCustom3DoorPrice() {
        return custom3DoorPrice;
    }

    public void setCustom3DoorPrice(String custom3DoorPrice) {
        this.custom3DoorPrice = custom3DoorPrice;
    }

    public AddEventRequest withCustom3DoorPrice(String custom3DoorPrice) {
        this.custom3DoorPrice = custom3DoorPrice;
        return this;
    }

    public void setCustom4DoorPrice(String custom4DoorPrice) {
        this.custom4DoorPrice = custom4DoorPrice;
    }

    public AddEventRequest withCustom4DoorPrice(String custom4DoorPrice) {
        this.custom4DoorPrice = custom4DoorPrice;
        return this;
    }

    public void setCustom5DoorPrice(String custom5DoorPrice) {
        this.custom5DoorPrice = custom5DoorPrice;
    }

    public AddEventRequest withCustom5DoorPrice(String custom5DoorPrice) {
        this.custom5DoorPrice = custom5DoorPrice;
        return this;
    }

    public void setCustom6DoorPrice(String custom6DoorPrice) {
        this.custom6DoorPrice = custom6DoorPrice;
    }

    public AddEventRequest withCustom6DoorPrice(String custom6DoorPrice) {
        this.custom6DoorPrice = custom6DoorPrice;
        return this;
    }

    public void setCustom7DoorPrice(String custom7DoorPrice) {
        this.custom7DoorPrice = custom7DoorPrice;
    }

    public AddEventRequest withCustom7DoorPrice(String custom7DoorPrice) {
        this.custom7DoorPrice = custom7DoorPrice;
        return this;
    }

    public void setCustom8DoorPrice(String custom8DoorPrice) {
        this.custom8DoorPrice = custom8DoorPrice;
    }

    public AddEventRequest withCustom8DoorPrice(String custom8DoorPrice) {
        this.custom8DoorPrice = custom8DoorPrice;
        return this;
    }

    public String getCustom3AdvancePrice() {
        return custom3AdvancePrice;
    }

    public AddEventRequest withCustom3AdvancePrice(String custom3AdvancePrice) {
        this.custom3AdvancePrice = custom3AdvancePrice;
        return this;
    }

    public String getCustom4AdvancePrice() {
        return custom4AdvancePrice;
    }

    public void setCustom4AdvancePrice(String custom4AdvancePrice) {
        this.custom4AdvancePrice = custom4AdvancePrice;
    }

    public AddEventRequest withCustom4AdvancePrice(String custom4AdvancePrice) {
        this.custom4AdvancePrice = custom4AdvancePrice;
        return this;
    }

    public String getCustom5AdvancePrice() {
        return custom5AdvancePrice;
    }

    public void setCustom5AdvancePrice(String custom5AdvancePrice) {
        this.custom5AdvancePrice = custom5AdvancePrice;
    }

    public AddEventRequest withCustom5AdvancePrice(String custom5AdvancePrice) {
        this.custom5AdvancePrice = custom5AdvancePrice;
        return this;
    }

    public String getCustom6AdvancePrice() {
        return custom6AdvancePrice;
    }

    public void setCustom6AdvancePrice(String custom6AdvancePrice) {
        this.custom6AdvancePrice = custom6AdvancePrice;
    }

    public AddEventRequest withCustom6AdvancePrice(String custom6AdvancePrice) {
        this.custom6AdvancePrice = custom6AdvancePrice;
        return this;
    }

    public String getCustom7AdvancePrice() {
        return custom7AdvancePrice;
    }

    public void setCustom7AdvancePrice(String custom7AdvancePrice) {
        this.custom7AdvancePrice = custom7AdvancePrice;
    }

    public AddEventRequest withCustom7AdvancePrice(String custom7AdvancePrice) {
        this.custom7AdvancePrice = custom7AdvancePrice;
        return this;
    }

    public String getCustom8AdvancePrice() {
        return custom8AdvancePrice;
    }

    public void setCustom8AdvancePrice(String custom8AdvancePrice) {
        this.custom8AdvancePrice = custom8AdvancePrice;
    }

    public AddEventRequest withCustom8AdvancePrice(String custom8AdvancePrice) {
        this.custom8AdvancePrice = custom8AdvancePrice;
        return this;
    }

    public String getCustom3Qty() {
        return custom3Qty;
    }

    public void setCustom3Qty(String custom3Qty) {
        this.custom3Qty = custom3Qty;
    }

    public AddEventRequest withCustom3Qty(String custom3Qty) {
        this.custom3Qty = custom3Qty;
        return this;
    }

    public String getCustom4Qty() {
        return custom4Qty;
    }

    public void setCustom4Qty(String custom4Qty) {
        this.custom4Qty = custom4Qty;
    }

    public AddEventRequest withCustom4Qty(String custom4Qty) {
        this.custom4Qty = custom4Qty;
        return this;
    }

    public String getCustom5Qty() {
        return custom5Qty;
    }

    public void setCustom5Qty(String custom5Qty) {
        this.custom5Qty = custom5Qty;
    }

    public AddEventRequest withCustom5Qty(String custom5Qty) {
        this.custom5Qty = custom5Qty;
        return this;
    }

    public String getCustom6Qty() {
        return custom6Qty;
    }

    public void setCustom6Qty(String custom6Qty) {
        this.custom6Qty = custom6Qty;
    }

    public AddEventRequest withCustom6Qty(String custom6Qty) {
        this.custom6Qty = custom6Qty;
        return this;
    }

    public String getCustom7Qty() {
        return custom7Qty;
    }

    public void setCustom7Qty(String custom7Qty) {
        this.custom7Qty = custom7Qty;
    }

    public AddEventRequest withCustom7Qty(String custom7Qty) {
        this.custom7Qty = custom7Qty;
        return this;
    }

    public String getCustom8Qty() {
        return custom8Qty;
    }

    public void setCustom8Qty(String custom8Qty) {
        this.custom8Qty = custom8Qty;
    }

    public AddEventRequest withCustom8Qty(String custom8Qty) {
        this.custom8Qty = custom8Qty;
        return this;
    }

    public String getCustom3Description() {
        return custom3Description;
    }

    public void setCustom3Description(String custom3Description) {
        this.custom3Description = custom3Description;
    }

    public AddEventRequest withCustom3Description(String custom3Description) {
        this.custom3Description = custom3Description;
        return this;
    }

    public String getCustom4Description() {
        return custom4Description;
    }

    public void setCustom4Description(String custom4Description) {
        this.custom4Description = custom4Description;
    }

    public AddEventRequest withCustom4Description(String custom4Description) {
        this.custom4Description = custom4Description;
        return this;
    }

    public String getCustom5Description() {
        return custom5Description;
    }

    public void setCustom5Description(String custom5Description) {
        this.custom5Description = custom5Description;
    }

    public AddEventRequest withCustom5Description(String custom5Description) {
        this.custom5Description = custom5Description;
        return this;
    }

    public String getCustom6Description() {
        return custom6Description;
    }

    public void setCustom6Description(String custom6Description) {
        this.custom6Description = custom6Description;
    }

    public AddEventRequest withCustom6Description(String custom6Description) {
        this.custom6Description = custom6Description;
        return this;
    }

    public String getCustom7Description() {
        return custom7Description;
    }

    public void setCustom7Description(String custom7Description) {
        this.custom7Description = custom7Description;
    }

    public AddEventRequest withCustom7Description(String custom7Description) {
        this.custom7Description = custom7Description;
        return this;
    }

    public String getCustom8Description() {
        return custom8Description;
    }

    public void setCustom8Description(String custom8Description) {
        this.custom8Description = custom8Description;
    }

    public AddEventRequest withCustom8Description(String custom8Description) {
        this.custom8Description = custom8Description;
        return this;
    }

    public Integer getTicketSalesStatus() {
        return ticketSalesStatus;
    }

    public void setTicketSalesStatus(Integer ticketSalesStatus) {
        this.ticketSalesStatus = ticketSalesStatus;
    }

    public AddEventRequest withTicketSalesStatus(Integer ticketSalesStatus) {
        this.ticketSalesStatus = ticketSalesStatus;
        return this;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    /**
     * The accessor names keep the underscore of the field, so tools that derive property names
     * from getters see a property named after event_type, not eventType.
     */
    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public AddEventRequest withEventname(String eventname) {
        this.eventname = eventname;
        return this;
    }


    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public AddEventRequest withStartdate(String startdate) {
        this.startdate = startdate;
        return this;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public AddEventRequest withStarttime(String starttime) {
        this.starttime = starttime;
        return this;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public AddEventRequest withEnddate(String enddate) {
        this.enddate = enddate;
        return this;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public AddEventRequest withEndtime(String endtime) {
        this.endtime = endtime;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public AddEventRequest withCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public AddEventRequest withCity(String city) {
        this.city = city;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public AddEventRequest withCategory(String category) {
        this.category = category;
        return this;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public AddEventRequest withVenue(String venue) {
        this.venue = venue;
        return this;
    }

    public String getVenueaddress() {
        return venueaddress;
    }

    public void setVenueaddress(String venueaddress) {
        this.venueaddress = venueaddress;
    }

    public AddEventRequest withVenueaddress(String venueaddress) {
        this.venueaddress = venueaddress;
        return this;
    }

    public String getSpecialguest() {
        return specialguest;
    }

    public void setSpecialguest(String specialguest) {
        this.specialguest = specialguest;
    }

    public AddEventRequest withSpecialguest(String specialguest) {
        this.specialguest = specialguest;
        return this;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(String otherinfo) {
        this.otherinfo = otherinfo;
    }

    public AddEventRequest withOtherinfo(String otherinfo) {
        this.otherinfo = otherinfo;
        return this;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public AddEventRequest withIsfree(String isfree) {
        this.isfree = isfree;
        return this;
    }

    public String getHflyer() {
        return hflyer;
    }

    public void setHflyer(String hflyer) {
        this.hflyer = hflyer;
    }

    public AddEventRequest withHflyer(String hflyer) {
        this.hflyer = hflyer;
        return this;
    }

    public String getHorizontalFlyer() {
        return horizontalFlyer;
    }

    public void setHorizontalFlyer(String horizontalFlyer) {
        this.horizontalFlyer = horizontalFlyer;
    }

    public String getFlyer1() {
        return flyer1;
    }

    public void setFlyer1(String flyer1) {
        this.flyer1 = flyer1;
    }

    public AddEventRequest withFlyer1(String flyer1) {
        this.flyer1 = flyer1;
        return this;
    }

    public String getFlyer1l() {
        return flyer1l;
    }

    public void setFlyer1l(String flyer1l) {
        this.flyer1l = flyer1l;
    }

    public AddEventRequest withFlyer1l(String flyer1l) {
        this.flyer1l = flyer1l;
        return this;
    }

    public String getFlyer2() {
        return flyer2;
    }

    public void setFlyer2(String flyer2) {
        this.flyer2 = flyer2;
    }

    public AddEventRequest withFlyer2(String flyer2) {
        this.flyer2 = flyer2;
        return this;
    }

    public String getFlyer2l() {
        return flyer2l;
    }

    public void setFlyer2l(String flyer2l) {
        this.flyer2l = flyer2l;
    }

    public AddEventRequest withFlyer2l(String flyer2l) {
        this.flyer2l = flyer2l;
        return this;
    }

    /**
     * Returns the value stored under the host_id key and read back by Gson; nothing here fills it
     * automatically.
     */
    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Returns the field that Gson maps to host_email, which is a different name from this getter.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }




    private Country objCountry;

    public Country getObjCountry() {
        return objCountry;
    }

    public void setObjCountry(Country objCountry) {
        this.objCountry = objCountry;
    }

    /**
     * Builds the text by concatenation, so a null field prints as 'null' in quotes. For example,
     * an unset latitude shows as latitude='null'. The output covers tiers up to custom3 only, and
     * leaves out event_type, horizontalFlyer, id and custom4 through custom8. A field added later
     * appears here only if it is appended by hand.
     */
    @Override
    public String toString() {
        // objCountry is the last entry and is printed without quotes, using Country's own
        // toString, or null when it is unset.
        return "AddEventRequest{" +
                "eventname='" + eventname + '\'' +
                ", startdate='" + startdate + '\'' +
                ", starttime='" + starttime + '\'' +
                ", enddate='" + enddate + '\'' +
                ", endtime='" + endtime + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", category='" + category + '\'' +
                ", venue='" + venue + '\'' +
                ", venueaddress='" + venueaddress + '\'' +
                ", specialguest='" + specialguest + '\'' +
                ", otherinfo='" + otherinfo + '\'' +
                ", isfree='" + isfree + '\'' +
                ", hflyer='" + hflyer + '\'' +
                ", flyer1='" + flyer1 + '\'' +
                ", flyer1l='" + flyer1l + '\'' +
                ", flyer2='" + flyer2 + '\'' +
                ", flyer2l='" + flyer2l + '\'' +
                ", hostId='" + hostId + '\'' +
                ", email='" + email + '\'' +
                ", generalDoorPrice='" + generalDoorPrice + '\'' +
                ", generalAdvancePrice='" + generalAdvancePrice + '\'' +
                ", generalQty='" + generalQty + '\'' +
                ", generalDesc='" + generalDesc + '\'' +
                ", vipDoorPrice='" + vipDoorPrice + '\'' +
                ", vipAdvancePrice='" + vipAdvancePrice + '\'' +
                ", vipQty='" + vipQty + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", vipDesc='" + vipDesc + '\'' +
                ", custom1Label='" + custom1Label + '\'' +
                ", custom1DoorPrice='" + custom1DoorPrice + '\'' +
                ", custom1AdvancePrice='" + custom1AdvancePrice + '\'' +
                ", custom1Qty='" + custom1Qty + '\'' +
                ", custom1Description='" + custom1Description + '\'' +
                ", custom2Label='" + custom2Label + '\'' +
                ", custom2DoorPrice='" + custom2DoorPrice + '\'' +
                ", custom2AdvancePrice='" + custom2AdvancePrice + '\'' +
                ", custom2Qty='" + custom2Qty + '\'' +
                ", custom2Description='" + custom2Description + '\'' +
                ", custom3Label='" + custom3Label + '\'' +
                ", custom3DoorPrice='" + custom3DoorPrice + '\'' +
                ", custom3AdvancePrice='" + custom3AdvancePrice + '\'' +
                ", custom3Qty='" + custom3Qty + '\'' +
                ", custom3Description='" + custom3Description + '\'' +
                ", ticketSalesStatus='" + ticketSalesStatus + '\'' +
                ", guestOneName='" + guestOneName + '\'' +
                ", guestOneImage='" + guestOneImage + '\'' +
                ", guestTwoName='" + guestTwoName + '\'' +
                ", guestTwoImage='" + guestTwoImage + '\'' +
                ", guestThreeName='" + guestThreeName + '\'' +
                ", guestThreeImage='" + guestThreeImage + '\'' +
                ", guestFourName='" + guestFourName + '\'' +
                ", guestFourImage='" + guestFourImage + '\'' +
                ", guestFiveName='" + guestFiveName + '\'' +
                ", guestFiveImage='" + guestFiveImage + '\'' +
                ", guestSixName='" + guestSixName + '\'' +
                ", guestSixImage='" + guestSixImage + '\'' +
                ", objCountry=" + objCountry +
                '}';
    }

    /**
     * Writes values into the EventDetail objects of listEvent and leaves this AddEventRequest
     * untouched. Scalar values go onto the first element, and admission entries are added to that
     * same element once per list item. Only JSONException is caught: the stack trace is printed
     * and the method returns normally, so the caller gets no signal. Values already set before the
     * failure stay on the element. Any other exception thrown here propagates to the caller.
     */
    public void eventDetailFromJSON(ArrayList<EventDetail> listEvent) {
        try {
            // A null or empty list skips everything, so the method returns without changing
            // anything.
            if (listEvent != null && listEvent.size() != 0) {
            JSONObject json=new JSONObject("");
            // All scalar values and all admission entries go onto this first element; the other
            // elements of the list are only read inside the loop.
            EventDetail tmpEvent = listEvent.get(0);
            // Each value is read by key with getString, which throws JSONException when the key is
            // absent. One missing key, such as phone, therefore stops all later assignments,
            // including the coordinates and every admission entry.
            tmpEvent.setName(json.getString("name"));
            tmpEvent.setDate(json.getString("date"));
            tmpEvent.setTime(json.getString("time"));

            tmpEvent.setVenue(json.getString("venue"));
            tmpEvent.setVenueaddress(json.getString("venueaddress"));

            tmpEvent.setPhone(json.getString("phone"));
            tmpEvent.setSpecialguests(json.getString("specialguests"));
            tmpEvent.setWeblink(json.getString("weblink"));
            tmpEvent.setOtherinfo(json.getString("otherinfo"));

            tmpEvent.setHorizontalFlyer(json.getString("horizontalFlyer"));
            tmpEvent.setFlyer1(json.getString("flyer1"));
            tmpEvent.setFlyer2(json.getString("flyer2"));

            tmpEvent.setFlyer1large(json.getString("flyer1large"));
            tmpEvent.setFlyer2large(json.getString("flyer2large"));

            // Only the exact text "1" sets the flag. "true", "01" or " 1" all give false, and the
            // same rule applies to foodInclusive and supremeTicketing.
            tmpEvent.setDrinkInclusive("1".equals(json.getString("drinkInclusive")));
            tmpEvent.setFoodInclusive("1".equals(json.getString("foodInclusive")));

            // mobileTicketing and emailNotification are passed through as raw strings, unlike the
            // three flags around them that are reduced to booleans.
            tmpEvent.setMobileTicketing(json.getString("mobileTicketing"));
            tmpEvent.setSupremeTicketing("1".equals(json.getString("supremeTicketing")));
            tmpEvent.setEmailNotification(json.getString("emailNotification"));

            // Both coordinates are read before either is stored, so a missing longitude key throws
            // before latitude is set.
            String venueLatitude = json.getString("latitude");
            String venueLongitude = json.getString("longitude");
            // The pair is stored only when CommonUtils.isDataGiven accepts both values. If either
            // is rejected, the element keeps the coordinates it already had, rather than getting
            // one new coordinate and one old.
            if (CommonUtils.isDataGiven(venueLatitude) && CommonUtils.isDataGiven(venueLongitude)) {
                tmpEvent.setLatitude(venueLatitude);
                tmpEvent.setLongitude(venueLongitude);
            }

            // The loop starts at index 0, so the first element also contributes admission entries.
            // With two elements, the first element receives ten addEventAdmission calls: general,
            // VIP and custom1 to custom3 for each element.
            for (int idx = 0; idx < listEvent.size(); idx++) {
                // String.valueOf calls the element's toString, or gives "null" for a null element.
                // The result then has to be JSON text containing the keys read below, or
                // JSONObject throws JSONException.
                JSONObject jsonObj = new JSONObject(String.valueOf(listEvent.get(idx)));

                // One price type is read per element and passed to all five admission entries
                // built from that element.
                EventPriceType priceType = EventPriceType.byName(jsonObj.getString("pricetype"));

                // The two fixed tiers get hard-coded labels, "General" and "V.I.P", and only their
                // values come from the JSON keys general and vip.
                EventDetail.EventAdmissionType type = EventDetail.EventAdmissionType.GENERAL;
                tmpEvent.addEventAdmission(type,priceType,"General",jsonObj.getString("general"));

                type = EventDetail.EventAdmissionType.VIP;
                // type is reused and reassigned before each call, so each addEventAdmission call
                // gets the admission type named just above it.
                tmpEvent.addEventAdmission(type,priceType,"V.I.P",jsonObj.getString("vip"));

                // Each custom tier takes both its label and its value from the element's JSON,
                // using the keys customN_label and customN_value. Only tiers 1 to 3 are read here.
                String labelKey = "custom1_label";
                String valueKey = "custom1_value";
                type = EventDetail.EventAdmissionType.CUSTOM1;
                // A missing custom1 key stops the current element's processing at this point.
                // GENERAL and VIP have already been added for that element, and the remaining list
                // items are never reached.
                tmpEvent.addEventAdmission(type,priceType,jsonObj.getString(labelKey),jsonObj.getString(valueKey));

                labelKey = "custom2_label";
                valueKey = "custom2_value";
                type = EventDetail.EventAdmissionType.CUSTOM2;
                tmpEvent.addEventAdmission(type,priceType,jsonObj.getString(labelKey),jsonObj.getString(valueKey));

                labelKey = "custom3_label";
                valueKey = "custom3_value";
                type = EventDetail.EventAdmissionType.CUSTOM3;
                tmpEvent.addEventAdmission(type,priceType,jsonObj.getString(labelKey),jsonObj.getString(valueKey));
        }
            }
        } catch (JSONException e) {
            // Prints the stack trace and returns normally. The caller gets no return value or
            // exception to show that the copy stopped early.
            e.printStackTrace();
        }
    }

    /**
     * A static accessor that returns the fixed serialVersionUID constant declared at the top of
     * the class.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
