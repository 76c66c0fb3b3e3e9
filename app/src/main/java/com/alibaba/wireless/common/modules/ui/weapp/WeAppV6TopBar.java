/*
 * Builds a top bar from two data pool entries, barInfo and moreBtnList, looked up under the
 * component's API alias. The first barInfo entry supplies the title, backgrounds and how many
 * buttons sit directly on the bar. The rest of the button list goes into the overflow list.
 * Clicking an overflow button stores its index as the component's list index.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.alibaba.wireless.widget.topbar.V6TopBarView;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WeAppV6TopBar extends WeAppComponent {
    private V6TopBarView v6TopBarView;

    public WeAppV6TopBar(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String,Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        v6TopBarView = new V6TopBarView(context, null);
        v6TopBarView.setOnOneOfMoreBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index stored is the one the view reports for the clicked button.
                getConfigurableViewDO().setListIndex(v6TopBarView.getSelectedBtnIndex());
            }
        });
        view = v6TopBarView;
    }

    @Override
    protected void bindingData() {
        if (configurableViewDO != null) {
            if (ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(this, "bindingData", true, "with ", configurableViewDO.dataBinding != null ? configurableViewDO.dataBinding.toString() : "");
            }
            // Keys take the form "${alias}.barInfo", so both entries come from the same API
            // response.
            List<JSONObject> barInfo = (List<JSONObject>) mDataManager.getObjectFromDataPool("${" + mDataManager.getApiAliasFromDataBinding() + "}.barInfo");
            List<JSONObject> moreBtnList = (List<JSONObject>) mDataManager.getObjectFromDataPool("${" + mDataManager.getApiAliasFromDataBinding() + "}.moreBtnList");
            // When barInfo is missing nothing is bound, and the view keeps whatever model it had.
            if (barInfo != null) {
                V6TopBarModel v6TopBarModel = new V6TopBarModel();
                Integer rightMoreBtnCount = null;
                // An empty barInfo still produces a model with no title, no backgrounds and a
                // count of 0.
                if (barInfo.size() > 0) {
                    v6TopBarModel.setTitle(barInfo.get(0).getString("title"));
                    v6TopBarModel.setTitleBackgroud(barInfo.get(0).getString("titleBackground"));
                    v6TopBarModel.setTopBarBackground(barInfo.get(0).getString("topBarBackground"));
                    rightMoreBtnCount = barInfo.get(0).getInteger("rightMoreBtnCount");
                }
                if (rightMoreBtnCount == null) {
                    rightMoreBtnCount = 0;
                }
                // Both lists default to empty, so the model never holds a null list.
                v6TopBarModel.setBarBtnList(Collections.<JSONObject>emptyList());
                v6TopBarModel.setMoreBtnList(Collections.<JSONObject>emptyList());
                if (moreBtnList != null) {
                    // the first rightMoreBtnCount buttons go on the bar, the rest into the "more" list
                    if (rightMoreBtnCount > 0 && rightMoreBtnCount <= moreBtnList.size()) {
                        // With 5 buttons, a count of 2 puts buttons 0 and 1 on the bar and 2
                        // through 4 in "more". A count of 5 puts all five on the bar and leaves
                        // "more" empty. A count of 0 or 7 sends all five to "more". The sublists
                        // are views backed by moreBtnList.
                        v6TopBarModel.setBarBtnList(moreBtnList.subList(0, rightMoreBtnCount));
                        if (rightMoreBtnCount < moreBtnList.size()) {
                            v6TopBarModel.setMoreBtnList(moreBtnList.subList(rightMoreBtnCount, moreBtnList.size()));
                        }
                    } else {
                        v6TopBarModel.setMoreBtnList(moreBtnList);
                    }
                }
                v6TopBarView.setTopBarModel(v6TopBarModel);
                // The more button stays hidden when there is no style binding.
                boolean showMoreBtn = false;
                if (configurableViewDO.styleBinding != null) {
                    showMoreBtn = configurableViewDO.styleBinding.getBoolean("showMoreBtn");
                }
                v6TopBarView.showMoreBtn(showMoreBtn);
            }
        }
    }
}
