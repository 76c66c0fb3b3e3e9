/*
 * Hosts the similar-items page by loading search configuration once per class load and building a
 * SearchSimilarFragment whose arguments carry user and device constants, then hiding the title bar
 * and wiring a feedback button. The page URL survives recreation in three steps: onCreate copies
 * it from saved state into the intent when the intent lacks one, createFragment records it in
 * mURL, and onSaveInstanceState writes it back out. While the activity is resumed the feedback
 * scenario is similarStyle, and pausing clears it.
 */
package com.alibaba.wireless.search.aksearch.similarpage;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronActivity;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.ConstantAdapter;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.util.V5RequestListener;

public class SearchSimilarActivity extends CybertronActivity implements View.OnClickListener {

    /**
     * Patch hook shared by every method: when InstrumentAPI reports a replacement for a method's
     * id, the call is dispatched to it and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * URL read from the fragment's argument bundle in createFragment; onSaveInstanceState uses it
     * to refill saved state.
     */
    private String mURL;

    static {
        // Runs once when the class is loaded, before any instance exists, so the configuration is
        // set before createFragment asks SearchConfig for its constants.
        SearchConfig.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        // Passing zero for both resources turns off the enter transition animation.
        overridePendingTransition(0, 0);
        // The saved URL goes back into the intent only when the intent has none and saved state
        // has a non-empty one; a URL already on the intent wins. This happens before
        // super.onCreate so base creation sees it.
        if(getIntent()!=null&&getIntent()!=null&&TextUtils.isEmpty(getIntent().getStringExtra("URL"))&&savedInstanceState!=null&&!TextUtils.isEmpty(savedInstanceState.getString("URL"))){
            getIntent().putExtra("URL",savedInstanceState.getString("URL"));
        }
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_search_feedback).setOnClickListener(this);

    }

    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        super.onResume();
        // The scenario tag lets the feedback manager know the similar page is in front.
        FeedbackManager.setScenario("similarStyle");
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        super.onPause();
        // The scenario is cleared on every pause, but the feedback state is reset only when the
        // feedback flag is set.
        FeedbackManager.setScenario("");
        if(FeedbackManager.IS_SHOW_FEEDBACK){
            FeedbackManager.reset();
        }
    }

    @Override
    public CybertronFragment createFragment(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            return (CybertronFragment) $surgeonFlag.surgeon$dispatch("4",new Object[]{this,savedInstanceState});
        }
        // With no saved state a new empty Bundle is used, so mURL ends up null. Otherwise the
        // saved bundle itself becomes the fragment's arguments, mixing restored keys with the
        // constants below.
        if(savedInstanceState==null){
            savedInstanceState=new Bundle();
        }
        SearchSimilarFragment fragment = new SearchSimilarFragment();

        ConstantAdapter constant=SearchConfig.getInstance().getConstantAdapter();
        savedInstanceState.putString("userId",constant.getLoginUserId());
        savedInstanceState.putString("deviceId",constant.getDeviceID());
        savedInstanceState.putString("userAgent",constant.getUserAgent());
        savedInstanceState.putString("appName",constant.getAppName());
        savedInstanceState.putString("appVersion",constant.getAppVersion());
        savedInstanceState.putString("utdid",constant.getUtdid());
        // Refresh is always switched off for this page by passing the string "true".
        savedInstanceState.putString("disable_refresh", "true");
        mURL=savedInstanceState.getString("URL");

        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,outState});
            return;
        }
        // An existing URL in outState is kept; mURL fills the slot only when it is empty and mURL
        // is not.
        if(TextUtils.isEmpty(outState.getString("URL"))&&!TextUtils.isEmpty(mURL)){
            outState.putString("URL",mURL);
        }
        super.onSaveInstanceState(outState);
    }

    public void initTitle() {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return;
        }
        super.initTitle();
        // The base title setup runs first and its top bar is then hidden.
        mTopBarView.setVisibility(View.GONE);
    }

    /**
     * Apart from the patch hook this does nothing, so any title sent to the activity is dropped.
     */
    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag,"7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,title});
            return;
        }
    }

    public int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag,"8")) {
            return (int) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
        }
        return R.layout.ak_layout_similar_activity;
    }

    //反馈按钮点击事件
    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag,"9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this,v});
            return;
        }
        if (v.getId() == R.id.iv_search_feedback) {
            // Asks the feedback router with empty first two arguments and the similarStyle
            // scenario; the reply's URL, if any, is opened through Nav.
            SearchRequestApi.requestFeedBackRouter("", "", "similarStyle", new V5RequestListener<FeedBackRouterResponseData>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUIDataArrive(Object requestContext, FeedBackRouterResponseData data) {
                    if (InstrumentAPI.support($surgeonFlag,"1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,requestContext,data});
                        return;
                    }
                    // A null reply or an empty URL ends the callback without navigating.
                    if (data == null) {
                        return;
                    }
                    String href = data.getUrl();
                    if (TextUtils.isEmpty(href)) {
                        return;
                    }
                    Nav.from(null).to(Uri.parse(href));
                }

                @Override
                public void onUIProgress(Object requestContext, String arg, int loaded, int total) {
                    if (InstrumentAPI.support($surgeonFlag,"2")) {
                        $surgeonFlag.surgeon$dispatch("2",new Object[]{this,requestContext,arg,loaded,total});
                        return;
                    }
                }
            });
        }
    }
}
