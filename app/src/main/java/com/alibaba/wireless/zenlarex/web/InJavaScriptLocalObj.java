/*
 * Bridges page script to a data path: page script calls viewHtml with HTML text, which is logged
 * and, if a LOAD path was set, passed to that path's d method under the key viewHtml.htmlcontent.
 * setDPath must run before viewHtml for anything to reach the path.
 */
package com.alibaba.wireless.zenlarex.web;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.uc.webview.export.JavascriptInterface;

public class InJavaScriptLocalObj {

    private DPath mDPath;

    private String mFirstUrl;

    public InJavaScriptLocalObj(){

    }

    public void setDPath(DPath path) {
        String pathName = path.getName();
        // Only a path named LOAD is kept; any other name leaves the earlier path in place, and a
        // null path throws on getName.
        if ("LOAD".equals(pathName)) {
            mDPath =  path;
        }
    }
    public void setFirstUrl(String firstUrl){
        mFirstUrl = firstUrl;
    }

    @JavascriptInterface
    public void viewHtml(final String htmlcontent){
        Log.i("getData", "====>html=htmlcontent " + htmlcontent);

            if(mDPath != null) {
                // The HTML is not passed directly but through a getter that returns the captured
                // string.
                mDPath.d("viewHtml.htmlcontent", new IDataGetter() {
                    @Override
                    public String getData() {
                        return htmlcontent;
                    }
                });
            }
    }

}
