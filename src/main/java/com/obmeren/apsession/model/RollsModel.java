/*
 * Serializable, Gson-friendly model for a person or business row with contact details, role,
 * invitation status and sales figures. The outer response object can carry a list of RollsModel
 * rows under "result". Each row can also carry two AddqtyModel lists under "ticket_qty" and
 * "qtydata". Apart from those three lists, no field has @SerializedName, so the JSON keys must
 * match the field names letter for letter, including spellings such as "busines_email" and
 * "busines_contact_number". Fields are declared in several places among the accessors, which Java
 * allows, so their order means nothing. There is no constructor, so every reference field starts
 * null and every int starts 0 until it is parsed or set.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RollsModel implements Serializable {
    /**
     * Primitive int, so a row without an "id" key reads as 0.
     */
    private int id;
    private String username;
    private String email;
    private String image;
    /**
     * Primitive int role id; an absent key gives 0.
     */
    private int id_role;
    private String last_name;
    private String name;
    private String first_name;
    /**
     * Raw invitation status string; no allowed values are enforced here.
     */
    private String invitation_status;
    /**
     * Currency, total sales and tickets sold are all Strings, so totals need parsing before
     * arithmetic and formatting is left to the caller.
     */
    private String currency;
    private String totalsale;
    private String ticketsold;
    private String phone;
    private String user_type;
    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }




    /**
     * These accessors come before the fields they read, which are declared further down; Java
     * resolves fields regardless of their order in the class.
     */
    public String getBusiness_latitude() {
        return business_latitude;
    }

    public void setBusiness_latitude(String business_latitude) {
        this.business_latitude = business_latitude;
    }

    public String getBusiness_longitude() {
        return business_longitude;
    }

    public void setBusiness_longitude(String business_longitude) {
        this.business_longitude = business_longitude;
    }

    /**
     * Coordinates stay as Strings; callers must convert them to numbers before using them on a
     * map.
     */
    private String business_latitude;
    private String business_longitude;
    private String  operator_fname;
    private String  operator_lname;

    public String getOperator_fname() {
        return operator_fname;
    }

    public void setOperator_fname(String operator_fname) {
        this.operator_fname = operator_fname;
    }

    public String getOperator_lname() {
        return operator_lname;
    }

    public void setOperator_lname(String operator_lname) {
        this.operator_lname = operator_lname;
    }

    public String getBusiness_street_address() {
        return business_street_address;
    }

    public void setBusiness_street_address(String business_street_address) {
        this.business_street_address = business_street_address;
    }

    /**
     * The field name spelled "busines_contact_number" is itself the JSON key, so fixing its
     * spelling would stop the value from being read.
     */
    private String  business_street_address;
    private String busines_contact_number;
    private  String business_name;

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusines_contact_number() {
        return busines_contact_number;
    }

    public void setBusines_contact_number(String busines_contact_number) {
        this.busines_contact_number = busines_contact_number;
    }

    /**
     * Primitive int, so 0 stands for both "no business" and a missing key.
     */
    private int id_business;
    private String busines_email;
    private String business_logo;

    public int getId_business() {
        return id_business;
    }

    public void setId_business(int id_business) {
        this.id_business = id_business;
    }

    public String getBusines_email() {
        return busines_email;
    }

    public void setBusines_email(String busines_email) {
        this.busines_email = busines_email;
    }

    public String getBusiness_logo() {
        return business_logo;
    }

    public void setBusiness_logo(String business_logo) {
        this.business_logo = business_logo;
    }

    /**
     * Quantity rows read from the "ticket_qty" key; they are kept apart from the "qtydata" rows
     * below, even though both lists hold AddqtyModel.
     */
    @SerializedName("ticket_qty")
    private ArrayList<AddqtyModel> addqtyModelArrayList;
    /**
     * Second quantity list taken from "qtydata"; if either key is absent, its list stays null
     * rather than empty.
     */
    @SerializedName("qtydata")
    private ArrayList<AddqtyModel> qtydatalist;

    public ArrayList<AddqtyModel> getQtydatalist() {
        return qtydatalist;
    }

    public void setQtydatalist(ArrayList<AddqtyModel> qtydatalist) {
        this.qtydatalist = qtydatalist;
    }

    public ArrayList<AddqtyModel> getAddqtyModelArrayList() {
        return addqtyModelArrayList;
    }

    public void setAddqtyModelArrayList(ArrayList<AddqtyModel> addqtyModelArrayList) {
        this.addqtyModelArrayList = addqtyModelArrayList;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTicketsold() {
        return ticketsold;
    }

    public void setTicketsold(String ticketsold) {
        this.ticketsold = ticketsold;
    }

    public String getTotalsale() {
        return totalsale;
    }

    public void setTotalsale(String totalsale) {
        this.totalsale = totalsale;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Rows under "result" become nested RollsModel objects, so one outer object acts as the
     * envelope for a list of these same rows.
     */
    @SerializedName("result")
    private ArrayList<RollsModel> rollsModelArrayList;

    public ArrayList<RollsModel> getRollsModelArrayList() {
        return rollsModelArrayList;
    }

    public void setRollsModelArrayList(ArrayList<RollsModel> rollsModelArrayList) {
        this.rollsModelArrayList = rollsModelArrayList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getId_role() {
        return id_role;
    }

    public void setId_role(int id_role) {
        this.id_role = id_role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInvitation_status() {
        return invitation_status;
    }

    public void setInvitation_status(String invitation_status) {
        this.invitation_status = invitation_status;
    }
}
