/*
 * Holds one album entry for the big-image view: a type string, a list of BannerItemModel contents,
 * a cover, a text label, selection flags and two JSONObject tracking maps. Every accessor, plus
 * equals and isSkuAlbum, first asks InstrumentAPI whether the shared static ISurgeon hook supports
 * its string key. If it does, the call goes to surgeon$dispatch and that result replaces the field
 * access; otherwise the field is read or written directly. Equality and hashing depend only on
 * contents, so two albums with equal banner lists count as the same item.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

/**
 *
 * BigImageV2 相册数组Model
 *
 **/
public class AlbumItemModel implements Serializable {

    /**
     * Static, so one hook serves every instance of this class; each method passes its own fixed
     * key string, with this as the first dispatch argument.
     */
    private static transient ISurgeon $surgeonFlag;

    //是否是热销的单品
    boolean isHotSku;

    /**
     * Only isSkuAlbum interprets this value, by comparing it with "sku".
     */
    String type;

    /**
     * The only field that equals and hashCode read; while it is null, an album equals nothing but
     * itself.
     */
    List<BannerItemModel> contents;

    String cover;

    String text;
    boolean isSelect;

    /** 是否默认选中 **/
    boolean defaultSelected;
    JSONObject utCustomMap;
    JSONObject trackInfo;


    /**
     * Dispatched under key "19" with the other object as the second argument; a handled call must
     * return a non-null Boolean, because the result is cast and unboxed.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return ((Boolean) surgeon.surgeon$dispatch("19", new Object[]{this, obj})).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlbumItemModel)) {
            return false;
        }
        // Delegates to List.equals, which for standard lists compares element by element, in
        // order, using BannerItemModel.equals. Type, cover, text, flags and tracking maps are
        // ignored, so two albums with the same banners but different covers still compare equal.
        if (contents != null) {
            return contents.equals(((AlbumItemModel)obj).contents);
        }
        // Null contents never match, even against another album whose contents are also null.
        return false;
    }

    /**
     * Not routed through the hook. With contents set, the list hash gives equal albums equal
     * hashes; with contents null, equals accepts only identity, so the identity-based Object hash
     * stays consistent. Changing the list after the album is placed in a hash-based collection
     * changes this value.
     */
    @Override
    public int hashCode() {
        return contents != null ? contents.hashCode() : super.hashCode();
    }

    public JSONObject getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return trackInfo;
    }

    /**
     * When the hook accepts key "4", this method leaves the field unchanged; every setter in this
     * class follows the same else-branch pattern.
     */
    public void setTrackInfo(JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    public JSONObject getUtCustomMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (JSONObject) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return utCustomMap;
    }

    public void setUtCustomMap(JSONObject utCustomMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, utCustomMap});
        } else {
            this.utCustomMap = utCustomMap;
        }
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public boolean isDefaultSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(defaultSelected)});
        } else {
            this.defaultSelected = defaultSelected;
        }
    }

    public boolean isSelect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(isSelect)});
        } else {
            this.isSelect = isSelect;
        }
    }

    public String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return text;
    }

    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }

    public String getCover() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return cover;
    }

    public void setCover(String cover) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, cover});
        } else {
            this.cover = cover;
        }
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it also change this album's
     * equality and hash.
     */
    public List<BannerItemModel> getContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (List) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return contents;
    }

    public void setContents(List<BannerItemModel> contents) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, contents});
        } else {
            this.contents = contents;
        }
    }

    /**
     * The constant is on the left, so a null type returns false instead of throwing; the match is
     * case-sensitive, so "SKU" also returns false.
     */
    public boolean isSkuAlbum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return ((Boolean) surgeon.surgeon$dispatch("20", new Object[]{this})).booleanValue();
        }
        return "sku".equals(type);
    }

    /**
     * The dispatched result is unboxed, so a hook handling key "1" must return a Boolean.
     */
    public boolean isHotSku() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return isHotSku;
    }

    public void setHotSku(boolean isHotSku) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(isHotSku)});
        } else {
            this.isHotSku = isHotSku;
        }
    }

}
