/*
 * Shows a row of tappable recommendation entries in a chat, each opening its entry's value as a
 * URI. handlerDataArrived rebuilds the item container from a response, adding one inflated text
 * item per valid RecommendItem and logging an exposure for it. A click logs again and navigates.
 * Both logs read mConversationCode when they run, so setConversationCode must come before the data
 * to tag exposures correctly.
 */
package com.alibaba.wireless.im.ui.chat.recommend;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.view.WWBaseView;
import com.alibaba.wireless.wangwang.uikit.model.RecommendItem;

import app.nav2.NavRouter;

public class RecommendActionView extends WWBaseView {

    private LinearLayout mContainer;
    private LinearLayout mActionItemContainer;

    /**
     * Empty string by default, so logging never receives null unless a caller passes null in.
     */
    private String mConversationCode = "";

    public RecommendActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.widget_recommend_action);
        initViews();
    }

    public RecommendActionView(Context context) {
        super(context);
        setContentView(R.layout.widget_recommend_action);
        initViews();
    }

    private void initViews(){
        mContainer = (LinearLayout) findViewById(R.id.widget_recommend_action_container);
        mActionItemContainer = (LinearLayout) findViewById(R.id.widget_recommend_action_item_container);
    }

    public void setConversationCode(String code){
        this.mConversationCode = code;
    }

    private void addRecommendItemAction(final RecommendItem recommendItem, int position){
        // Null or invalid entries add nothing, but they still use up a slot in the caller's loop.
        if(recommendItem == null || !recommendItem.isValid()) {
            return;
        }

        inflate(getContext(), R.layout.widget_recommend_action_item, mActionItemContainer);
        // 刚加入的条目位于容器末尾
        TextView itemTextView = (TextView)mActionItemContainer.getChildAt(mActionItemContainer.getChildCount() - 1);
        ((View)itemTextView).setVisibility(View.VISIBLE);
        // The item layout's last child is cast straight to TextView, so the item layout's root
        // must be a TextView.
        itemTextView.setText(recommendItem.name);
        IMLogHelper.exposeRecommendView(recommendItem.name, mConversationCode);
        itemTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("page_talk_recommond_item", recommendItem.name);
                IMLogHelper.clickRecommendView(recommendItem.name, mConversationCode);
                // The item's value is parsed as a URI and opened through NavRouter with a null
                // context argument.
                NavRouter.create(null).navigate(Uri.parse(recommendItem.value));
            }
        });
    }

    public void handlerDataArrived(MtopAliWwPersonalrecommendResponseData recommendResponseData){
        // A null or empty result hides the whole view; a later non-empty result makes this view
        // and the inner container visible again.
        if(recommendResponseData == null || ListUtil.isEmpty(recommendResponseData.result)){
            setVisibility(GONE);
            return;
        }
        // Old items are cleared so repeated responses replace the list instead of appending to it.
        mActionItemContainer.removeAllViewsInLayout();
        for(int i=0; i<recommendResponseData.result.size(); i++){
            addRecommendItemAction(recommendResponseData.result.get(i), i);
            // The check runs after adding, so indices 0 through 15 are processed. For example, 20
            // results give at most 16 items.
            if(i >= 15){
                break;
            }
        }
        setVisibility(VISIBLE);
        mContainer.setVisibility(VISIBLE);
    }
}
