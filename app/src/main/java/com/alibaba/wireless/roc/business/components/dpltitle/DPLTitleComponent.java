/*
 * Turns a JSON string into a top-bar model and shows it in a DPLTitleView. createView must run
 * first, since it caches the title view that setData writes to. setData reads the title and
 * background values from the first barInfo entry and splits moreBtnList into visible bar buttons
 * and overflow buttons. The component reports itself as a title component.
 */
package com.alibaba.wireless.roc.business.components.dpltitle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.business.components.dpltitle.view.DPLTitleView;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.stick.BaseStickComponent;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;

import java.util.Collections;

public class DPLTitleComponent extends BaseStickComponent<ComponentData> {

    private DPLTitleView titleView;

    public DPLTitleComponent(Context context) {
        super(context);
        // Replaces the inherited offset with zero.
        this.mOffset = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_dpl_title_layout;
    }

    @Override
    public View createView() {
        ViewGroup view = (ViewGroup) super.createView();
        titleView = (DPLTitleView) view.findViewById(R.id.dpl_title);
        return view;
    }

    @Override
    public void setData(Object data) {
        String barInfo = data.toString();
        if (!TextUtils.isEmpty(barInfo)) {
            JSONObject barInfoJSON = JSON.parseObject(barInfo);
            JSONArray barInfoBean = barInfoJSON.getJSONArray("barInfo");
            JSONArray barBtnBeans = barInfoJSON.getJSONArray("moreBtnList");
            // Without a barInfo entry the method returns before touching the title view, so the
            // previously shown model stays.
            if (barInfoBean == null || barInfoBean.size() == 0) {
                return ;
            }
            V6TopBarModel v6TopBarModel = new V6TopBarModel();
            v6TopBarModel.setTitle(barInfoBean.getJSONObject(0).getString("title"));
            v6TopBarModel.setTitleBackgroud(barInfoBean.getJSONObject(0).getString("titleBackground"));
            v6TopBarModel.setTopBarBackground(barInfoBean.getJSONObject(0).getString("topBarBackground"));
            Integer rightMoreBtnCountObj = barInfoBean.getJSONObject(0).getInteger("rightMoreBtnCount");
            int rightCount = 0;
            if (rightMoreBtnCountObj != null) {
                rightCount = rightMoreBtnCountObj.intValue();
            }
            // Both lists start empty, so a missing moreBtnList yields no buttons at all.
            v6TopBarModel.setBarBtnList(Collections.emptyList());
            v6TopBarModel.setMoreBtnList(Collections.emptyList());
            if (barBtnBeans != null) {
                // With five buttons and a count of 2, buttons 0 and 1 go on the bar and buttons 2
                // to 4 into the overflow list; a count of 5 puts all of them on the bar and leaves
                // the overflow list empty.
                if (rightCount > 0 && rightCount <= barBtnBeans.size()) {
                    v6TopBarModel.setBarBtnList(barBtnBeans.subList(0, rightCount));
                    if (rightCount < barBtnBeans.size()) {
                        v6TopBarModel.setMoreBtnList(barBtnBeans.subList(rightCount, barBtnBeans.size()));
                    }
                } else {
                    // A count of 0, a missing count, or one above the list size (say 7 for five
                    // buttons) sends every button to the overflow list.
                    v6TopBarModel.setMoreBtnList(barBtnBeans);
                }
            }
            titleView.setTopBarModel(v6TopBarModel);
            titleView.showMoreBtn(true);
        }
    }

    @Override
    public boolean isTitleComponent() {
        return true;
    }
}
