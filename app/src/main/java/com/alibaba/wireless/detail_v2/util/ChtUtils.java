/*
 * Null-safe checks of an offer's cht detail flags, plus a helper that styles a bottom TextView
 * from a moq value.
 */
package com.alibaba.wireless.detail_v2.util;

import android.graphics.Color;
import android.widget.TextView;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;

public class ChtUtils {
    public static boolean isChtOffer(OfferModel model){
        // Returns false when the model or its cht detail model is null, so callers need no null
        // checks.
        return  model != null && model.getChtDetailInfoModel() != null && model.getChtDetailInfoModel().isChtOffer();
    }
    public static boolean isChtCollectOffer(OfferModel model){
        return  model != null && model.getChtDetailInfoModel() != null && model.getChtDetailInfoModel().isChtCollectOffer();
    }


    public static void setBottomBottomStyle(int moq,TextView tv){
        // Only a moq of exactly zero takes the first colour pair; any other value, negative
        // included, takes the second pair.
        if(moq == 0){
            tv.setBackgroundColor(Color.parseColor("#FCF1EE"));
            tv.setTextColor(Color.parseColor("#FF2900"));
        }else {
            tv.setBackgroundColor(Color.parseColor("#FF2922"));
            tv.setTextColor(Color.parseColor("#ffffff"));
        }

    }
}
