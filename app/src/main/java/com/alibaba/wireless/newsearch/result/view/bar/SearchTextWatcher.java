/*
 * Forwards each completed text edit to a PriceFilterViewModel as a string. Only afterTextChanged
 * does work of its own. The two earlier callbacks do nothing unless the instrumentation hook
 * supports their key, and the edit's position arguments go unused.
 */
package com.alibaba.wireless.newsearch.result.view.bar;

import android.text.Editable;
import android.text.TextWatcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public final class SearchTextWatcher implements TextWatcher {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The view model receives the field's full text after every change, not just the edited part.
     */
    public final PriceFilterViewModel owner;

    public SearchTextWatcher(PriceFilterViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, s, start, count, after});
        }
    }

    @Override
    public final void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, s, start, before, count});
        }
    }

    @Override
    public final void afterTextChanged(@Nullable Editable v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v});
        } else {
            // A null Editable becomes an empty string, so setPriceFromDigits never receives null
            // from this watcher. Clearing the field passes "".
            String text = v != null ? v.toString() : null;
            if (text == null) {
                text = "";
            }

            owner.setPriceFromDigits(text);
        }
    }
}
