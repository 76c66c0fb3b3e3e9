package com.taobao.message.chat.component.forward;

/**
 * A row that the forwarding search matches: by its name, then by its nickname.
 */
public class SearchBaseDataObject {

    private String searchName;
    private String searchNickName;

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchNickName() {
        return searchNickName;
    }

    public void setSearchNickName(String searchNickName) {
        this.searchNickName = searchNickName;
    }
}
