/*
 * Adapts a WXTopBarView as a Weex header component. When it is built, it registers itself as the
 * instance's cross header and picks up the engine's navigation-bar setter. setDataSource turns a
 * JSON object into a V6TopBarModel: the title and backgrounds come from the first barInfo entry.
 * The moreBtnList buttons are split between the bar and the overflow menu by rightMoreBtnCount.
 * The same JSON is also passed to the nav-bar setter when one exists.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Collections;

public class AliWXTopBar extends WXComponent<WXTopBarView> {
    private WXTopBarView v6TopBarView;
    private IActivityNavBarSetter navBarSetter;

    public AliWXTopBar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        ((AliWXSDKInstance) getInstance()).mCrossHeader = this;
        // May be null; setDataSource checks it before forwarding.
        navBarSetter = WXSDKEngine.getActivityNavBarSetter();
    }

    @Override
    protected WXTopBarView initComponentHostView(Context context) {
        WXTopBarView topBarView = new WXTopBarView(context, null);
        topBarView.setOnOneOfMoreBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        v6TopBarView = topBarView;
        ((AliWXSDKInstance) getInstance()).addCrossHeader(this);
        return topBarView;
    }


    @WXComponentProp(name = "dataSource")
    public void setDataSource(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Only the first barInfo entry is read; a missing or empty barInfo leaves the view
        // untouched.
        JSONObject object = JSON.parseObject(data);
        JSONArray barInfo = object.getJSONArray("barInfo");
        JSONArray moreBtnList = object.getJSONArray("moreBtnList");
        if (barInfo == null || barInfo.size() == 0) {
            return;
        }
        V6TopBarModel v6TopBarModel = new V6TopBarModel();
        v6TopBarModel.setTitle(barInfo.getJSONObject(0).getString("title"));
        v6TopBarModel.setTitleBackgroud(barInfo.getJSONObject(0).getString("titleBackground"));
        v6TopBarModel.setTopBarBackground(barInfo.getJSONObject(0).getString("topBarBackground"));
        Integer rightMoreBtnCount = barInfo.getJSONObject(0).getInteger("rightMoreBtnCount");
        // A missing count becomes 0, which sends every button to the overflow menu.
        int iRightMoreBtnCount = rightMoreBtnCount == null ? 0 : rightMoreBtnCount.intValue();
        // Both lists start empty, so the model has lists even when moreBtnList is absent.
        v6TopBarModel.setBarBtnList(Collections.EMPTY_LIST);
        v6TopBarModel.setMoreBtnList(Collections.EMPTY_LIST);
        if (moreBtnList != null) {
            // 前 rightMoreBtnCount 个按钮显示在栏上，其余放入更多菜单
            if (iRightMoreBtnCount > 0 && iRightMoreBtnCount <= moreBtnList.size()) {
                v6TopBarModel.setBarBtnList(moreBtnList.subList(0, iRightMoreBtnCount));
                if (iRightMoreBtnCount < moreBtnList.size()) {
                    v6TopBarModel.setMoreBtnList(moreBtnList.subList(iRightMoreBtnCount, moreBtnList.size()));
                }
            } else {
                v6TopBarModel.setMoreBtnList(moreBtnList);
            }
        }
        v6TopBarView.setTopBarModel(v6TopBarModel);
        // The more button is shown after every successful update.
        v6TopBarView.showMoreBtn(true);
        if (navBarSetter != null) {
            // The nav bar receives the first barInfo entry as its title JSON and the whole data
            // object as its more-item JSON.
            navBarSetter.setNavBarTitle(barInfo.getJSONObject(0).toJSONString());
            navBarSetter.setNavBarMoreItem(object.toJSONString());
        }
    }


}
