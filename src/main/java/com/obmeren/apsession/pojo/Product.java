/*
 * Serializable item record whose guarded setters keep the current value when
 * CommonUtils.isDataGiven rejects the input. Size and colour strings are also split on commas into
 * arrays that can only be read, never set directly.
 */
package com.obmeren.apsession.pojo;

import com.obmeren.apsession.utils.CommonUtils;

import java.io.Serializable;

public class Product implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 5786139608496782242L;

    private String id;
    private String name;
    private String soldBy;
    private String imageUrl;
    private String largeImageUrl;
    private String price;
    private String size;
    private String color;
    private String type;
    private String[] sizeArray;
    private String[] colorArray;
    private String displayName;
    private String otherInfo;
    private String filter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Only a value that CommonUtils.isDataGiven accepts replaces the current id; any other
        // value is ignored without error. The name, image, price, type, extra-info and large-image
        // setters follow the same rule.
        if (CommonUtils.isDataGiven(id)) {
            this.id = id;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (CommonUtils.isDataGiven(name)) {
            this.name = name;
        }
    }

    public String getSoldBy() {

        return soldBy;
    }

    /**
     * Unguarded, so any value, null included, overwrites soldBy; setDisplayName and setFilter
     * behave the same way.
     */
    public void setSoldBy(String soldBy) {
        this.soldBy = soldBy;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        if (CommonUtils.isDataGiven(imageUrl)) {
            this.imageUrl = imageUrl;
        }
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        if (CommonUtils.isDataGiven(price)) {
            this.price = price;
        }
    }

    public String getSize() {
        return size;
    }

    /**
     * A rejected size leaves both size and sizeArray at their previous values, so the two stay
     * consistent.
     */
    public void setSize(String size) {
        if (CommonUtils.isDataGiven(size)) {
            this.size = size;
            // Splits on each comma with no trimming, so "S, M" gives the entries "S" and " M".
            this.sizeArray = this.size.split(",");
        }

    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        if (CommonUtils.isDataGiven(color)) {
            this.color = color;
            // Same derivation as sizeArray: "red,blue" becomes the two entries "red" and "blue".
            this.colorArray = color.split(",");
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        if (CommonUtils.isDataGiven(type)) {
            this.type = type;
        }
    }

    /**
     * Returns the stored array itself, and it stays null until setSize accepts a value;
     * getColorArray behaves the same with setColor.
     */
    public String[] getSizeArray() {
        return sizeArray;
    }

    public String[] getColorArray() {
        return colorArray;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        if (CommonUtils.isDataGiven(otherInfo)) {
            this.otherInfo = otherInfo;
        }
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        if (CommonUtils.isDataGiven(largeImageUrl)) {
            this.largeImageUrl = largeImageUrl;
        }
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
