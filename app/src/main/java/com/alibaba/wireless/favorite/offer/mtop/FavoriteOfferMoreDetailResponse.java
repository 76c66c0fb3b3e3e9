/*
 * Carries one offer's details from an MTOP response and turns them into display values for a view.
 * Plain data fields have getters and setters, while the methods tagged @UIField derive text,
 * flags, colours and style ids from those fields under their bindKey. fromPurchase and isSelected
 * are excluded from JSON and set from code: fromPurchase decides the select button and container
 * colour, and isSelected lives in an OBField built in the constructor. Every method first offers
 * its string key to $surgeonFlag through InstrumentAPI.support and, when it is handled, returns
 * what surgeon$dispatch gives instead of running its own body. Keys are not in declaration order
 * ("4" and "5" come before "3", "11" follows "6"), so each key belongs to a method, not to a
 * position.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import android.text.TextUtils;

import app.ui.util.PriceFormatter;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferMoreDetailResponse implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    @UIField
    private String offerPicUrl;
    private String id;
    /**
     * Kept as a String but parsed as an integer by displayFreightText; null or empty means no
     * freight line.
     */
    private String freight;
    /**
     * Within this class only the first two entries are read, by the displayPrivilege methods;
     * later tags are ignored.
     */
    private List<FavoriteOfferTagResponse> offerTags;
    @UIField
    private String simpleSubject;

    /**
     * A double, so the price display methods print it in Java's double-to-string form; 10 becomes
     * "10.0".
     */
    private double price;
    private int bookedCount;
    private boolean businessInspection;
    private boolean factoryInspection;
    private String quantityBegin;
    private boolean showPicTag;
    private String tpYear;
    private boolean tpMember;
    /**
     * Excluded from JSON in both directions, so a parsed response has false here until
     * setFromPurchase is called.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean fromPurchase;
    /**
     * Also excluded from JSON; it must stay non-null because isSelected() unboxes its value.
     */
    @JSONField(serialize = false, deserialize = false)
    private OBField<Boolean> isSelected;

    public FavoriteOfferMoreDetailResponse() {
        this.isSelected = new OBField<>();
        // Starting at false keeps isSelected() from unboxing a null on a fresh object.
        this.isSelected.set(false);
        // Turns on the OBField's double-binding flag at construction, so every instance has it
        // set.
        this.isSelected.setDoubbleBinding(true);
    }

    @UIField(bindKey = "displayPriceText")
    public String displayPriceText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Plain concatenation of the double: price 12.5 gives "￥12.5" and price 10 gives "￥10.0",
        // with no rounding or grouping.
        return "￥" + this.price;
    }

    @UIField(bindKey = "displayPriceTextV2")
    public CharSequence displayPriceTextV2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CharSequence) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Passes the same double-to-string text, for example "10.0", to
        // PriceFormatter.formatPriceSpanned and returns its styled CharSequence rather than a
        // String.
        return PriceFormatter.formatPriceSpanned(String.valueOf(this.price));
    }

    @UIField(bindKey = "displayFreight")
    public boolean displayFreight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        // True for any non-empty freight string, including one that displayFreightText cannot
        // parse.
        return !TextUtils.isEmpty(this.freight);
    }

    @UIField(bindKey = "displayFreightText")
    public String displayFreightText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Null or empty freight counts as 0; otherwise the text is parsed as an int and divided by
        // 100 with integer division, so "1250" gives 12 and "99" gives 0. A non-numeric value
        // throws NumberFormatException, which this method does not catch.
        return " | 运费" + ((TextUtils.isEmpty(this.freight) ? 0 : Integer.valueOf(this.freight).intValue()) / 100) + "元起";
    }

    @UIField(bindKey = "bookedcount")
    public String displayBookedCountText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Puts the int count between fixed label text with no grouping, so 12000 is printed as
        // "12000".
        return "成交" + this.bookedCount + "笔";
    }

    @UIField(bindKey = "displaySelectBtn")
    public boolean displaySelectBtn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        // The select button shows only when fromPurchase is false, which is the case for every
        // freshly parsed item.
        return !this.fromPurchase;
    }

    @UIField(bindKey = "containerColor")
    public String containerColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // White when fromPurchase is true and light grey #F5F5F5 otherwise; the value is a hex
        // colour string, not a resource id.
        return this.fromPurchase ? "#FFFFFF" : "#F5F5F5";
    }

    @UIField(bindKey = "displayPrivilege1Text")
    public String displayPrivilege1Text() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Null and empty lists both give an empty string; a first tag whose name is null is still
        // returned as null.
        if (this.offerTags == null || this.offerTags.isEmpty()) {
            return "";
        }
        return this.offerTags.get(0).getName();
    }

    @UIField(bindKey = "displayPrivilege1Background")
    public int displayPrivilege1Background() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        // styleId stays 0 unless parsing succeeds, so an empty list and an unparsable style both
        // give 0.
        int styleId = 0;
        if (this.offerTags == null || this.offerTags.isEmpty()) {
            return 0;
        }
        try {
            // A parse failure is swallowed and leaves 0: "3" yields 3 and "abc" yields 0.
            styleId = Integer.valueOf(this.offerTags.get(0).getStyleId()).intValue();
        } catch (NumberFormatException e) {
        }
        return styleId;
    }

    @UIField(bindKey = "displayPrivilege2Text")
    public String displayPrivilege2Text() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Needs at least two tags; a list of one gives an empty string even though
        // displayPrivilege1Text shows that tag.
        if (this.offerTags == null || this.offerTags.size() <= 1) {
            return "";
        }
        return this.offerTags.get(1).getName();
    }

    @UIField(bindKey = "displayPrivilege2Background")
    public int displayPrivilege2Background() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        int styleId = 0;
        if (this.offerTags == null || this.offerTags.size() <= 1) {
            return 0;
        }
        try {
            // Same parsing as the first badge but on index 1; any NumberFormatException is
            // swallowed and 0 returned.
            styleId = Integer.valueOf(this.offerTags.get(1).getStyleId()).intValue();
        } catch (NumberFormatException e) {
        }
        return styleId;
    }

    public String getOfferPicUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return this.offerPicUrl;
    }

    public void setOfferPicUrl(String offerPicUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, offerPicUrl});
            return;
        }
        this.offerPicUrl = offerPicUrl;
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getSimpleSubject() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return this.simpleSubject;
    }

    public void setSimpleSubject(String simpleSubject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, simpleSubject});
            return;
        }
        this.simpleSubject = simpleSubject;
    }

    public double getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return ((Double) surgeon.surgeon$dispatch("18", new Object[]{this})).doubleValue();
        }
        // The raw double that both price display methods format.
        return this.price;
    }

    public void setPrice(double price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, Double.valueOf(price)});
            return;
        }
        this.price = price;
    }

    public String getQuantityBegin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return this.quantityBegin;
    }

    public void setQuantityBegin(String quantityBegin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, quantityBegin});
            return;
        }
        this.quantityBegin = quantityBegin;
    }

    public int getBookedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return ((Integer) surgeon.surgeon$dispatch("22", new Object[]{this})).intValue();
        }
        return this.bookedCount;
    }

    public void setBookedCount(int bookedCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, Integer.valueOf(bookedCount)});
            return;
        }
        this.bookedCount = bookedCount;
    }

    public boolean isShowPicTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return ((Boolean) surgeon.surgeon$dispatch("24", new Object[]{this})).booleanValue();
        }
        return this.showPicTag;
    }

    public void setShowPicTag(boolean showPicTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, Boolean.valueOf(showPicTag)});
            return;
        }
        this.showPicTag = showPicTag;
    }

    public boolean isTpMember() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return ((Boolean) surgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue();
        }
        return this.tpMember;
    }

    public void setTpMember(boolean tpMember) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, Boolean.valueOf(tpMember)});
            return;
        }
        this.tpMember = tpMember;
    }

    public String getTpYear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return this.tpYear;
    }

    public void setTpYear(String tpYear) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, tpYear});
            return;
        }
        this.tpYear = tpYear;
    }

    public boolean isFactoryInspection() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return ((Boolean) surgeon.surgeon$dispatch("30", new Object[]{this})).booleanValue();
        }
        return this.factoryInspection;
    }

    public void setFactoryInspection(boolean factoryInspection) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(factoryInspection)});
            return;
        }
        this.factoryInspection = factoryInspection;
    }

    public boolean isBusinessInspection() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return ((Boolean) surgeon.surgeon$dispatch("32", new Object[]{this})).booleanValue();
        }
        return this.businessInspection;
    }

    public void setBusinessInspection(boolean businessInspection) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, Boolean.valueOf(businessInspection)});
            return;
        }
        this.businessInspection = businessInspection;
    }

    public List<FavoriteOfferTagResponse> getOfferTags() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (List) surgeon.surgeon$dispatch("34", new Object[]{this});
        }
        // Returns the stored list itself; the displayPrivilege methods read whatever it holds at
        // call time, so changes show on their next call.
        return this.offerTags;
    }

    public void setOfferTags(List<FavoriteOfferTagResponse> offerTags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, offerTags});
            return;
        }
        this.offerTags = offerTags;
    }

    public String getFreight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (String) surgeon.surgeon$dispatch("36", new Object[]{this});
        }
        return this.freight;
    }

    public void setFreight(String freight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this, freight});
            return;
        }
        // Nothing is validated here; a non-numeric freight is accepted and only fails once
        // displayFreightText runs.
        this.freight = freight;
    }

    public boolean isFromPurchase() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return ((Boolean) surgeon.surgeon$dispatch("38", new Object[]{this})).booleanValue();
        }
        return this.fromPurchase;
    }

    public void setFromPurchase(boolean fromPurchase) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, Boolean.valueOf(fromPurchase)});
            return;
        }
        this.fromPurchase = fromPurchase;
    }

    public boolean isSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return ((Boolean) surgeon.surgeon$dispatch("40", new Object[]{this})).booleanValue();
        }
        // Relies on the constructor having stored false and on setIsSelected only ever storing a
        // non-null Boolean.
        return this.isSelected.get().booleanValue();
    }

    public void setIsSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        // Writes through OBField.set instead of replacing the field, so one OBField instance
        // serves the object for its whole lifetime.
        this.isSelected.set(Boolean.valueOf(selected));
    }
}
