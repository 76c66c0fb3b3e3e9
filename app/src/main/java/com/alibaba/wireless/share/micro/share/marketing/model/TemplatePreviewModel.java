/*
 * A serializable bean that holds one preview entry: a type, a title, two description strings, a
 * minimum and maximum price kept as strings, a list of image URLs and a flag for showing the
 * price. Each accessor first asks InstrumentAPI.support whether the shared $surgeonFlag handles
 * that accessor's string key. If it does, the call goes to surgeon$dispatch with the receiver and
 * any argument, and the field itself is skipped. Otherwise the accessor reads or writes its field
 * directly.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class TemplatePreviewModel implements Serializable{
    /**
     * Because this field is static, one flag decides routing for every instance. The keys run from
     * "1" to "16": odd keys for getters, even keys for setters, so each accessor has its own key.
     */
    private static transient ISurgeon $surgeonFlag;
    private String type;
    private String title;
    private String desc1;
    private String desc2;
    private String minPrice;
    private String maxPrice;
    /**
     * Default Java serialization writes whatever list object is stored here, so serializing this
     * model fails if the stored list's runtime class is not serializable.
     */
    private List<String> imgUrls;
    private boolean showPrice;

    public String getType() {
        // The plain field read below runs only when support reports that key "1" is not handled.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        // When the call is dispatched, this.type is not assigned here, so the field keeps its old
        // value unless the dispatch target sets it.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getDesc1() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return desc1;
    }

    public void setDesc1(String desc1) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, desc1});
        } else {
            this.desc1 = desc1;
        }
    }

    public String getDesc2() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return desc2;
    }

    public void setDesc2(String desc2) {
        if (InstrumentAPI.support($surgeonFlag, "8")){
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, desc2});
        } else {
            this.desc2 = desc2;
        }
    }

    public String getMinPrice() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        if (InstrumentAPI.support($surgeonFlag, "10")){
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, minPrice});
        } else {
            this.minPrice = minPrice;
        }
    }

    public String getMaxPrice() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        if (InstrumentAPI.support($surgeonFlag, "12")){
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, maxPrice});
        } else {
            this.maxPrice = maxPrice;
        }
    }

    public List<String> getImgUrls() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            // This is an unchecked generic cast, so a returned non-List fails here, but a list
            // holding wrong element types is only caught later, where its elements are read as
            // String.
            return (List<String>) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        if (InstrumentAPI.support($surgeonFlag, "14")){
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, imgUrls});
        } else {
            this.imgUrls = imgUrls;
        }
    }

    public boolean isShowPrice() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            // The cast unboxes the returned Object to boolean, so a null result from dispatch
            // throws NullPointerException.
            return (boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        // The primitive argument is autoboxed to Boolean to fit the Object array passed to
        // dispatch.
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, showPrice});
        } else{
            this.showPrice = showPrice;
        }
    }
}
