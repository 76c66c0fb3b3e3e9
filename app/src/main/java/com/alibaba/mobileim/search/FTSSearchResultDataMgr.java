/*
 * Holds one process-wide set of search result lists, one each for shops, contacts, tribes and
 * messages, through a singleton created when the class loads. Callers store each list with its
 * setter and read it back with the matching getter. clear drops all four, so every getter returns
 * null until a list is set again.
 */
package com.alibaba.mobileim.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FTSSearchResultDataMgr {

    private static final String TAG = "FTSSearchResultDataMgr";
    /**
     * Package-private, so classes in the same package can read these lists without the getters.
     */
    List<SearchResultData> shopList;
    List<SearchResultData> contactList;
    List<SearchResultData> tribeList;
    List<SearchResultData> msgList;

    static {
        ReportUtil.addClassCallTime(2022052483);
    }

    /**
     * Built eagerly at class load, so getInstance needs no lazy creation or locking.
     */
    private static FTSSearchResultDataMgr instance = new FTSSearchResultDataMgr();

    private FTSSearchResultDataMgr() {}

    public static FTSSearchResultDataMgr getInstance() {

        return instance;
    }

    public List<SearchResultData> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<SearchResultData> msgList) {
        this.msgList = msgList;
    }

    public List<SearchResultData> getContactList() {
        return contactList;
    }

    public void setContactList(List<SearchResultData> contactList) {
        this.contactList = contactList;
    }

    public List<SearchResultData> getTribeList() {
        return tribeList;
    }

    public void setTribeList(List<SearchResultData> tribeList) {
        this.tribeList = tribeList;
    }

    public List<SearchResultData> getShopList() {
        return shopList;
    }

    public void setShopList(List<SearchResultData> shopList) {
        this.shopList = shopList;
    }

    public void clear() {

        shopList = null;
        tribeList = null;
        contactList = null;
        msgList = null;
    }

    public List<SearchResultData> getDataList(int type) {
        return null;
    }

}
