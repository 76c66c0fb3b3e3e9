package com.alibaba.wireless.v5.newhome.component.guessprefer;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One recommended offer of the guess-prefer list: a cell of its own, or one of the three offers
 * shown in a company cell.
 */
public class Offer implements ComponentData, IMTOPDataObject {
    public String offerId;
    @UIField
    public String offerImageUrl;
    public String offerDetailUrl;
    /**
     * Kept out of JSON in both directions; the list builder sets it on the first offer of each
     * board.
     */
    @JSONField(deserialize = false, serialize = false)
    @UIField
    public String boardTag;

    @UIField(bindKey = "display_board_tag")
    public boolean displayBoardTag() {
        return !TextUtils.isEmpty(boardTag);
    }
}
