/*
 * Serializable store record with plain setters that accept any value. It holds identity, flyer
 * images, three inclusion flags and three minimum entry prices kept as unparsed strings.
 */
package com.obmeren.apsession.pojo;

import java.io.Serializable;

public class Store implements Serializable {

    /**
     * Pinned to 1L, so serialized forms are matched by this value rather than by a computed one.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String id;
    private String flyer;
    private String horizontalFlyer;
    /**
     * The boolean fields keep their is prefix, while the accessors follow the isX and setX bean
     * pattern, e.g. isDrinkInclusive and setDrinkInclusive.
     */
    private boolean isDrinkInclusive;
    private boolean isFoodInclusive;
    private boolean isSupremeTicket;
    /**
     * Defaults to null, as do the two prices below, until a setter assigns them; no numeric check
     * is applied.
     */
    private String minimumEntryPrice;
    private String minimumPreSoldEntryPrice;
    private String minimumPrimeEntryPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlyer() {
        return flyer;
    }

    public void setFlyer(String flyer) {
        this.flyer = flyer;
    }

    public String getHorizontalFlyer() {
        return horizontalFlyer;
    }

    public void setHorizontalFlyer(String horizontalFlyer) {
        this.horizontalFlyer = horizontalFlyer;
    }

    public boolean isDrinkInclusive() {
        return isDrinkInclusive;
    }

    public void setDrinkInclusive(boolean isDrinkInclusive) {
        this.isDrinkInclusive = isDrinkInclusive;
    }

    public boolean isFoodInclusive() {
        return isFoodInclusive;
    }

    public void setFoodInclusive(boolean isFoodInclusive) {
        this.isFoodInclusive = isFoodInclusive;
    }

    public boolean isSupremeTicket() {
        return isSupremeTicket;
    }

    public void setSupremeTicket(boolean isSupremeTicket) {
        this.isSupremeTicket = isSupremeTicket;
    }

    public String getMinimumEntryPrice() {
        return minimumEntryPrice;
    }

    public void setMinimumEntryPrice(String minimumEntryPrice) {
        this.minimumEntryPrice = minimumEntryPrice;
    }

    public String getMinimumPreSoldEntryPrice() {
        return minimumPreSoldEntryPrice;
    }

    public void setMinimumPreSoldEntryPrice(String minimumPreSoldEntryPrice) {
        this.minimumPreSoldEntryPrice = minimumPreSoldEntryPrice;
    }

    public String getMinimumPrimeEntryPrice() {
        return minimumPrimeEntryPrice;
    }

    public void setMinimumPrimeEntryPrice(String minimumPrimeEntryPrice) {
        this.minimumPrimeEntryPrice = minimumPrimeEntryPrice;
    }
}
