// Stand-in for the account-login SDK (com.ali.user.mobile) class AUAccountAutoCompleteTextView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class AUAccountAutoCompleteTextView {

    public java.lang.Object setText(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setDropDownHeight(int p0) {
        return null;
    }

    public java.lang.Object setThreshold(int p0) {
        return null;
    }

    public java.lang.Object addTextChangedListener(android.text.TextWatcher p0) {
        return null;
    }

    public java.lang.Object setInputType(int p0) {
        return null;
    }

    public java.lang.Object addTextChangedListener(com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker p0) {
        return null;
    }

    public java.lang.Object getText() {
        return null;
    }

    public java.lang.Object setText(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object getThreshold() {
        return null;
    }

    public java.lang.Object requestFocus() {
        return null;
    }

    public java.lang.Object setSelection(int p0) {
        return null;
    }

    public java.lang.Object dismissDropDown() {
        return null;
    }

    public java.lang.Object showDropDown() {
        return null;
    }

    public java.lang.Object removeTextChangedListener(com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker p0) {
        return null;
    }

    public java.lang.Object removeTextChangedListener(android.text.TextWatcher p0) {
        return null;
    }

    public java.lang.Object setHintTextColor(int p0) {
        return null;
    }

    public java.lang.Object setTextColor(int p0) {
        return null;
    }

    public java.lang.Object setHint(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setTextSize(int p0, float p1) {
        return null;
    }

    public java.lang.Object setOnFocusChangeListener(android.view.View.OnFocusChangeListener p0) {
        return null;
    }

    public java.lang.Object setOnItemClickListener(android.widget.AdapterView.OnItemClickListener p0) {
        return null;
    }

    public java.lang.Object setAdapter(java.lang.Object p0) {
        return null;
    }
}
