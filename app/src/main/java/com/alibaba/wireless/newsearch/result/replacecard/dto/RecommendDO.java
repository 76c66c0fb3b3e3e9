/*
 * Holds a card's title, title link, background image, position key and tracking data, plus a list
 * of Item offers that each carry a picture, price, price symbol, selling point, link, bold-font
 * flag and their own tracking data, all bound from JSON by fastjson through the @JSONField names.
 * Each accessor first asks InstrumentAPI.support whether a handler is registered on the class's
 * $surgeonFlag under that accessor's key. If one is, the call goes to surgeon$dispatch and the
 * method body neither reads nor writes the field. Otherwise getters and setters are plain field
 * access, so no logic lives here beyond the JSON name mapping and the empty-list start for items.
 */
package com.alibaba.wireless.newsearch.result.replacecard.dto;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RecommendDO {

    /**
     * Static, so one value serves every instance, and transient, so it stays out of serialization;
     * whenever support reports no handler for a key, the accessor falls through to its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts as an empty ArrayList from the constructor, so a fresh object has a non-null list;
     * setItems can still replace it with any list, null included.
     */
    @JSONField(name = "items")
    private List<Item> items;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "backgroundImageUrl")
    private String backgroundImageUrl;

    /**
     * The Java name differs from the JSON key: the payload's "linkUrl" lands here, the same key
     * that Item maps to its own linkUrl field.
     */
    @JSONField(name = "linkUrl")
    private String titleLinkUrl;
    @JSONField(name = "offerPosKey")
    private String offerPosKey;

    /**
     * Kept as a raw JSONObject with no typed mapping, so callers read its keys themselves.
     */
    @JSONField(name = "trackInfo")
    private JSONObject trackInfo;

    /**
     * Only seeds items; every other field starts null.
     */
    public RecommendDO(){
        this.items = new ArrayList<>();
    }

    /**
     * Each key is used by exactly one method in this class: getters take odd keys and the matching
     * setter the next even one, e.g. getBackgroundImageUrl "5" and setBackgroundImageUrl "6".
     */
    public String getBackgroundImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The dispatched result is cast to String, so a handler must return a String or null
            // or the cast throws ClassCastException.
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return backgroundImageUrl;
    }

    public List<Item> getItems() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            // Unchecked cast: only the List type is checked at runtime, so a handler returning
            // wrong element types fails later, where the elements are used.
            return (List<Item>) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        // Returns the stored list itself rather than a copy, so callers that add or remove entries
        // change this object.
        return items;
    }

    public String getOfferPosKey() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return offerPosKey;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public String getTitleLinkUrl() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return titleLinkUrl;
    }

    public JSONObject getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return trackInfo;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            // When a handler takes the call, this method leaves the field unchanged; the
            // assignment runs only in the else branch.
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, backgroundImageUrl});
        } else {
            this.backgroundImageUrl = backgroundImageUrl;
        }
    }

    public void setItems(List<Item> items) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, items});
        } else {
            // Stores the caller's list reference, so later changes to that list show through
            // getItems.
            this.items = items;
        }
    }

    public void setOfferPosKey(String offerPosKey) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, offerPosKey});
        } else {
            this.offerPosKey = offerPosKey;
        }
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public void setTitleLinkUrl(String titleLinkUrl) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, titleLinkUrl});
        } else {
            this.titleLinkUrl = titleLinkUrl;
        }
    }

    public void setTrackInfo(JSONObject trackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    @Keep
    public static class Item {

        private static transient ISurgeon $surgeonFlag;
        @JSONField(name = "sellPoint")
        private String sellPoint;
        @JSONField(name = "offerId")
        private String offerId;
        @JSONField(name = "offerPicUrl")
        private String offerPicUrl;
        /**
         * Price and its symbol are separate strings with no numeric parsing here.
         */
        @JSONField(name = "price")
        private String price;
        @JSONField(name = "priceSymbol")
        private String priceSymbol;
        @JSONField(name = "linkUrl")
        private String linkUrl;
        @JSONField(name = "trackInfo")
        private JSONObject trackInfo;
        /**
         * The JSON key is "sellPointBoldFont" while the field has an "is" prefix; it stays false
         * when nothing sets it.
         */
        @JSONField(name = "sellPointBoldFont")
        private boolean isSellPointBoldFont = false;

        public Item() {
        }

        public String getLinkUrl() {
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            }
            return linkUrl;
        }

        public String getOfferId() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return offerId;
        }

        public String getOfferPicUrl() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return offerPicUrl;
        }

        public String getPrice() {
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            }
            return price;
        }

        public String getPriceSymbol() {
            if (InstrumentAPI.support($surgeonFlag, "15")) {
                return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            }
            return priceSymbol;
        }

        public String getSellPoint() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return sellPoint;
        }

        public JSONObject getTrackInfo() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return trackInfo;
        }

        public boolean isSellPointBoldFont() {
            if (InstrumentAPI.support($surgeonFlag, "13")) {
                // The cast unboxes the dispatched Object, so the handler has to return a Boolean.
                return (boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            }
            return isSellPointBoldFont;
        }

        public void setLinkUrl(String linkUrl) {
            if (InstrumentAPI.support($surgeonFlag, "12")) {
                $surgeonFlag.surgeon$dispatch("12", new Object[]{this, linkUrl});
            } else {
                this.linkUrl = linkUrl;
            }
        }

        public void setOfferId(String offerId) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, offerId});
            } else {
                this.offerId = offerId;
            }
        }

        public void setOfferPicUrl(String offerPicUrl) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, offerPicUrl});
            } else {
                this.offerPicUrl = offerPicUrl;
            }
        }

        public void setPrice(String price) {
            if (InstrumentAPI.support($surgeonFlag, "10")) {
                $surgeonFlag.surgeon$dispatch("10", new Object[]{this, price});
            } else {
                this.price = price;
            }
        }

        public void setPriceSymbol(String priceSymbol) {
            if (InstrumentAPI.support($surgeonFlag, "16")) {
                $surgeonFlag.surgeon$dispatch("16", new Object[]{this, priceSymbol});
            } else {
                this.priceSymbol = priceSymbol;
            }
        }

        public void setSellPoint(String sellPoint) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, sellPoint});
            } else {
                this.sellPoint = sellPoint;
            }
        }

        public void setSellPointBoldFont(boolean sellPointBoldFont) {
            if (InstrumentAPI.support($surgeonFlag, "14")) {
                $surgeonFlag.surgeon$dispatch("14", new Object[]{this, sellPointBoldFont});
            } else {
                // The only writer of the bold flag besides the field's false default.
                this.isSellPointBoldFont = sellPointBoldFont;
            }
        }

        public void setTrackInfo(JSONObject trackInfo) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, trackInfo});
            } else {
                this.trackInfo = trackInfo;
            }
        }
    }
}
