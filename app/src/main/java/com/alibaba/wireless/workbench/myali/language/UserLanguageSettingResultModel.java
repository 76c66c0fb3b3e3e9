/*
 * Holds one language entry from the server, with its code, display name and whether it is
 * currently selected.
 */
package com.alibaba.wireless.workbench.myali.language;

public class UserLanguageSettingResultModel {
    private String languageCode;
    private String languageName;
    /**
     * A Boolean object, so it can be null when the server omits it; the adapter treats null as not
     * selected.
     */
    private Boolean selected;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
