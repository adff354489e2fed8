/*
 * Supplies InputFilter lambdas for file name fields. Following the InputFilter contract, returning
 * null accepts the inserted text as typed, and returning a CharSequence replaces it. addFilters
 * sets the given array, replacing any filters the EditText already had.
 */
package com.zenvivik.audioext.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input filters for file names typed by the user.
 */
public class EditUtils {

    public static InputFilter getNoSpaceFilter() {
        // Works on the whole source string and removes every space from it. Text without a space
        // is accepted unchanged.
        return (source, start, end, dest, dstart, dend) -> source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
    }

    /**
     * Drops emoji and other symbols outside the basic plane.
     */
    public static InputFilter getEmojiFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Each surrogate half is dropped, so characters outside the basic plane disappear
                // whole. OTHER_SYMBOL also removes symbols that do lie inside it.
                if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                    kept.append(c);
                }
            }
            // Characters are only ever removed, so equal lengths mean nothing was removed.
            // Example: "ab😀" is 4 chars, "ab" is kept, so "ab" replaces it.
            return kept.length() == end - start ? null : kept;
        };
    }

    /**
     * Keeps letters (Chinese too), digits, '_' and '-'.
     */
    public static InputFilter getAlphanumericFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // isLetterOrDigit accepts CJK ideographs. Spaces, dots and other punctuation are
                // rejected.
                if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept;
        };
    }

    public static void addFilters(EditText editText, InputFilter[] filters) {
        editText.setFilters(filters);
    }
}
