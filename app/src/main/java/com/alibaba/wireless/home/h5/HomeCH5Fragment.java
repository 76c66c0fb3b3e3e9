/*
 * Hosts a home-screen web page in the base fragment's web view, with an optional 48dp top padding
 * and a white background. pageAppear refreshes the url field from the arguments and, when the web
 * view shows a different address, posts a delayed task holding this fragment; loadPageUrl loads
 * the url field into the web view. Leaving a visible page reports pageLeave to DataTrack. Each
 * method defers to the surgeon object when InstrumentAPI supports its key.
 */
package com.alibaba.wireless.home.h5;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.extra.api.ISPMSetter;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

import tasks.BoundItemClickListener;

public class HomeCH5Fragment extends AliZenlarexFragment implements ISPMSetter {
    /**
     * Read only in onCreateView, so setEnablePaddingTop must be called before the view is created.
     */
    private boolean enablePaddingTop = false;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch(
                "2", new Object[]{this, inflater, container, savedInstanceState});
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (enablePaddingTop) {
            // Only the top padding is set, on the root view the base class returned; sides and
            // bottom stay at zero.
            view.setPadding(0, DensityUtil2.dp2px(48f), 0, 0);
        }
        // Relies on the base onCreateView having assigned mWebView.
        mWebView.setBackgroundColor(Color.WHITE);
        return view;
    }



    @Override
    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.pageAppear();

        Bundle bundle = getArguments();
        // A missing bundle or an empty URL argument keeps the current url field.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(URL))) {
            this.url = bundle.getString(URL);
        }

        // 页面地址有变化时延迟重新加载
        if (null != getWebView() && !url.equals(getWebView().getUrl())) {
            // Nothing is posted when getWebView returns null or already shows url; otherwise a
            // BoundItemClickListener holding this fragment runs after 100 ms on the handler from
            // Handler_.
            Handler_.getHandler().postDelayed(new BoundItemClickListener(0, this), 100);
        }
    }

    @Override
    public void pageDisAppear(boolean isSwitch) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, isSwitch});
            return;
        }
        // isSwitch reports the leave regardless of visibility; without an activity nothing is
        // reported.
        if (isSwitch || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (null == getActivity()) {
                return;
            }
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    public void setEnablePaddingTop(boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, b});
            return;
        }
        enablePaddingTop = b;
    }

    /**
     * Static entry point to the private reloadUrl, so code outside this class can reload a given
     * fragment's page.
     */
    public static void loadPageUrl(HomeCH5Fragment fragment) {
        fragment.reloadUrl();
    }

    private void reloadUrl() {
        // Loads the url field as it is now, which pageAppear may have just refreshed from the
        // arguments.
        getWebView().loadUrl(url);
    }

    @Override
    public void setSpm(String spm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, spm});
            return;
        }
        // 不保存spm
    }
}
