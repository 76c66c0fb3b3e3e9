/*
 * Shows an empty-state notice for the trade-market list inside a WeApp page. Each data binding
 * makes it visible only when the bound list is null or empty and the notice has not been closed;
 * the close button hides it and stores a flag in the "v6_config" preferences so later bindings
 * keep it hidden. The setting button opens moreUrl from the data binding.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.List;
import java.util.Map;

public class WeAppTradeMarketEmptyView extends WeAppContainer {

    public WeAppTradeMarketEmptyView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,
                                     Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.trade_market_empty_layout, null);
        mBtnSetting = (TextView) view.findViewById(R.id.btn_setting_trade_market);
        mBtnCloseNotice = (TextView) view.findViewById(R.id.btn_close_notice);
    }

    TextView mBtnSetting;
    TextView mBtnCloseNotice;

    @Override
    protected void bindingData() {
        super.bindingData();
        List<JSONObject> marketList = (List<JSONObject>) mDataManager.getDataSourceList(null);
        // Example: an empty list with the flag unset shows the notice; three markets, or a stored
        // flag, hide it.
        if ((marketList == null || marketList.size() == 0) && !isNoticeClosed()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        final Object moreUrl = mDataManager.getObjectFormDataBinding("moreUrl");
        // With a null or non-String moreUrl no listener is set here, so a listener from an earlier
        // binding stays in place.
        if (moreUrl instanceof String) {
            mBtnSetting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse(moreUrl.toString()));
                }
            });
        }

        mBtnCloseNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                setCloseNotice();
            }
        });
    }

    /**
     * Subclasses may pick another preference file; the flag key stays the same.
     */
    protected String getPreferenceName() {
        return "v6_config";
    }

    private SharedPreferences getSharedPreferences() {
        if (context != null) {
            return context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        }
        // With no context this throws instead of returning, so isNoticeClosed inside bindingData
        // throws too.
        throw new IllegalArgumentException("context not init");
    }

    private Boolean isNoticeClosed() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getBoolean("close_notice_setting_trade_market", false);
    }

    private void setCloseNotice() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // isNoticeClosed already reads true.
        sharedPreferences.edit().putBoolean("close_notice_setting_trade_market", true).apply();
    }

}
