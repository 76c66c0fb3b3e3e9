/*
 * Supplies the binder set shared by market-card list fragments: a page binder that initBinding
 * returns and a separate listBinder for each card row. The row bindings derive a background from
 * the card level, a rate from the rebate level and text colours from the level. Subclasses call
 * super.initBinding(), add their own bindings to either binder and attach listBinder to a list
 * view; the IROCListener callback for clicks is left to them.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.ROCBindContext.ATTRIBUTE;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.TextColorROCModelLogic;

public abstract class BaseMarketCardFrag extends BaseCardFrag implements IROCListener {
    /**
     * Holds the per-row bindings; it is not returned, so it has effect only once a subclass
     * attaches it to an adapter view.
     */
    protected ROCViewBinder listBinder;

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);
        listBinder = new ROCViewBinder(this);
        // The background string is chosen from the row's cardConfig.level: 5 gives the first
        // string, 4 the second, and any other integer, or a value that fails to parse, gives the
        // third.
        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_can, ATTRIBUTE.BACKGROUND,
                new AbsROCModelLogic(new ROCXPath("cardConfig.level")) {
                    @Override
                    public Object getValue(IROCModel model, int index) {
                        String drawid = "";
                        try {
                            Integer level = Integer.valueOf(StringUtils.toString(model.getValueOfRow(index, path)));
                            if (level == 5) {
                                drawid = "local2130838678";
                            } else if (level == 4) {
                                drawid = "local2130838677";
                            } else {
                                drawid = "local2130838676";
                            }
                        } catch (Exception e) {
                            // Parse failures are logged and the third background is used, so a row
                            // with a bad level still gets a background.
                            Log.e("BaseMarketCardFrag", e.toString());
                            drawid = "local2130838676";
                        }
                        return drawid;
                    }
                });

        // Example: a rebateLevel of "85" becomes 85 / 10 = 8.5 as a Float; an empty or missing
        // value gives the Integer 0.
        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_rebate_level, ATTRIBUTE.RATE,
                new AbsROCModelLogic(new ROCXPath("cardConfig.rebateLevel")) {
                    @Override
                    public Object getValue(IROCModel model, int index) {
                        String value = StringUtils.toString(model.getValueOfRow(index, path));
                        Number f = 0;
                        if (!TextUtils.isEmpty(value)) {
                            f = Float.valueOf(value) / 10;
                        }
                        return f;
                    }
                });
        // The place name, card name, level and rebate texts are all coloured from the same
        // cardConfig.level path through TextColorROCModelLogic.
        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_place_name,
                ATTRIBUTE.COLOR, new TextColorROCModelLogic(
                        new ROCXPath("cardConfig.level")));
        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_name,
                ATTRIBUTE.COLOR, new TextColorROCModelLogic(
                        new ROCXPath("cardConfig.level")));
        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_level,
                ATTRIBUTE.COLOR, new TextColorROCModelLogic(
                        new ROCXPath("cardConfig.level")));
        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_rebate,
                ATTRIBUTE.COLOR, new TextColorROCModelLogic(
                        new ROCXPath("cardConfig.level")));

        return binder;
    }
}
