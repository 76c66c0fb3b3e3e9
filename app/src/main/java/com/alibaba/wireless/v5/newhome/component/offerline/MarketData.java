/*
 * Model for the market block: stall offers, markets and header entries, plus a derived flag bound
 * as "display_live".
 */
package com.alibaba.wireless.v5.newhome.component.offerline;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.List;

public class MarketData implements ComponentData{

    @UIField
    public List<StallOnline> stallOnlineList;

    @POJOListField
    public List<Market> tradeList;

    @POJOListField
    public List<Head> header;

    /**
     * True only when a first header exists with a non-empty videoUrl; a null or empty header list
     * gives false.
     */
    @UIField(bindKey = "display_live")
    public boolean displayLive() {
        return header != null && !header.isEmpty() && !TextUtils.isEmpty(header.get(0).videoUrl);
    }
}
