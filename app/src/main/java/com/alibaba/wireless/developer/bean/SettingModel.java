/*
 * Describes one settings row and how it reacts to input. The constructor chosen sets the kind. The
 * title-and-listener form makes a plain navigation row with checkItem false, and the other forms
 * set checkItem true. The two boolean forms keep a current result plus an OnSettingChangeListener
 * that decides the new value on each toggle.
 */
package com.alibaba.wireless.developer.bean;

import android.view.View.OnClickListener;

public class SettingModel {

    private String titleText;
    /**
     * Defaults to empty, so a text row built without a message shows no content text.
     */
    private String messageText = "";
    /**
     * 0 equals BUTTON_TYPE in the item adapter, so any constructor that takes no view type yields
     * a button row.
     */
    private int viewType = 0;
    private boolean result;
    private OnSettingChangeListener onSettingChangeListener;
    private boolean checkItem;
    private OnClickListener onClickListener;
    public SettingModel(String titleText, OnClickListener onClickListener) {
        this.titleText = titleText;
        checkItem = false;
        this.onClickListener = onClickListener;
    }

    /**
     * With view type 1 (TEXT_TYPE) the item adapter reads only the title, message and click
     * listener; checkItem is set true.
     */
    public SettingModel(String titleText, String messageText, int viewType, OnClickListener onClickListener) {
        checkItem = true;
        this.titleText = titleText;
        this.messageText = messageText;
        this.viewType = viewType;
        this.onClickListener = onClickListener;
    }

    public SettingModel(String titleText, boolean result, OnSettingChangeListener onSettingChangeListener) {
        checkItem = true;
        this.titleText = titleText;
        this.result = result;
        this.onSettingChangeListener = onSettingChangeListener;
    }

    public SettingModel(String titleText, boolean result, int viewType, OnSettingChangeListener onSettingChangeListener) {
        checkItem = true;
        this.titleText = titleText;
        this.result = result;
        this.viewType = viewType;
        this.onSettingChangeListener = onSettingChangeListener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
    public String getMessageText() {
        return messageText;
    }
    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
    public int getViewType() {
        return viewType;
    }
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitleText() {
        return titleText;
    }
    public boolean isResult() {
        return result;
    }
    public void setResult(boolean result) {
        this.result = result;
    }
    public OnSettingChangeListener getOnSettingChangeListener() {
        return onSettingChangeListener;
    }
    public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }

    public boolean isCheckItem() {
        return checkItem;
    }

    public void setCheckItem(boolean checkItem) {
        this.checkItem = checkItem;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnSettingChangeListener {
        /**
         * Receives the value the user asked for and returns the value to store, which may differ
         * to refuse the change.
         */
        boolean handler(boolean value);
    }
}
