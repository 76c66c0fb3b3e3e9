package com.alibaba.wireless.common.modules.ui.weapp.sticky;

/**
 * One tab: its title and the id written into the list's "moduleInsId" param when the tab is
 * clicked.
 */
class StickBarWeAppParam {
    /**
     * key of title
     */
    public static final String KEYTITLE = "title";
    
    /**
     * key of tab id
     */
    public static final String KEYTABID = "tabid";
    
    /**
     * tab title
     */
    private String title;
    
    /**
     * tab id, eg. moduleInsId
     */
    private String tabID;
    
    /**
     * get tab id
     * @return the value of tab id;
     */
    public String getTabID() {
        return tabID;
    }

    /**
     * set tab id
     * @param tabID tab id
     */
    public void setTabID(String tabID) {
        this.tabID = tabID;
    }

    /**
     * get title
     * @return the value of title
     */
    public String getTitle() {
        return title;
    }

    /**
     * set tab title
     * @param title tab title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * constructor
     * @param title tab title
     * @param tabID tab id
     */
    public StickBarWeAppParam(String title, String tabID) {
        this.title = title;
        this.tabID = tabID;
    }
}
