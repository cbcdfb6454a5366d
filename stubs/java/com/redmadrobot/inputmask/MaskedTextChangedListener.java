// Stand-in for the input-mask-android library (com.redmadrobot:input-mask-android), written for
// this project; it holds only the members the app calls.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Reformats an EditText's text through a mask as it changes. In a mask, characters inside square
 * brackets are slots: 0 a digit, 9 an optional digit, A a letter, a an optional letter, _ a letter
 * or digit, - an optional letter or digit. Characters outside brackets are literals that are
 * written into the text but left out of the extracted value. With "([000]) [000]-[0000]", typing
 * 5550001111 shows "(555) 000-1111" and extracts "5550001111". Literals are written only up to the
 * last typed character, so deleting never has to fight an added literal.
 */
public class MaskedTextChangedListener implements TextWatcher {
    public static final Companion Companion = new Companion();

    private final String primaryFormat;
    private final List<String> affineFormats;
    private final AffinityCalculationStrategy affinityCalculationStrategy;
    private final ValueListener valueListener;
    private boolean formatting;

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, @NonNull String extractedValue, @NonNull String formattedValue);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Adds the listener to the field as a TextWatcher and returns it.
         */
        public MaskedTextChangedListener installOn(EditText editText, String primaryFormat, List<String> affineFormats,
                                                   AffinityCalculationStrategy affinityCalculationStrategy,
                                                   ValueListener valueListener) {
            MaskedTextChangedListener listener = new MaskedTextChangedListener(primaryFormat, affineFormats,
                    affinityCalculationStrategy, valueListener);
            editText.addTextChangedListener(listener);
            return listener;
        }
    }

    public MaskedTextChangedListener(String primaryFormat, List<String> affineFormats,
                                     AffinityCalculationStrategy affinityCalculationStrategy,
                                     ValueListener valueListener) {
        this.primaryFormat = primaryFormat;
        this.affineFormats = affineFormats;
        this.affinityCalculationStrategy = affinityCalculationStrategy;
        this.valueListener = valueListener;
    }

    /**
     * The primary mask with digit slots shown as 0, letter slots as a and mixed slots as -, e.g.
     * "(000) 000-0000".
     */
    public String placeholder() {
        StringBuilder placeholder = new StringBuilder();
        boolean inSlot = false;
        for (char c : primaryFormat.toCharArray()) {
            if (c == '[' || c == ']') {
                inSlot = c == '[';
            } else if (!inSlot) {
                placeholder.append(c);
            } else if (c == '0' || c == '9') {
                placeholder.append('0');
            } else if (c == 'A' || c == 'a') {
                placeholder.append('a');
            } else {
                placeholder.append('-');
            }
        }
        return placeholder.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        Result result = apply(primaryFormat, text);
        int affinity = affinityCalculationStrategy.calculateAffinity(text, result.formatted);
        for (String format : affineFormats) {
            Result candidate = apply(format, text);
            int candidateAffinity = affinityCalculationStrategy.calculateAffinity(text, candidate.formatted);
            if (candidateAffinity > affinity) {
                result = candidate;
                affinity = candidateAffinity;
            }
        }
        if (!result.formatted.equals(text)) {
            // The caret keeps its place among the typed letters and digits; at the end it stays
            // at the end.
            int caret = Selection.getSelectionEnd(s);
            int newCaret = result.formatted.length();
            if (caret >= 0 && caret < text.length()) {
                int typed = 0;
                for (int i = 0; i < caret; i++) {
                    if (Character.isLetterOrDigit(text.charAt(i))) {
                        typed++;
                    }
                }
                newCaret = 0;
                while (typed > 0 && newCaret < result.formatted.length()) {
                    if (Character.isLetterOrDigit(result.formatted.charAt(newCaret))) {
                        typed--;
                    }
                    newCaret++;
                }
            }
            formatting = true;
            s.replace(0, s.length(), result.formatted);
            formatting = false;
            Selection.setSelection(s, Math.min(newCaret, s.length()));
        }
        // valueListener is called without a null check, while the library accepts a null listener.
        valueListener.onTextChanged(result.filled, result.extracted, result.formatted);
    }

    private static final class Result {
        final String formatted;
        final String extracted;
        final boolean filled;

        Result(String formatted, String extracted, boolean filled) {
            this.formatted = formatted;
            this.extracted = extracted;
            this.filled = filled;
        }
    }

    /**
     * Characters no slot accepts are dropped and typed text beyond the mask is cut off. The mask
     * is filled when every mandatory slot got a character.
     */
    private static Result apply(String format, String text) {
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        boolean filled = true;
        boolean inSlot = false;
        int i = 0;
        for (char m : format.toCharArray()) {
            // Curly braces get no special meaning here, so { and } are treated as ordinary
            // literals. In the library, braces mark literals that are also written into the
            // extracted value.
            if (m == '[' || m == ']') {
                inSlot = m == '[';
                continue;
            }
            boolean optional = m == '9' || m == 'a' || m == '-';
            if (i >= text.length()) {
                if (inSlot && !optional) {
                    filled = false;
                }
                continue;
            }
            if (!inSlot) {
                formatted.append(m);
                if (text.charAt(i) == m) {
                    i++;
                }
                continue;
            }
            while (i < text.length() && !accepts(m, text.charAt(i))) {
                i++;
            }
            if (i < text.length()) {
                formatted.append(text.charAt(i));
                extracted.append(text.charAt(i));
                i++;
            } else if (!optional) {
                filled = false;
            }
        }
        return new Result(formatted.toString(), extracted.toString(), filled);
    }

    private static boolean accepts(char slot, char c) {
        if (slot == '0' || slot == '9') {
            return Character.isDigit(c);
        }
        if (slot == 'A' || slot == 'a') {
            return Character.isLetter(c);
        }
        return Character.isLetterOrDigit(c);
    }
}
