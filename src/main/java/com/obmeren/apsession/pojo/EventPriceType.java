/*
 * Maps the three price categories to their display labels, and byName turns a label back into its
 * constant.
 */
package com.obmeren.apsession.pojo;

public enum EventPriceType {
    PRESOLD("Presold"), GATE("Gate"),PRIME("Prime");
    private String value;

    private EventPriceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compares against the display label rather than the constant name, ignoring case: "presold"
     * gives PRESOLD, while null or any unmatched text gives null.
     */
    public static EventPriceType byName(String name) {
        if (name != null) {
            for (EventPriceType eventPriceType : EventPriceType.values()) {
                if (name.equalsIgnoreCase(eventPriceType.getValue())) {
                    return eventPriceType;
                }
            }
        }
        return null;
    }
}
