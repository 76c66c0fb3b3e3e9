/*
 * Holds navigator settings as string fields plus a JSON object for the search area, and compares
 * configs by value across all ten instance fields. equals and hashCode cover the same fields,
 * including the private bold style flag, so equal configs always hash alike. The style accessors
 * turn the string flags into booleans. The search accessors read entries from searchItem and
 * return an empty string rather than null.
 */
package com.alibaba.wireless.widget.title;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Objects;

public class Config {
    private static transient ISurgeon $surgeonFlag;
    public String wwLink;
    public String photoSearchLink;
    public  String scanLink;
    public String backgroundColor;
    public String backgroundImage;
    /**
     * Read as a flag: isWhiteStyle() is true only for the exact string "true".
     */
    public  String isWhiteStyle;
    public  com.alibaba.fastjson.JSONObject searchItem; //搜索区域的数据
    public   String activityMarketingImgUrl;
    public  String activityMarketingLink;

    /**
     * Written only through setBoldStyle and read only through isBoldStyle(); no getter returns the
     * raw string.
     */
    private String isBoldStyle;



    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, obj});
        }
        if(this==obj) return true;
        // Using getClass instead of instanceof means an instance of a subclass never equals a
        // plain Config.
        if(null==obj||getClass()!=obj.getClass()) return false;
        final Config other=(Config)obj;
        if(!Objects.equals(wwLink,other.wwLink)) return false;
        if(!Objects.equals(photoSearchLink,other.photoSearchLink)) return false;
        if(!Objects.equals(scanLink,other.scanLink)) return false;
        if(!Objects.equals(backgroundColor,other.backgroundColor)) return false;
        if(!Objects.equals(backgroundImage,other.backgroundImage)) return false;
        if(!Objects.equals(isWhiteStyle,other.isWhiteStyle)) return false;
        // searchItem is compared with its own equals rather than by identity.
        if(!Objects.equals(searchItem,other.searchItem)) return false;
        if(!Objects.equals(activityMarketingImgUrl,other.activityMarketingImgUrl)) return false;
        if(!Objects.equals(activityMarketingLink,other.activityMarketingLink)) return false;
        return Objects.equals(isBoldStyle,other.isBoldStyle);
    }

    @Override
    public int hashCode() {
        // Has no hook check; the field list matches equals, which keeps equal configs at equal
        // hash codes.
        return Objects.hash(wwLink, photoSearchLink, scanLink, backgroundColor, backgroundImage,
                isWhiteStyle, searchItem, activityMarketingImgUrl, activityMarketingLink, isBoldStyle);
    }

    public String getSearchInputUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A null searchItem, or a missing or empty linkUrl, gives "".
        if (searchItem != null) {
            String url = searchItem.getString("linkUrl");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }
    public String getQuantity(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Same rule as getSearchInputUrl, reading the word entry instead.
        if (searchItem != null) {
            String word = searchItem.getString("word");
            if(!TextUtils.isEmpty(word))
                return word;
        }
        return "";
    }

    public boolean isBoldStyle(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Exact, case-sensitive match: "TRUE", "1" and null all give false, and the constant on
        // the left makes a null field return false instead of throwing.
        return "true".equals(isBoldStyle);
    }

    public boolean isWhiteStyle(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "true".equals(isWhiteStyle);
    }

    public void setBoldStyle(String styleStr){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, styleStr});
            return;
        }
        // Stored as given; any value other than "true" reads as not bold.
        isBoldStyle = styleStr;
    }

    @NonNull
    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Lists every field, with string fields in single quotes, so a null string field appears
        // as 'null'.
        return "Config{" +
                "wwLink='" + wwLink + '\'' +
                ", photoSearchLink='" + photoSearchLink + '\'' +
                ", scanLink='" + scanLink + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", isWhiteStyle='" + isWhiteStyle + '\'' +
                ", searchItem=" + searchItem +
                ", activityMarketingImgUrl='" + activityMarketingImgUrl + '\'' +
                ", activityMarketingLink='" + activityMarketingLink + '\'' +
                ", isBoldStyle='" + isBoldStyle + '\'' +
                '}';
    }

}
