/*
 * Holds ticket sale counts, per-category quantities and labels for an event, filled by Gson from
 * JSON. Gson matches each field to the key named in its @SerializedName annotation, not to the
 * Java field name. The class is used both for the outer response and for the per-event data: the
 * "results" key nests one TicketSoldModel and the "result" key nests a list of them, so the counts
 * may sit on an inner instance rather than on the one returned from parsing. Primitive int
 * counters read as 0 when their key is missing, while Integer quantities, Strings and lists stay
 * null. Every getter and setter only reads or writes its own field, with no checks, copies or
 * derived values.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so an instance can go through Java serialization as one object; that
 * also needs every element of its lists and its nested instance to be serializable, otherwise
 * writing it throws NotSerializableException.
 */
public class TicketSoldModel implements Serializable {

/**
 * Gson reads this field from the key in the annotation, so the Java name can change freely, but
 * editing the annotation string stops that key from being read. Each annotation value must stay
 * unique within the class, because Gson rejects a class that maps two fields to one JSON name.
 */
@SerializedName("generalticket_total")
    private int generalticket_total;
/**
 * The numbered custom categories share one shape: a _qty_total and a _qty_sold int, plus Label,
 * Value, Qty and Description fields. Categories 1 to 3 also carry a QtyLeft field; categories 4 to
 * 8 do not.
 */
@SerializedName("custom1_qty_total")
    private int custom1_qty_total;
@SerializedName("vipticket_total")
    private int vipticket_total;
@SerializedName("custom2_qty_total")
    private int custom2_qty_total;
@SerializedName("custom3_qty_total")
    private int custom3_qty_total;
/**
 * Read from the "clamied_tickets" key. It stays null, not empty, when the key is absent or null in
 * the JSON, so check for null before iterating.
 */
@SerializedName("clamied_tickets")
    private ArrayList<ArrivalListModel> arrivalListModels;
/**
 * This count and totalClaimed_Tickets are taken straight from the JSON; no code here derives them
 * from arrivalListModels or keeps them in step with each other.
 */
@SerializedName("ticketunclaimedTickets")
    private int ticketunclaimedTickets;
@SerializedName("totalClaimed_Tickets")
    private int totalClaimed_Tickets;
/**
 * Sold counters are plain ints. Gson leaves a primitive at its default when the key is missing or
 * set to JSON null, so a reading of 0 can mean either "none sold" or "not sent".
 */
@SerializedName("generalticket_sold")
    private int generalticket_sold;
@SerializedName("custom1_qty_sold")
    private int custom1_qty_sold;
@SerializedName("custom2_qty_sold")
    private int custom2_qty_sold;
@SerializedName("custom3_qty_sold")
    private int custom3_qty_sold;
@SerializedName("vipticket_sold")
    private int vipticket_sold;
/**
 * Package-private, so code in the same package can read it without the getter. It maps the
 * "results" key to a single nested instance, which can carry its own nested data in turn. If the
 * JSON holds an array under this key, Gson fails with a JsonSyntaxException instead of filling the
 * field.
 */
@SerializedName("results")
    TicketSoldModel ticketSoldModels;
    /**
     * Package-private like the nested result fields. It stays null when "downloaded_source" is
     * absent.
     */
    @SerializedName("downloaded_source")
    ArrayList<DownloadedSource> downloadedSources;

/**
 * Integer rather than int, so a missing or null quantity stays null. Unboxing it, as in int q =
 * getGeneralQty(), then throws NullPointerException.
 */
@SerializedName("generalQty")
    private Integer generalQty;
/**
 * The description strings are stored as received. Each is null when its key is absent.
 */
@SerializedName("generalDescription")
    private String generalDescription;
@SerializedName("vipDescription")
    private String vipDescription;

/**
 * The label and value for each custom category are Strings, including Value. Any arithmetic on a
 * Value needs parsing first, and Integer.parseInt throws NumberFormatException on null or on
 * non-numeric text.
 */
@SerializedName("custom1Label")
    private String custom1Label;
@SerializedName("custom1Value")
    private String custom1Value;
/**
 * Same null rule as generalQty: a missing custom1Qty is null, not 0.
 */
@SerializedName("custom1Qty")
    private Integer custom1Qty;
@SerializedName("custom1Description")
    private String custom1Description;

@SerializedName("custom2Label")
    private String custom2Label;
@SerializedName("custom2Value")
    private String custom2Value;
@SerializedName("custom2Qty")
    private Integer custom2Qty;
@SerializedName("custom2Description")
    private String custom2Description;

@SerializedName("custom3Label")
    private String custom3Label;
@SerializedName("custom3Value")
    private String custom3Value;
@SerializedName("custom3Qty")
    private Integer custom3Qty;
@SerializedName("custom3Description")
    private String custom3Description;

/**
 * Category 4 repeats the category 1 to 3 pattern but has no QtyLeft field.
 */
@SerializedName("custom4Label")
    private String custom4Label;
@SerializedName("custom4Value")
    private String custom4Value;
@SerializedName("custom4Qty")
    private Integer custom4Qty;
@SerializedName("custom4Description")
    private String custom4Description;

@SerializedName("custom5Label")
    private String custom5Label;
@SerializedName("custom5Value")
    private String custom5Value;
@SerializedName("custom5Qty")
    private Integer custom5Qty;
@SerializedName("custom5Description")
    private String custom5Description;

@SerializedName("custom6Label")
    private String custom6Label;
@SerializedName("custom6Value")
    private String custom6Value;
@SerializedName("custom6Qty")
    private Integer custom6Qty;
@SerializedName("custom6Description")
    private String custom6Description;

@SerializedName("custom7Label")
    private String custom7Label;
@SerializedName("custom7Value")
    private String custom7Value;
@SerializedName("custom7Qty")
    private Integer custom7Qty;
@SerializedName("custom7Description")
    private String custom7Description;
/**
 * Its key is "custom4_qty_total"; it defaults to 0 when the key is missing, like the other
 * _qty_total ints.
 */
@SerializedName("custom4_qty_total")
    private int custom4_qty_total;

    /**
     * This getter comes before its field's declaration further down. Java resolves members across
     * the whole class body, and where a field is declared has no effect on Gson's mapping.
     */
    public int getCustom5_qty_total() {
        return custom5_qty_total;
    }

    public void setCustom5_qty_total(int custom5_qty_total) {
        this.custom5_qty_total = custom5_qty_total;
    }

    public int getCustom6_qty_total() {
        return custom6_qty_total;
    }

    public void setCustom6_qty_total(int custom6_qty_total) {
        this.custom6_qty_total = custom6_qty_total;
    }

    public int getCustom7_qty_total() {
        return custom7_qty_total;
    }

    public void setCustom7_qty_total(int custom7_qty_total) {
        this.custom7_qty_total = custom7_qty_total;
    }

    /**
     * Returns 0 when "custom4_qty_sold" was absent, so a caller cannot tell a true zero from a
     * missing value.
     */
    public int getCustom4_qty_sold() {
        return custom4_qty_sold;
    }

    public void setCustom4_qty_sold(int custom4_qty_sold) {
        this.custom4_qty_sold = custom4_qty_sold;
    }

    public int getCustom5_qty_sold() {
        return custom5_qty_sold;
    }

    public void setCustom5_qty_sold(int custom5_qty_sold) {
        this.custom5_qty_sold = custom5_qty_sold;
    }

    public int getCustom6_qty_sold() {
        return custom6_qty_sold;
    }

    public void setCustom6_qty_sold(int custom6_qty_sold) {
        this.custom6_qty_sold = custom6_qty_sold;
    }

    public int getCustom7_qty_sold() {
        return custom7_qty_sold;
    }

    public void setCustom7_qty_sold(int custom7_qty_sold) {
        this.custom7_qty_sold = custom7_qty_sold;
    }

    /**
     * Backed by the field read from "custom4_qty_total", which is declared near the top of the
     * class.
     */
    public int getCustom4_qty_total() {
        return custom4_qty_total;
    }

    /**
     * Declared between accessors; its annotation applies the same way as on the fields at the top.
     */
    @SerializedName("custom5_qty_total")
    private int custom5_qty_total;

    public void setCustom4_qty_total(int custom4_qty_total) {
        this.custom4_qty_total = custom4_qty_total;
    }

    @SerializedName("custom6_qty_total")
    private int custom6_qty_total;
@SerializedName("custom7_qty_total")
    private int custom7_qty_total;
@SerializedName("custom4_qty_sold")
    private int custom4_qty_sold;
@SerializedName("custom5_qty_sold")
    private int custom5_qty_sold;
@SerializedName("custom6_qty_sold")
    private int custom6_qty_sold;
@SerializedName("custom7_qty_sold")
    private int custom7_qty_sold;
/**
 * Four complimentary counts are kept: a base value, a total, a sold count and a left count. Each
 * is parsed on its own. Nothing here computes one from the others, so with a total of 10, a sold
 * count of 4 and no "complimentry_tickets_left" key, the left count reads 0, not 6.
 */
@SerializedName("complimentry_tickets")
    private int complimentry_tickets;
@SerializedName("complimentry_tickets_qty_total")
    private int complimentry_tickets_qty_total;
@SerializedName("complimentry_tickets_qty_sold")
    private int complimentry_tickets_qty_sold;

@SerializedName("complimentry_tickets_left")
    private int complimentry_tickets_left;
/**
 * The QtyLeft fields exist only for general, vip and custom 1 to 3. Each is an Integer and is null
 * when its key is absent.
 */
@SerializedName("generalQtyLeft")
    private Integer generalQtyLeft;
@SerializedName("custom1QtyLeft")
    private Integer custom1QtyLeft;
@SerializedName("custom2QtyLeft")
    private Integer custom2QtyLeft;
@SerializedName("custom3QtyLeft")
    private Integer custom3QtyLeft;
/**
 * vipQty and vipQtyLeft are Integers, unlike vipticket_total and vipticket_sold, which are ints.
 * The same category can therefore read null through one getter and 0 through another.
 */
@SerializedName("vipQty")
    private Integer vipQty;
@SerializedName("vipQtyLeft")
    private Integer vipQtyLeft;
/**
 * general and vip are free-form Strings, kept apart from the numeric quantity fields for those
 * categories.
 */
@SerializedName("general")
    private String general;
@SerializedName("vip")
    private String vip;
/**
 * Kept as a String, so no numeric format is enforced when it is parsed.
 */
@SerializedName("eventid")
    private String eventid;
/**
 * Maps "result" (singular) to a list, separate from the single-object "results" key. Each is read
 * on its own and stays null when its key is absent, so code must check whichever one it expects.
 */
@SerializedName("result")
    ArrayList<TicketSoldModel> ticketSoldModel;
/**
 * Read as-is from "totalpurcahsed_tickets"; it is not a sum of the per-category sold counts.
 */
@SerializedName("totalpurcahsed_tickets")
    private int totalpurcahsed_tickets;

    /**
     * The category 8 fields follow the same pattern as categories 4 to 7: a label, a String value,
     * an Integer quantity, a description, and int sold and total counters.
     */
    @SerializedName("custom8Label")
    private String custom8Label;

    @SerializedName("custom8Value")
    private String custom8Value;

    @SerializedName("custom8Qty")
    private Integer custom8Qty;

    @SerializedName("custom8Description")
    private String custom8Description;
    @SerializedName("custom8_qty_sold")
    private int custom8_qty_sold;

    @SerializedName("custom8_qty_total")
    private int custom8_qty_total;

    /**
     * The matching setter appears further down, after the category 7 accessors.
     */
    public int getComplimentry_tickets() {
        return complimentry_tickets;
    }

    public String getCustom4Label() {
        return custom4Label;
    }

    public void setCustom4Label(String custom4Label) {
        this.custom4Label = custom4Label;
    }

    public String getCustom4Value() {
        return custom4Value;
    }

    public void setCustom4Value(String custom4Value) {
        this.custom4Value = custom4Value;
    }

    /**
     * May return null; unbox it only after a null check.
     */
    public Integer getCustom4Qty() {
        return custom4Qty;
    }

    public void setCustom4Qty(Integer custom4Qty) {
        this.custom4Qty = custom4Qty;
    }

    public String getCustom4Description() {
        return custom4Description;
    }

    public void setCustom4Description(String custom4Description) {
        this.custom4Description = custom4Description;
    }

    public String getCustom5Label() {
        return custom5Label;
    }

    public void setCustom5Label(String custom5Label) {
        this.custom5Label = custom5Label;
    }

    public String getCustom5Value() {
        return custom5Value;
    }

    public void setCustom5Value(String custom5Value) {
        this.custom5Value = custom5Value;
    }

    public Integer getCustom5Qty() {
        return custom5Qty;
    }

    public void setCustom5Qty(Integer custom5Qty) {
        this.custom5Qty = custom5Qty;
    }

    public String getCustom5Description() {
        return custom5Description;
    }

    public void setCustom5Description(String custom5Description) {
        this.custom5Description = custom5Description;
    }

    public String getCustom6Label() {
        return custom6Label;
    }

    public void setCustom6Label(String custom6Label) {
        this.custom6Label = custom6Label;
    }

    public String getCustom6Value() {
        return custom6Value;
    }

    public void setCustom6Value(String custom6Value) {
        this.custom6Value = custom6Value;
    }

    public Integer getCustom6Qty() {
        return custom6Qty;
    }

    public void setCustom6Qty(Integer custom6Qty) {
        this.custom6Qty = custom6Qty;
    }

    public String getCustom6Description() {
        return custom6Description;
    }

    public void setCustom6Description(String custom6Description) {
        this.custom6Description = custom6Description;
    }

    public String getCustom7Label() {
        return custom7Label;
    }

    public void setCustom7Label(String custom7Label) {
        this.custom7Label = custom7Label;
    }

    public String getCustom7Value() {
        return custom7Value;
    }

    public void setCustom7Value(String custom7Value) {
        this.custom7Value = custom7Value;
    }

    public Integer getCustom7Qty() {
        return custom7Qty;
    }

    public void setCustom7Qty(Integer custom7Qty) {
        this.custom7Qty = custom7Qty;
    }

    public String getCustom7Description() {
        return custom7Description;
    }

    public void setCustom7Description(String custom7Description) {
        this.custom7Description = custom7Description;
    }

    /**
     * Writes only the base complimentary count. The total, sold and left fields keep their own
     * values.
     */
    public void setComplimentry_tickets(int complimentry_tickets) {
        this.complimentry_tickets = complimentry_tickets;
    }

    /**
     * Returns the parsed left count as-is, or 0 if the key was missing. It is not recomputed from
     * the total and the sold count.
     */
    public int getComplimentry_tickets_left() {
        return complimentry_tickets_left;
    }

    public void setComplimentry_tickets_left(int complimentry_tickets_left) {
        this.complimentry_tickets_left = complimentry_tickets_left;
    }

    public int getComplimentry_tickets_qty_sold() {
        return complimentry_tickets_qty_sold;
    }

    public void setComplimentry_tickets_qty_sold(int complimentry_tickets_qty_sold) {
        this.complimentry_tickets_qty_sold = complimentry_tickets_qty_sold;
    }

    public int getComplimentry_tickets_qty_total() {
        return complimentry_tickets_qty_total;
    }

    public void setComplimentry_tickets_qty_total(int complimentry_tickets_qty_total) {
        this.complimentry_tickets_qty_total = complimentry_tickets_qty_total;
    }

    public int getGeneralticket_total() {
        return generalticket_total;
    }

    public void setGeneralticket_total(int generalticket_total) {
        this.generalticket_total = generalticket_total;
    }

    public int getCustom1_qty_total() {
        return custom1_qty_total;
    }

    public void setCustom1_qty_total(int custom1_qty_total) {
        this.custom1_qty_total = custom1_qty_total;
    }

    public int getVipticket_total() {
        return vipticket_total;
    }

    public void setVipticket_total(int vipticket_total) {
        this.vipticket_total = vipticket_total;
    }

    public int getCustom2_qty_total() {
        return custom2_qty_total;
    }

    public void setCustom2_qty_total(int custom2_qty_total) {
        this.custom2_qty_total = custom2_qty_total;
    }

    public int getCustom3_qty_total() {
        return custom3_qty_total;
    }

    public void setCustom3_qty_total(int custom3_qty_total) {
        this.custom3_qty_total = custom3_qty_total;
    }

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it are seen by every
     * other holder of this instance, and the result is null if the JSON had no "clamied_tickets"
     * key.
     */
    public ArrayList<ArrivalListModel> getArrivalListModels() {
        return arrivalListModels;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list show through this
     * model.
     */
    public void setArrivalListModels(ArrayList<ArrivalListModel> arrivalListModels) {
        this.arrivalListModels = arrivalListModels;
    }

    /**
     * Returns the parsed unclaimed count; it does not change when the list from
     * getArrivalListModels is edited.
     */
    public int getTicketunclaimedTickets() {
        return ticketunclaimedTickets;
    }

    public void setTicketunclaimedTickets(int ticketunclaimedTickets) {
        this.ticketunclaimedTickets = ticketunclaimedTickets;
    }

    public int getTotalClaimed_Tickets() {
        return totalClaimed_Tickets;
    }

    public void setTotalClaimed_Tickets(int totalClaimed_Tickets) {
        this.totalClaimed_Tickets = totalClaimed_Tickets;
    }

    public int getGeneralticket_sold() {
        return generalticket_sold;
    }

    public void setGeneralticket_sold(int generalticket_sold) {
        this.generalticket_sold = generalticket_sold;
    }

    public int getCustom1_qty_sold() {
        return custom1_qty_sold;
    }

    public void setCustom1_qty_sold(int custom1_qty_sold) {
        this.custom1_qty_sold = custom1_qty_sold;
    }

    public int getCustom2_qty_sold() {
        return custom2_qty_sold;
    }

    public void setCustom2_qty_sold(int custom2_qty_sold) {
        this.custom2_qty_sold = custom2_qty_sold;
    }

    public int getCustom3_qty_sold() {
        return custom3_qty_sold;
    }

    public void setCustom3_qty_sold(int custom3_qty_sold) {
        this.custom3_qty_sold = custom3_qty_sold;
    }

    public int getVipticket_sold() {
        return vipticket_sold;
    }

    public void setVipticket_sold(int vipticket_sold) {
        this.vipticket_sold = vipticket_sold;
    }



    /**
     * Returns the instance nested under "results", or null when that key was absent. Its own
     * getters then give the counts held at that level.
     */
    public TicketSoldModel getTicketSoldModels() {
        return ticketSoldModels;
    }

    /**
     * Replaces the nested instance by reference; the given model is not copied.
     */
    public void setTicketSoldModels(TicketSoldModel ticketSoldModels) {
        this.ticketSoldModels = ticketSoldModels;
    }

    /**
     * Returns the stored list reference or null, as getArrivalListModels does.
     */
    public ArrayList<DownloadedSource> getDownloadedSources() {
        return downloadedSources;
    }

    public void setDownloadedSources(ArrayList<DownloadedSource> downloadedSources) {
        this.downloadedSources = downloadedSources;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    /**
     * Returns an Integer that may be null; assigning it to an int throws NullPointerException in
     * that case.
     */
    public Integer getGeneralQty() {
        return generalQty;
    }

    public void setGeneralQty(Integer generalQty) {
        this.generalQty = generalQty;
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

    public String getGeneral() {
        return general;
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    /**
     * Integer counterpart of getVipticket_total; it can be null while that int getter returns 0.
     */
    public Integer getVipQty() {
        return vipQty;
    }

    public void setVipQty(Integer vipQty) {
        this.vipQty = vipQty;
    }

    /**
     * Null when "vipQtyLeft" was absent.
     */
    public Integer getVipQtyLeft() {
        return vipQtyLeft;
    }

    public void setVipQtyLeft(Integer vipQtyLeft) {
        this.vipQtyLeft = vipQtyLeft;
    }

    /**
     * Null when "generalQtyLeft" was absent; the value is not derived from generalQty and
     * generalticket_sold.
     */
    public Integer getGeneralQtyLeft() {
        return generalQtyLeft;
    }

    public void setGeneralQtyLeft(Integer generalQtyLeft) {
        this.generalQtyLeft = generalQtyLeft;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Returns the list parsed from "result", which is not the same as getTicketSoldModels. The
     * list is the stored reference and may be null.
     */
    public ArrayList<TicketSoldModel> getTicketSoldModel() {
        return ticketSoldModel;
    }

    /**
     * Stores the list reference without copying it.
     */
    public void setTicketSoldModel(ArrayList<TicketSoldModel> ticketSoldModel) {
        this.ticketSoldModel = ticketSoldModel;
    }

    /**
     * Returns 0 when the key was missing, the same as an actual total of zero.
     */
    public int getTotalpurcahsed_tickets() {
        return totalpurcahsed_tickets;
    }

    public void setTotalpurcahsed_tickets(int totalpurcahsed_tickets) {
        this.totalpurcahsed_tickets = totalpurcahsed_tickets;
    }

    public String getCustom8Label() {
        return custom8Label;
    }

    public void setCustom8Label(String custom8Label) {
        this.custom8Label = custom8Label;
    }

    public String getCustom8Value() {
        return custom8Value;
    }

    public void setCustom8Value(String custom8Value) {
        this.custom8Value = custom8Value;
    }

    /**
     * May return null, like the other custom quantity getters.
     */
    public Integer getCustom8Qty() {
        return custom8Qty;
    }

    public void setCustom8Qty(Integer custom8Qty) {
        this.custom8Qty = custom8Qty;
    }

    public String getCustom8Description() {
        return custom8Description;
    }

    public void setCustom8Description(String custom8Description) {
        this.custom8Description = custom8Description;
    }

    /**
     * Returns 0 when "custom8_qty_sold" was absent.
     */
    public int getCustom8_qty_sold() {
        return custom8_qty_sold;
    }

    public void setCustom8_qty_sold(int custom8_qty_sold) {
        this.custom8_qty_sold = custom8_qty_sold;
    }

    /**
     * Returns 0 when "custom8_qty_total" was absent. Category 8 has no QtyLeft field, so any
     * remaining count would have to come from these two values.
     */
    public int getCustom8_qty_total() {
        return custom8_qty_total;
    }

    public void setCustom8_qty_total(int custom8_qty_total) {
        this.custom8_qty_total = custom8_qty_total;
    }
}
