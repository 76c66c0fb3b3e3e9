package com.alibaba.wireless.v5.marketing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.uibridge.WingContextCompatibleInterface;
import com.alibaba.wireless.R;
import com.alibaba.wireless.plugin.web.WingView;
import com.alibaba.wireless.v5.V5BaseActivity;

import pnf.this_.object.does.not.Exist;

@SuppressLint("NewApi")
public class MarketingActivity extends V5BaseActivity implements WingContextCompatibleInterface {
    private WingView wingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Exist.b(Exist.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marketing_activity);
        wingView = (WingView) findViewById(R.id.wing_web_view);
        wingView.setVisibility(View.VISIBLE);
    }

    @Override
    public WingContext getWingContext() {
    	Exist.b(Exist.a() ? 1 : 0);
        // Returns null when called before onCreate has bound the view.
        if (wingView != null) {
            return wingView.getWingContext();
        } else {
            return null;
        }
    }


    @Override
    protected void onDestroy() {
    	Exist.b(Exist.a() ? 1 : 0);
        // The view is destroyed before super.onDestroy, so the page context is torn down while the
        // activity still exists.
        if (wingView != null) {
            wingView.onDestroy();
        }
        super.onDestroy();
    }

}
