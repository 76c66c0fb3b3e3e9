// Stand-in for the account-login SDK (com.ali.user.mobile) class AUAccountAutoCompleteTextView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class AUAccountAutoCompleteTextView {

    public java.lang.Object setDropDownHeight(int p0) {
        return null;
    }

    public void setThreshold(int p0) {
        
    }

    public void addTextChangedListener(android.text.TextWatcher p0) {
        
    }

    public void addTextChangedListener(com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker p0) {
        
    }

    public void removeTextChangedListener(com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker p0) {
        
    }

    public void removeTextChangedListener(android.text.TextWatcher p0) {
        
    }

    public void setInputType(int p0) {
        
    }

    public java.lang.Object getText() {
        return null;
    }

    public void setText(java.lang.Object p0) {
        
    }

    public void setText(java.lang.String p0) {
        
    }

    public void setSelection(int p0) {
        
    }

    public void setHintTextColor(int p0) {
        
    }

    public void setTextColor(int p0) {
        
    }

    public void setHint(java.lang.String p0) {
        
    }

    public void setTextSize(int p0, float p1) {
        
    }

    public java.lang.Object setOnFocusChangeListener(android.view.View.OnFocusChangeListener p0) {
        return null;
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener p0) {
        
    }

    public void setAdapter(java.lang.Object p0) {
        
    }

    public int getThreshold() {
        return 0;
    }

    public void requestFocus() {
        
    }

    public void showDropDown() {
        
    }

    public void dismissDropDown() {
        
    }

    public void setDropDownBackgroundResource(int p0) {
        
    }
}
