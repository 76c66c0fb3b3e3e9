/*
 * Describes one supplied item as a serializable data object with display fields, flags and a list
 * of tag filters. Several fields start with preset values, so an item that is never filled still
 * has an id, title, price and a 120 by 32 title label. The two label getters fall back to
 * density-converted sizes when a dimension is 0. Each ItemFilter turns into a ForwardCountLabel
 * with count "0". Every method first yields to a handler in $surgeonFlag when that handler
 * supports the method's key.
 */
package com.alibaba.wireless.offersupply.main.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DensityUtil2;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import forward.ForwardCountLabel;

public class ForwardItem extends ForwardBaseItem implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    public String id = "1";
    public String imgUrl;
    public String title = "\u7cbe\u54c1\u5973\u88c5";
    public String price = "50.0";

    public String sellerCompanyName;

    public String myForward;//我的转发
    public String totalForward;//总转发

    public String totalForwardCount;
    public String unit;
    public String memberId;
    public String sellerId;
    public String actionTime;

    public boolean expire = true;//供货结束
    public String imgLabel;
    public String titleLabel;
    /**
     * Stored as a raw number (60 * 2 = 120). getTitleLabelWidth returns it unchanged unless it is
     * 0, in which case it returns 60 dp converted to pixels.
     */
    public int titleLabelWidth = 60 * 2;
    public int titleLabelHeight = 16 * 2;
    public String lowStoreWarning;

    public List<ItemFilter> tags;
    public String priceCutValue;
    public boolean priceCut = true;

    public boolean secret;
    public boolean pictureAuth;
    public boolean priceAuth;
    public boolean nonPublic;
    public boolean freePostage;
    public boolean priceRise;
    public boolean microSupply;

    public int getTitleLabelHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Because the field starts at 32, the 15 dp fallback applies only after something sets it
        // to 0.
        return titleLabelHeight == 0 ? DensityUtil2.dpToPx(15.0F) : titleLabelHeight;
    }

    public int getTitleLabelWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return titleLabelWidth == 0 ? DensityUtil2.dpToPx(60.0F) : titleLabelWidth;
    }

    public static class ItemFilter implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        @UIField
        public String filterName;
        public String filterKey;
        public boolean selected;
        public ForwardCountLabel getFilter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")){
                return (ForwardCountLabel) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // The count is always "0" here, unlike PageFilter, which passes its own count string.
            return new ForwardCountLabel(filterName,filterKey,"0");
        }
    }
}
