/*
 * Requests personal recommendations for a login id and shows up to four of them as clickable text
 * items. handleDataRequest sends the request through AliApiProxy only when the phone reports a
 * network connection. recommendListener passes non-null data to handlerDataArrived, which rebuilds
 * the row of items. Each item logs a button click and navigates to its value parsed as a Uri. Both
 * constructors inflate the same layout before looking up the two containers, because the lookups
 * need that content.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.view.WWBaseView;
import com.alibaba.wireless.wangwang.uikit.model.RecommendItem;

public class RecommendActionView extends WWBaseView {


    /**
     * Outer container, made visible whenever a non-empty result arrives.
     */
    private LinearLayout mContainer;
    /**
     * Holds one inflated item per shown recommendation and is cleared on each non-empty response.
     */
    private LinearLayout mActionItemContainer;

    public RecommendActionView(Context context) {
        super(context);
        setContentView(R.layout.widget_recommend_action);
        initViews();
    }

    public RecommendActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.widget_recommend_action);
        initViews();
    }

    private void initViews() {
        mContainer = (LinearLayout) findViewById(R.id.widget_recommend_action_container);
        mActionItemContainer = (LinearLayout) findViewById(R.id.widget_recommend_action_item_container);
    }

    public void handleDataRequest(String loginId) {

        // Without a network nothing is requested, and the view keeps whatever it showed before.
        if (PhoneInfo.checkNetWork(getContext())) {
            MtopAliWwPersonalrecommendRequest request = new MtopAliWwPersonalrecommendRequest();
            request.setFindLoginId(loginId);
            AliApiProxy apiProxy = new AliApiProxy();
            apiProxy.asyncApiCall(request, MtopAliWwPersonalrecommendResponse.class, recommendListener);
        }
    }


    /**
     * One listener serves every request. Because it ignores null data, a null response neither
     * hides nor changes the view.
     */
    private V5RequestListener<MtopAliWwPersonalrecommendResponseData> recommendListener = new V5RequestListener<MtopAliWwPersonalrecommendResponseData>() {
        @Override
        public void onUIProgress(Object object, String s, int i, int i1) {

        }

        @Override
        public void onUIDataArrive(Object object, MtopAliWwPersonalrecommendResponseData mtopAliWwPersonalrecommendResponseData) {
            if (mtopAliWwPersonalrecommendResponseData != null) {
                handlerDataArrived(mtopAliWwPersonalrecommendResponseData);
            }
        }
    };

    private void handlerDataArrived(MtopAliWwPersonalrecommendResponseData responseData) {

        // An empty result hides the whole view; a non-empty one shows this view and mContainer
        // again.
        if (responseData == null || CollectionUtil.isEmpty(responseData.result)) {
            setVisibility(GONE);
        } else {
            // Old items are removed first, so a second response replaces the row instead of
            // appending to it.
            mActionItemContainer.removeAllViewsInLayout();

            // Caps the row at four. With 6 results only indices 0 to 3 are added; with 2 results
            // the loop adds indices 0 and 1 and skips the rest. Invalid items are also skipped, so
            // fewer than four can show.
            for (int i = 0; i < 4; i++) {
                if (i < responseData.result.size()) {
                    addRecommendItemAction(responseData.result.get(i), i);
                }
            }
            // The view becomes visible even when every item was invalid and none was added.
            setVisibility(VISIBLE);
            mContainer.setVisibility(VISIBLE);
        }
    }

    private void addRecommendItemAction(final RecommendItem recommendItem, int position) {
        // Null or invalid items add no view, and position plays no part in where an item is
        // placed.
        if (recommendItem == null || !recommendItem.isValid()) {
            return;
        }

        // Inflating with a parent attaches the new item to mActionItemContainer and returns the
        // container rather than the item, so the item has to be fetched by index.
        inflate(getContext(), R.layout.widget_recommend_action_item, mActionItemContainer);
        // the item just inflated is the last child, even when earlier items were skipped
        TextView actionNameTxt = (TextView) mActionItemContainer.getChildAt(mActionItemContainer.getChildCount() - 1);
        actionNameTxt.setVisibility(VISIBLE);
        actionNameTxt.setText(recommendItem.name);
        actionNameTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("page_talk_recommond_item", recommendItem.name);
                // Nav.from is given null instead of a context, and the target is the item's value
                // parsed as a Uri.
                Nav.from(null).to(Uri.parse(recommendItem.value));
            }
        });
    }
}
