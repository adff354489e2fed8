/*
 * Collects input filters for an EditText through chained calls and installs them all with apply,
 * in the order they were added. The view is held weakly, so a pending builder does not keep it
 * alive.
 */
package com.syrifen.liblibrary.helper.soft;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Builder {
    private WeakReference<EditText> textRef;
    private List<InputFilter> filters = new ArrayList<>();

    Builder(EditText editText) {
        this.textRef = new WeakReference<>(editText);
    }

    /**
     * Negative lengths are skipped silently; maxLength(10) adds a filter capping the text at 10
     * chars.
     */
    public Builder maxLength(int maxLength) {
        if (maxLength >= 0) {
            filters.add(new InputFilter.LengthFilter(maxLength));
        }
        return this;
    }

    /**
     * setFilters replaces every filter already on the view; the list is cleared only when the view
     * is gone or its Activity is finishing, so a successful apply can be repeated.
     */
    public void apply() {
        EditText editText = textRef.get();
        if (editText == null) {
            filters.clear();
            return;
        }
        if (editText.getContext() instanceof Activity) {
            if (((Activity) editText.getContext()).isFinishing()) {
                filters.clear();
                return;
            }
        }
        InputFilter[] filters = new InputFilter[this.filters.size()];
        this.filters.toArray(filters);
        editText.setFilters(filters);
    }

    public Builder withLettersAndDigits() {
        filters.add(SoftInputHelper.alphanumericFilter);
        return this;
    }

    public Builder withLetters() {
        filters.add(SoftInputHelper.letterFilter);
        return this;
    }

    public Builder withDigits() {
        filters.add(SoftInputHelper.digitFilter);
        return this;
    }

    public Builder withSymbols() {
        filters.add(SoftInputHelper.symbolFilter);
        return this;
    }

    public Builder withoutSpace() {
        filters.add(SoftInputHelper.noSpaceFilter);
        return this;
    }

}
