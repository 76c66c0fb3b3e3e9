/*
 * Serializable page content for a share: title, body text, picture URLs and business id, plus a
 * merge from another instance.
 */
package com.alibaba.wireless.share.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicPageContent implements Serializable {
    public String title;
    public String content;
    public ArrayList<String> picUrls;
    public String businessId;

    public void update(DynamicPageContent content) {
        if(!TextUtils.isEmpty(content.title)){
            title = content.title;
        }
        if(!TextUtils.isEmpty(content.content)){
            this.content = content.content;
        }
        if(!TextUtils.isEmpty(content.businessId)){
            businessId = content.businessId;
        }
        // Unlike the strings, an empty but non-null list still replaces the current pictures.
        if(content.picUrls!=null){
            picUrls = content.picUrls;
        }
    }
}
