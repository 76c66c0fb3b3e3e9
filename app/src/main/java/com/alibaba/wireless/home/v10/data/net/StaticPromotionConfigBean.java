/*
 * Holds the styling and tracking values of one promotion configuration as plain fields and exposes
 * them through get/set pairs. The class carries the mtopsdk IMTOPDataObject interface and keeps
 * its fields public, so code can fill or read it through the fields directly or through the
 * accessors. Every accessor first asks InstrumentAPI.support whether the static $surgeonFlag
 * handles its string key. If it does, the call goes to surgeon$dispatch with the instance (plus
 * the new value for setters) and the field is not touched; otherwise the field is read or written.
 * Only three getters change a value, turning a null tab image URL into an empty string, and the
 * nested TrackInfoBean repeats the pattern with its own flag and keys.
 */
package com.alibaba.wireless.home.v10.data.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The accessors add nothing beyond the dispatch check and three null-to-empty conversions. Writing
 * a public field directly and calling its setter therefore differ only when dispatch is active for
 * that setter's key.
 */
public class StaticPromotionConfigBean implements IMTOPDataObject {
    /**
     * Shared by all instances and checked before every outer accessor body. Each getter uses an
     * odd key and its setter uses the next even key (bgImageColor uses 45 and 46). Each key from 1
     * to 64 appears exactly once in this class, so a new accessor pair needs keys that collide
     * with none of these.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Colour and image values are kept as raw strings. Nothing here parses or validates them, so
     * any format check falls to whoever reads them.
     */
    public String bgImageColor;
    public String bgImageEndColor;
    public String bgImageUrl;
    public String bgImageUrlV2;
    public String bgImageUrlV2NoWhite;
    public String contentBgImageUrl;
    public String contentImageUrl;
    public String contentTextColor;
    public String displayNameTextColor;
    public String displayPurchaseCategoryTextColor;
    /**
     * The is... flags and yBlackAndWhite are strings rather than booleans, so callers compare
     * text. A flag that is never set stays null.
     */
    public String isBlackAndWhite;
    public String isDacu;
    public String isWhiteStyle;
    public String isWhiteStyleForTabs;
    public String listBgImageUrl;
    public String listBgImageUrlNoWhite;
    public String refreshBgColor;
    public String refreshBgColorNoWhite;
    public String refreshColor;
    public String refreshColorNoWhite;
    public String searchBarBorderColor;
    public String separateColor;
    public String tabBgImageUrl;
    public String tabGradienBgEndColor;
    public String tabGradienBgStartColor;
    public String tabLeftImageUrl;
    public String tabMoreBgImageUrl;
    public String tabMoreImageUrl;
    /**
     * The only field holding an object rather than a String or int. It stays null until it is set
     * through setTrackInfo or assigned directly.
     */
    public TrackInfoBean trackInfo;
    public String yBlackAndWhite;
    /**
     * A primitive that defaults to 0, so unlike the other fields it can never be null.
     */
    public int __pos__;
    /**
     * Stored and returned unchanged. Like __pos__, it is set only through its own setter or the
     * public field and is never derived from other fields here.
     */
    public String __track__;

    /**
     * Groups the tracking strings for the configuration and is reached through the outer trackInfo
     * field.
     */
    public static class TrackInfoBean {
        /**
         * Separate from the outer class's flag, so keys 1 to 8 here don't clash with the outer
         * keys 1 to 8. The nested getters use 1, 3, 5 and 7, and each setter uses the key after
         * its getter.
         */
        private static transient ISurgeon $surgeonFlag;
        public String expoData;
        public String scm;
        public String spmd;
        public UiTrackInfoBean uiTrackInfo;

        /**
         * Declares no fields, so an instance holds no values of its own; only its presence or
         * absence is carried.
         */
        public static class UiTrackInfoBean {
        }

        /**
         * When dispatch handles key 1, its result is cast to String and returned in place of
         * expoData. A result that is not a String would make the cast throw ClassCastException.
         */
        public String getExpoData() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return this.expoData;
        }

        public String getScm() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return this.scm;
        }

        public String getSpmd() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return this.spmd;
        }

        public UiTrackInfoBean getUiTrackInfo() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (UiTrackInfoBean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return this.uiTrackInfo;
        }

        /**
         * Under dispatch the field is not assigned here, so a later getExpoData that runs without
         * dispatch still sees the old value.
         */
        public void setExpoData(String expoData) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, expoData});
            } else {
                this.expoData = expoData;
            }
        }

        public void setScm(String scm) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, scm});
            } else {
                this.scm = scm;
            }
        }

        public void setSpmd(String spmd) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, spmd});
            } else {
                this.spmd = spmd;
            }
        }

        /**
         * Stores the reference as given, so changes made through the caller's object show through
         * this bean.
         */
        public void setUiTrackInfo(UiTrackInfoBean uiTrackInfo) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, uiTrackInfo});
            } else {
                this.uiTrackInfo = uiTrackInfo;
            }
        }
    }

    /**
     * Returns the field as stored, null included; unlike the three tab image getters below, no
     * empty-string default applies.
     */
    public String getBgImageColor() {
        if (InstrumentAPI.support($surgeonFlag, "45")) {
            return (String) $surgeonFlag.surgeon$dispatch("45", new Object[]{this});
        }
        return this.bgImageColor;
    }

    public String getBgImageEndColor() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return (String) $surgeonFlag.surgeon$dispatch("29", new Object[]{this});
        }
        return this.bgImageEndColor;
    }

    public String getBgImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "49")) {
            return (String) $surgeonFlag.surgeon$dispatch("49", new Object[]{this});
        }
        return this.bgImageUrl;
    }

    public String getBgImageUrlV2() {
        if (InstrumentAPI.support($surgeonFlag, "51")) {
            return (String) $surgeonFlag.surgeon$dispatch("51", new Object[]{this});
        }
        return this.bgImageUrlV2;
    }

    /**
     * The NoWhite variants (this one, listBgImageUrlNoWhite, refreshBgColorNoWhite and
     * refreshColorNoWhite) sit on the low keys 3 to 10. They pass values through like the rest.
     */
    public String getBgImageUrlV2NoWhite() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.bgImageUrlV2NoWhite;
    }

    public String getContentBgImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "47")) {
            return (String) $surgeonFlag.surgeon$dispatch("47", new Object[]{this});
        }
        return this.contentBgImageUrl;
    }

    public String getContentImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "41")) {
            return (String) $surgeonFlag.surgeon$dispatch("41", new Object[]{this});
        }
        return this.contentImageUrl;
    }

    public String getContentTextColor() {
        if (InstrumentAPI.support($surgeonFlag, "53")) {
            return (String) $surgeonFlag.surgeon$dispatch("53", new Object[]{this});
        }
        return this.contentTextColor;
    }

    public String getDisplayNameTextColor() {
        if (InstrumentAPI.support($surgeonFlag, "55")) {
            return (String) $surgeonFlag.surgeon$dispatch("55", new Object[]{this});
        }
        return this.displayNameTextColor;
    }

    public String getDisplayPurchaseCategoryTextColor() {
        if (InstrumentAPI.support($surgeonFlag, "43")) {
            return (String) $surgeonFlag.surgeon$dispatch("43", new Object[]{this});
        }
        return this.displayPurchaseCategoryTextColor;
    }

    /**
     * Returns the raw text, so a caller testing for a set flag must handle null and whatever
     * spelling the source uses.
     */
    public String getIsBlackAndWhite() {
        if (InstrumentAPI.support($surgeonFlag, "61")) {
            return (String) $surgeonFlag.surgeon$dispatch("61", new Object[]{this});
        }
        return this.isBlackAndWhite;
    }

    public String getIsWhiteStyle() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return (String) $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
        return this.isWhiteStyle;
    }

    public String getIsWhiteStyleForTabs() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return (String) $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
        return this.isWhiteStyleForTabs;
    }

    public String getListBgImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "39")) {
            return (String) $surgeonFlag.surgeon$dispatch("39", new Object[]{this});
        }
        return this.listBgImageUrl;
    }

    public String getListBgImageUrlNoWhite() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.listBgImageUrlNoWhite;
    }

    /**
     * Under dispatch the return comes from surgeon$dispatch cast to String, so the getter can
     * report something other than the stored field.
     */
    public String getRefreshBgColor() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.refreshBgColor;
    }

    public String getRefreshBgColorNoWhite() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.refreshBgColorNoWhite;
    }

    public String getRefreshColor() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.refreshColor;
    }

    public String getRefreshColorNoWhite() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.refreshColorNoWhite;
    }

    public String getSearchBarBorderColor() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return this.searchBarBorderColor;
    }

    public String getSeparateColor() {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (String) $surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        return this.separateColor;
    }

    /**
     * One of three getters, with tabLeftImageUrl and tabMoreImageUrl, that never return null on
     * the direct path.
     */
    public String getTabBgImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        // Copied to a local so the field is read once for both the null test and the return.
        String str = this.tabBgImageUrl;
        // A null field becomes "", so callers can use string methods without a null check. A
        // dispatched result skips this default and is returned as it comes.
        return str == null ? "" : str;
    }

    public String getTabGradienBgEndColor() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return this.tabGradienBgEndColor;
    }

    public String getTabGradienBgStartColor() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (String) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        return this.tabGradienBgStartColor;
    }

    public String getTabLeftImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        // Same null-to-empty rule as getTabBgImageUrl. A caller can't tell an unset
        // tabLeftImageUrl from one set to "".
        String str = this.tabLeftImageUrl;
        return str == null ? "" : str;
    }

    public String getTabMoreBgImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return this.tabMoreBgImageUrl;
    }

    public String getTabMoreImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        // Stored null turns into "" here, while getTabMoreBgImageUrl has no such default and can
        // return null.
        String str = this.tabMoreImageUrl;
        return str == null ? "" : str;
    }

    /**
     * Returns the nested object by reference, so edits to the returned TrackInfoBean change this
     * configuration's tracking data.
     */
    public TrackInfoBean getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            return (TrackInfoBean) $surgeonFlag.surgeon$dispatch("37", new Object[]{this});
        }
        return this.trackInfo;
    }

    public String getYBlackAndWhite() {
        if (InstrumentAPI.support($surgeonFlag, "63")) {
            return (String) $surgeonFlag.surgeon$dispatch("63", new Object[]{this});
        }
        return this.yBlackAndWhite;
    }

    /**
     * Dispatch returns an Object, so the result is cast to Integer and unboxed with intValue
     * before being returned as int.
     */
    public int get__pos__() {
        if (InstrumentAPI.support($surgeonFlag, "57")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("57", new Object[]{this})).intValue();
        }
        return this.__pos__;
    }

    public String get__track__() {
        if (InstrumentAPI.support($surgeonFlag, "59")) {
            return (String) $surgeonFlag.surgeon$dispatch("59", new Object[]{this});
        }
        return this.__track__;
    }

    /**
     * Named isDacu and paired with setDacu rather than getIsDacu/setIsDacu, so code that finds
     * accessors by the get/set naming the other fields follow won't match this pair. It returns
     * the string field, not a boolean.
     */
    public String isDacu() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.isDacu;
    }

    /**
     * Setters don't validate or trim. When dispatch doesn't handle key 46, whatever string
     * arrives, null or empty included, is stored as is.
     */
    public void setBgImageColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "46")) {
            $surgeonFlag.surgeon$dispatch("46", new Object[]{this, str});
        } else {
            this.bgImageColor = str;
        }
    }

    public void setBgImageEndColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30", new Object[]{this, str});
        } else {
            this.bgImageEndColor = str;
        }
    }

    public void setBgImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "50")) {
            $surgeonFlag.surgeon$dispatch("50", new Object[]{this, str});
        } else {
            this.bgImageUrl = str;
        }
    }

    public void setBgImageUrlV2(String str) {
        if (InstrumentAPI.support($surgeonFlag, "52")) {
            $surgeonFlag.surgeon$dispatch("52", new Object[]{this, str});
        } else {
            this.bgImageUrlV2 = str;
        }
    }

    public void setBgImageUrlV2NoWhite(String str) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, str});
        } else {
            this.bgImageUrlV2NoWhite = str;
        }
    }

    public void setContentBgImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "48")) {
            $surgeonFlag.surgeon$dispatch("48", new Object[]{this, str});
        } else {
            this.contentBgImageUrl = str;
        }
    }

    public void setContentImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "42")) {
            $surgeonFlag.surgeon$dispatch("42", new Object[]{this, str});
        } else {
            this.contentImageUrl = str;
        }
    }

    public void setContentTextColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "54")) {
            $surgeonFlag.surgeon$dispatch("54", new Object[]{this, str});
        } else {
            this.contentTextColor = str;
        }
    }

    /**
     * Writes the isDacu field even though the setter name drops the is prefix.
     */
    public void setDacu(String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            this.isDacu = str;
        }
    }

    public void setDisplayNameTextColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "56")) {
            $surgeonFlag.surgeon$dispatch("56", new Object[]{this, str});
        } else {
            this.displayNameTextColor = str;
        }
    }

    public void setDisplayPurchaseCategoryTextColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "44")) {
            $surgeonFlag.surgeon$dispatch("44", new Object[]{this, str});
        } else {
            this.displayPurchaseCategoryTextColor = str;
        }
    }

    public void setIsBlackAndWhite(String str) {
        if (InstrumentAPI.support($surgeonFlag, "62")) {
            $surgeonFlag.surgeon$dispatch("62", new Object[]{this, str});
        } else {
            this.isBlackAndWhite = str;
        }
    }

    public void setIsWhiteStyle(String str) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32", new Object[]{this, str});
        } else {
            this.isWhiteStyle = str;
        }
    }

    public void setIsWhiteStyleForTabs(String str) {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            $surgeonFlag.surgeon$dispatch("34", new Object[]{this, str});
        } else {
            this.isWhiteStyleForTabs = str;
        }
    }

    public void setListBgImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "40")) {
            $surgeonFlag.surgeon$dispatch("40", new Object[]{this, str});
        } else {
            this.listBgImageUrl = str;
        }
    }

    public void setListBgImageUrlNoWhite(String str) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, str});
        } else {
            this.listBgImageUrlNoWhite = str;
        }
    }

    public void setRefreshBgColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, str});
        } else {
            this.refreshBgColor = str;
        }
    }

    public void setRefreshBgColorNoWhite(String str) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, str});
        } else {
            this.refreshBgColorNoWhite = str;
        }
    }

    public void setRefreshColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, str});
        } else {
            this.refreshColor = str;
        }
    }

    public void setRefreshColorNoWhite(String str) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, str});
        } else {
            this.refreshColorNoWhite = str;
        }
    }

    public void setSearchBarBorderColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, str});
        } else {
            this.searchBarBorderColor = str;
        }
    }

    public void setSeparateColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            $surgeonFlag.surgeon$dispatch("36", new Object[]{this, str});
        } else {
            this.separateColor = str;
        }
    }

    /**
     * Accepts null. A stored null is hidden later by getTabBgImageUrl, not here.
     */
    public void setTabBgImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, str});
        } else {
            this.tabBgImageUrl = str;
        }
    }

    public void setTabGradienBgEndColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, str});
        } else {
            this.tabGradienBgEndColor = str;
        }
    }

    public void setTabGradienBgStartColor(String str) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, str});
        } else {
            this.tabGradienBgStartColor = str;
        }
    }

    public void setTabLeftImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, str});
        } else {
            this.tabLeftImageUrl = str;
        }
    }

    public void setTabMoreBgImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, str});
        } else {
            this.tabMoreBgImageUrl = str;
        }
    }

    public void setTabMoreImageUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, str});
        } else {
            this.tabMoreImageUrl = str;
        }
    }

    /**
     * Stores the reference as given. Passing null clears the tracking data, and getTrackInfo then
     * returns null.
     */
    public void setTrackInfo(TrackInfoBean trackInfoBean) {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            $surgeonFlag.surgeon$dispatch("38", new Object[]{this, trackInfoBean});
        } else {
            this.trackInfo = trackInfoBean;
        }
    }

    /**
     * Uses keys 63 and 64, the highest in this class, so the next free pair is 65 and 66.
     */
    public void setYBlackAndWhite(String str) {
        if (InstrumentAPI.support($surgeonFlag, "64")) {
            $surgeonFlag.surgeon$dispatch("64", new Object[]{this, str});
        } else {
            this.yBlackAndWhite = str;
        }
    }

    /**
     * The int is boxed with Integer.valueOf because the dispatch argument array holds Objects.
     */
    public void set__pos__(int i) {
        if (InstrumentAPI.support($surgeonFlag, "58")) {
            $surgeonFlag.surgeon$dispatch("58", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.__pos__ = i;
        }
    }

    /**
     * Keys 59 and 60 pair with the getter above. Under dispatch the value goes only to
     * surgeon$dispatch and __track__ keeps its previous content.
     */
    public void set__track__(String str) {
        if (InstrumentAPI.support($surgeonFlag, "60")) {
            $surgeonFlag.surgeon$dispatch("60", new Object[]{this, str});
        } else {
            this.__track__ = str;
        }
    }
}
