/*
 * Holds the data and callbacks for one settings row. The constructor used decides the row kind:
 * type 0 with a checked state or a plain click handler, type 1 with a title, a value and a copy
 * click handler, or type 2 with an editable value. Only the listener that fits that kind is set.
 * After construction only value and checked change through setters.
 */
package com.alibaba.wireless.developer.extend.bean;

import android.view.View;

import com.alibaba.wireless.developer.extend.CopyTextClickListener;

public final class SettingModel {

    public String title;
    public String value;
    public boolean checked;
    public boolean enabled;
    /**
     * 0 comes from the first two constructors, 1 from the copy-text one and 2 from the text-change
     * one, so type tells which listener field is non-null.
     */
    public int type;
    public OnSettingChangeListener changeListener;
    public OnSettingTextChangeListener textChangeListener;
    public View.OnClickListener clickListener;

    /**
     * The defaults written first are partly overwritten by the arguments, so this row keeps an
     * empty value, enabled true and no click or text listener.
     */
    public SettingModel(String title, boolean checked, OnSettingChangeListener changeListener) {
        this.title = "";
        this.value = "";
        this.enabled = true;
        this.type = 0;
        this.title = title;
        this.checked = checked;
        this.changeListener = changeListener;
    }

    public SettingModel(String title, View.OnClickListener onClickListener) {
        this.title = "";
        this.value = "";
        this.enabled = true;
        this.type = 0;
        this.title = title;
        // Overrides the true set just above, so this click row is the only kind that starts
        // disabled; checked stays false.
        this.enabled = false;
        this.clickListener = onClickListener;
    }

    /**
     * The copy handler goes into the same clickListener field as the plain click row, and only
     * type 1 tells the two apart.
     */
    public SettingModel(String title, String value, CopyTextClickListener copyTextClickListener) {
        this.title = "";
        this.enabled = true;
        this.type = 0;
        this.title = title;
        this.value = value;
        this.type = 1;
        this.clickListener = copyTextClickListener;
    }

    public SettingModel(String value, OnSettingTextChangeListener textChangeListener) {
        this.title = "";
        this.enabled = true;
        this.type = 0;
        // The title is fixed here, so callers pass only the starting value and the text listener;
        // checked stays false.
        this.title = "模拟LoginId(开机屏)";
        this.value = value;
        this.type = 2;
        this.textChangeListener = textChangeListener;
    }

    public final String getValue() {
        return this.value;
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final OnSettingChangeListener getChangeListener() {
        return this.changeListener;
    }

    public final OnSettingTextChangeListener getTextChangeListener() {
        return this.textChangeListener;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public interface OnSettingChangeListener {
        /**
         * The model never calls this itself, and its result does not touch checked; setChecked is
         * the only way to store a new state.
         */
        boolean handler(boolean checked);
    }

    public interface OnSettingTextChangeListener {
        void onTextChanged(String text);
    }
}
