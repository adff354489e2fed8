/*
 * Shows or toggles the soft keyboard for an EditText and supplies the shared character filters
 * that Builder chains onto a view. Each filter follows the InputFilter contract: returning null
 * keeps the inserted text, returning an empty string drops it. Filters test the whole source
 * string rather than the start to end range, and compile their pattern on each call.
 */
package com.syrifen.liblibrary.helper.soft;

import android.app.Service;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoftInputHelper {

    /**
     * Sends a forced show request followed by a hide request for the view's window.
     */
    public static void toggleSoftInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The view is made focusable and given focus first, since the input method manager works on
     * the focused view.
     */
    public static void showSoftInput(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.findFocus();
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static Builder builder(EditText editText) {
        return new Builder(editText);
    }

    /**
     * Drops only an insertion that is exactly one space; pasting "a b" passes through unchanged.
     */
    static final InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (TextUtils.equals(source, " ")) {
                return "";
            }
            return null;
        }
    };
    /**
     * Keeps an insertion containing at least one digit: "a1" is kept whole, "ab" is dropped.
     */
    static final InputFilter digitFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern compile = Pattern.compile("[0-9]");
            Matcher matcher = compile.matcher(source.toString());
            boolean find = matcher.find();
            return (find) ? null : "";
        }
    };
    /**
     * Keeps an insertion containing any ASCII letter, so "7x" stays and "77" is dropped.
     */
    static final InputFilter letterFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern compile = Pattern.compile("[a-zA-Z]");
            Matcher matcher = compile.matcher(source.toString());
            boolean find = matcher.find();
            return (find) ? null : "";
        }
    };
    static final InputFilter alphanumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern compile = Pattern.compile("[a-zA-Z0-9]");
            Matcher matcher = compile.matcher(source.toString());
            boolean find = matcher.find();
            return (find) ? null : "";
        }
    };
    /**
     * Inverse rule: drops an insertion containing any listed ASCII or full-width punctuation, so
     * "a!" is dropped and "ab" kept.
     */
    static final InputFilter symbolFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern compile = Pattern.compile(regEx);
            Matcher matcher = compile.matcher(source.toString());
            boolean find = matcher.find();
            return (find) ? "" : null;
        }
    };

}
