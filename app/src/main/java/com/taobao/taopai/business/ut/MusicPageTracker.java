/*
 * Tracks the music pages, which share this class and differ only by page name and spm, tagging
 * each page resume with a from value (new or old) given to the constructor.
 */
package com.taobao.taopai.business.ut;

import java.util.Map;

public class MusicPageTracker extends ActivityTracker {
    public static final String PAGE_NAME_MAIN = "Page_VideoMusic";
    public static final String PAGE_NAME_SUB_TYPE = "Page_VideoClassMusic";
    public static final String PAGE_NAME_SEARCH = "Page_VideoMusicSearch";
    private static final String PAGE_FROM_KEY = "from";
    public static final String PAGE_OLD = "old";
    public static final String PAGE_NEW = "new";

    /**
     * new -- 新的编辑页
     * old -- 老的页面
     */
    private String mFrom;
    /**
     * pageName -- 页面的名称
     * from -- new -- 新的编辑页，old -- 老的页面
     * spm -- url
     */
    public MusicPageTracker(String pageName, String from, String spm) {
        super(pageName, spm);
        mFrom = from;
    }

    @Override
    protected void getPageProperties(Map<String, String> map) {
        // Runs during onActivityResume after spm-cnt is set, so from is sent with every resume of
        // the page; a null from is put as null.
        map.put(PAGE_FROM_KEY, mFrom);
    }
}
