/*
 * Top bar for the search result screen: it shows the current keyword, closes the host activity on
 * back, and opens the search input page when the keyword is tapped. Every constructor calls init,
 * which inflates the bar layout into this frame and wires both click handlers. getActivity unwraps
 * a PageContext to reach the activity, which is used for the keyword lookup, the back action and
 * the router. setTitle can replace the shown keyword afterwards.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.page.PageContext;

import app.nav2.NavRouter;
import app.share.intent.ShareKeywordParser;
import logging.ProcessUtils2;

import java.util.HashMap;

public class SearchResultNavBar extends FrameLayout implements View.OnClickListener {

    protected TextView mKeyTv;
    protected RelativeLayout back_btn;

    public SearchResultNavBar(@NonNull Context context) {
        super(context);
        init();
    }

    //    导航到input页面
    private void navToInput() {
        HashMap<String, String> param = new HashMap<>();
        // The keyword is read again from the activity at tap time rather than from mKeyTv, so text
        // set through setTitle is not what gets passed to the input page.
        param.put("key", ShareKeywordParser.getKeyword(getActivity()));
        param.put("show_suggest", "true");

        // The new-task flag and the two extras ride on this intent, which the router receives
        // together with the URI built from the two query values.
        Intent input = new Intent();
        input.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        input.putExtra("source", "LIVE");
        input.putExtra("subScene", "live");
        NavRouter.create(this.getActivity()).navigateWithIntent(ProcessUtils2.buildUri("http://search.m.market.example/input/index.htm", param),
                input);
    }

    /**
     * Unwraps only one PageContext layer, then returns null if the context is not an Activity. The
     * back handler checks for null, while the keyword lookup and navToInput pass the result on as
     * is.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public void init() {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        // Inflated without attaching so that addView can apply explicit params: full width and
        // content height, replacing whatever the layout root declares.
        View view = inflate.inflate(R.layout.search_result_nav_bar, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);

        //        设置输入框 页面初始化时为当前关键字
        mKeyTv = (TextView) view.findViewById(R.id.search_result_nav_tv_key);
        // Shows the keyword known when the view is built; setTitle can override it later.
        mKeyTv.setText(ShareKeywordParser.getKeyword(getActivity()));
        // This view is the only one using the bar's own onClick, so only taps on the keyword reach
        // navToInput.
        mKeyTv.setOnClickListener(this);

        //        设置返回按钮
        back_btn = (RelativeLayout) view.findViewById(R.id.search_result_nav_back_btn);
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        navToInput();
    }

    //    setter
    public void setTitle(String kw) {
        if (mKeyTv != null) {
            mKeyTv.setText(kw);
        }
    }

    public SearchResultNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
