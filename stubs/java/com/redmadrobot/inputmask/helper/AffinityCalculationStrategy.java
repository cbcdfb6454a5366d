// Stand-in for the input-mask-android library (com.redmadrobot:input-mask-android), written for
// this project; it holds only the members the app calls.
package com.redmadrobot.inputmask.helper;

/**
 * How well a mask fits the typed text; of several masks the one with the highest affinity is used.
 */
public enum AffinityCalculationStrategy {
    /**
     * The number of leading characters the typed text and its formatted form share.
     */
    WHOLE_STRING;

    public int calculateAffinity(String text, String formatted) {
        int affinity = 0;
        while (affinity < text.length() && affinity < formatted.length()
                && text.charAt(affinity) == formatted.charAt(affinity)) {
            affinity++;
        }
        return affinity;
    }
}
