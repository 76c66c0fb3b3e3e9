/*
 * Hosts one CybertronFragment built from the intent extras and keeps the title bar in step with
 * it. onCreate sets the layout and reads the title, then reuses the fragment restored under the
 * "cybertron" tag or creates and adds a new one. As a layout protocol listener it applies the
 * protocol's title, when the intent gave none, and its header JSON to the title bar.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import logging.AppLog;
import logging.GlobalFlags;

public class CybertronActivity extends AlibabaBaseLibActivity implements CybertronFragment.LayoutProtocolChangeListener {
    protected CybertronFragment mFragment;
    protected AlibabaTitleBarView mTopBarView;
    protected String mTitle = "";

    /**
     * Parses header as JSON and applies bgColor, text, textColor and backgroundImageUrl, each only
     * when non-empty and only if a title bar exists; Color.parseColor throws
     * IllegalArgumentException for an unparseable textColor.
     */
    private void setHeader(String header) {
        JSONObject headerObject = JSON.parseObject(header);
        String bgColor = headerObject.getString("bgColor");
        String title = headerObject.getString("text");
        String titleColor = headerObject.getString("textColor");
        String backgroundImageUrl = headerObject.getString("backgroundImageUrl");
        if (mTopBarView != null) {
            if (!TextUtils.isEmpty(bgColor)) {
                mTopBarView.setBackgroundColorStr(bgColor);
            }
            if (!TextUtils.isEmpty(title)) {
                mTopBarView.setTitle(title);
            }
            if (!TextUtils.isEmpty(titleColor)) {
                mTopBarView.setTitleColor(Color.parseColor(titleColor));
            }

            if (!TextUtils.isEmpty(backgroundImageUrl)) {
                mTopBarView.setBarBackgroundImage(backgroundImageUrl);
            }
        }
    }

    /**
     * 根据 bundle 创建 Fragment
     */
    public CybertronFragment createFragment(Bundle bundle) {
        // A null or empty bundle is logged and throws only in debuggable builds; otherwise the
        // factory still receives it.
        if (null == bundle || bundle.size() == 0) {
            AppLog.errorText("cybertron", "bundle is empty");
            if (GlobalFlags.isDebuggable()) {
                throw new CTRuntimeException("bundle is empty");
            }
        }
        return CybertronFragmentFactory.create(bundle);
    }

    /**
     * 页面布局 ID 供子类继承
     */
    public int getLayoutId() {
        return R.layout.cybertron_activity_layout;
    }

    /**
     * 创建 Fragment
     */
    public void initFragment() {
        CybertronFragment fragment = createFragment(this.getIntent().getExtras());
        mFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The "cybertron" tag is how onCreate finds this fragment again after recreation.
        transaction.add(R.id.fragment_container, fragment, "cybertron");
        // commitAllowingStateLoss lets the add go through even after state was saved, at the risk
        // of it being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化title bar
     */
    public void initTitle() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // mTitle becomes null when the extras lack a "title" key; setTitle and
            // onLayoutProtocolChange treat null like empty.
            mTitle = getIntent().getExtras().getString("title");
        }

        mTopBarView = findViewById(R.id.title_container);
        if (null != mTopBarView) {
            setTitle(mTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initTitle();
        // After recreation the fragment manager has already restored the tagged fragment, so
        // adding another would stack a duplicate in the container.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentByTag("cybertron") instanceof CybertronFragment) {
            mFragment = (CybertronFragment) getSupportFragmentManager().findFragmentByTag("cybertron");
        } else {
            initFragment();
        }
    }


    @Override
    public void onLayoutProtocolChange(LayoutProtocolDO lpdo) {
        // An intent title takes priority: the protocol title is applied only while mTitle is
        // empty, while the header is applied on every change.
        if (TextUtils.isEmpty(mTitle) && lpdo != null && !TextUtils.isEmpty(lpdo.getTitle())) {
            setTitle(lpdo.getTitle());
        }
        if (lpdo != null && !TextUtils.isEmpty(lpdo.getHeader())) {
            setHeader(lpdo.getHeader());
        }
    }

    /**
     * 设置 title 文字
     *
     * @param title
     */
    public void setTitle(String title) {
        if (null != mTopBarView && !TextUtils.isEmpty(title)) {
            mTopBarView.setTitle(title);
        }
    }

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }
}
