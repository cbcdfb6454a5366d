/*
 * Country records that Gson can fill from JSON, where one instance can act as a wrapper whose
 * "result" key holds a list of further Country entries and each entry carries a name, id, cities,
 * currency, event categories and several fee values. Every fee and percentage is kept as the raw
 * string from the payload, so no parsing or range check happens here. The with* methods set the
 * same fields as their setters and return this, so calls can be chained.
 */
package com.obmeren.apsession.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Country implements Serializable {

	@SerializedName("result")
	ArrayList<Country> countryArrayList;

	@Expose
	@SerializedName("countryId")
	private String countryId;

	@Expose
	@SerializedName("country")
	private String country;

	/**
	 * Starts as null rather than an empty list, so callers must handle a payload with no "city"
	 * key.
	 */
	@Expose
	@SerializedName("city")
	private List<String> city = null;

	@Expose
	@SerializedName("currency")
	private String currency;

	@Expose
	@SerializedName("card_process_fees")
	private String cardFees;

	@Expose
	@SerializedName("fees")
	private String fees;

	/**
	 * Starts as an empty list, so a payload lacking "eventCategories" yields an empty list, not
	 * null, provided the no-argument constructor runs.
	 */
	@Expose
	@SerializedName("eventCategories")
	private ArrayList<String> eventCategories = new ArrayList<String>();

	@Expose
	@SerializedName("buyerTicketFeeAmountPercentage")
	private String buyerTicketFeeAmountPercentage;

	@Expose
	@SerializedName("hostServiceFeePercentage")
	private String hostServiceFeePercentage;

	@Expose
	@SerializedName("hostConvenienceFeeDollarAmount")
	private String hostConvenienceFeeDollarAmount;

	/**
	 * The JSON key keeps the same spelling as the field, so renaming either one alone would stop
	 * the value from being read.
	 */
	@Expose
	@SerializedName("hostCardProccessingFeePercentage")
	private String hostCardProccessingFeePercentage;

	public ArrayList<Country> getCountryArrayList() {
		return countryArrayList;
	}

	public void setCountryArrayList(ArrayList<Country> countryArrayList) {
		this.countryArrayList = countryArrayList;
	}

	/**
	 * Maps to the "card_process_fees" key, which differs from the field name; cardFees and fees
	 * have no chaining with* variant.
	 */
	public String getCardFees() {
		return cardFees;
	}

	public void setCardFees(String cardFees) {
		this.cardFees = cardFees;
	}

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public Country withCountryId(String countryId) {
		this.countryId = countryId;
		return this;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Country withCountry(String country) {
		this.country = country;
		return this;
	}

	public List<String> getCity() {
		return city;
	}

	public void setCity(List<String> city) {
		this.city = city;
	}

	public Country withCity(List<String> city) {
		this.city = city;
		return this;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * String conversion yields only the country name, which is null until one is set or read.
	 */
	@Override
	public String toString() {
		return country;
	}

	public Country withCurrency(String currency) {
		this.currency = currency;
		return this;
	}

	public ArrayList<String> getEventCategories() {
		return eventCategories;
	}

	public void setEventCategories(ArrayList<String> eventCategories) {
		this.eventCategories = eventCategories;
	}

	public Country withEventCategories(ArrayList<String> eventCategories) {
		this.eventCategories = eventCategories;
		return this;
	}

	public String getBuyerTicketFeeAmountPercentage() {
		return buyerTicketFeeAmountPercentage;
	}

	public void setBuyerTicketFeeAmountPercentage(String buyerTicketFeeAmountPercentage) {
		this.buyerTicketFeeAmountPercentage = buyerTicketFeeAmountPercentage;
	}

	public Country withBuyerTicketFeeAmountPercentage(String buyerTicketFeeAmountPercentage) {
		this.buyerTicketFeeAmountPercentage = buyerTicketFeeAmountPercentage;
		return this;
	}

	public String getHostServiceFeePercentage() {
		return hostServiceFeePercentage;
	}

	public void setHostServiceFeePercentage(String hostServiceFeePercentage) {
		this.hostServiceFeePercentage = hostServiceFeePercentage;
	}

	public Country withHostServiceFeePercentage(String hostServiceFeePercentage) {
		this.hostServiceFeePercentage = hostServiceFeePercentage;
		return this;
	}

	public String getHostConvenienceFeeDollarAmount() {
		return hostConvenienceFeeDollarAmount;
	}

	public void setHostConvenienceFeeDollarAmount(String hostConvenienceFeeDollarAmount) {
		this.hostConvenienceFeeDollarAmount = hostConvenienceFeeDollarAmount;
	}

	public Country withHostConvenienceFeeDollarAmount(String hostConvenienceFeeDollarAmount) {
		this.hostConvenienceFeeDollarAmount = hostConvenienceFeeDollarAmount;
		return this;
	}

	public String getHostCardProccessingFeePercentage() {
		return hostCardProccessingFeePercentage;
	}

	public void setHostCardProccessingFeePercentage(String hostCardProccessingFeePercentage) {
		this.hostCardProccessingFeePercentage = hostCardProccessingFeePercentage;
	}

	public Country withHostCardProccessingFeePercentage(String hostCardProccessingFeePercentage) {
		this.hostCardProccessingFeePercentage = hostCardProccessingFeePercentage;
		return this;
	}

}
