/*
 * Builds a full-size gray overlay with action buttons for replay, share, visiting the shop and
 * listing related goods. renderView asks the context for interactive data and passes this object
 * as the network listener. A successful response is parsed in onSuccess, and initView then creates
 * only the buttons that the data supports. Their arrangement depends on the screen type given at
 * construction and on how many buttons exist. Visibility is switched in two ways: the whole
 * overlay follows the screen type, while the buttons alone are hidden while the goods popup is
 * open.
 */
package com.taobao.avplayer.component.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWProtocolParser;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.avplayer.playercontrol.hiv.HivPopGoodsController;
import com.taobao.avplayer.playercontrol.hiv.UserTrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DWHivBackCoverComponent implements IDWNetworkListener {
    private DWContext mDWContext;
    private ViewGroup mRootView;
    private Context mContext;
    private ImageView replayButton;
    private ImageView shareButton;
    private ImageView goShopButton;
    private TextView goGoodsButton;
    private DWVideoScreenType mScreenType;
    private HivPopGoodsController popGoodsController;
    private ContentDetailData mDetailData;
    /**
     * The context comes from getActivity(), which is what makes the later cast to Activity in the
     * share handler hold. The root starts as an empty gray FrameLayout and gets no buttons until
     * data arrives.
     */
    public DWHivBackCoverComponent(DWContext dwContext,DWVideoScreenType screenType){
        mDWContext = dwContext;
        mContext = dwContext.getActivity();
        mScreenType = screenType;
        mRootView = new FrameLayout(mContext);
        mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.dw_interactive_sdk_gray_a));
    }

    /**
     * The response is delivered back to onSuccess or onError of this object.
     */
    public void renderView() {
        mDWContext.queryInteractiveDataFromHiv(this,false);
    }

    public View getView() {
        return mRootView;
    }

    /**
     * A null argument returns at once and leaves the root without any buttons.
     */
    public void initView(final ContentDetailData data) {
        if (data == null) {
            return;
        }
        mDetailData = data;
        LinearLayout mainLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.gravity = Gravity.CENTER;
        mRootView.addView(mainLayout, mainParams);
        mRootView.setClickable(true);//防穿透
        // Buttons are added in a fixed order: replay first (always present), then share, shop and
        // goods when their data exists. The layout code below places views by their index in this
        // list.
        ArrayList<View> buttonViews = new ArrayList<>();

        replayButton = new ImageView(mContext);
        replayButton.setImageResource(R.drawable.dw_hiv_backcover_replay);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay restarts playback with startVideo and sends a tracking event, but only
                // when a video is available.
                if (mDWContext!=null&&mDWContext.getVideo()!=null){
                    mDWContext.getVideo().startVideo();
                    Map<String, String> utMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                    UserTrackUtils.commitButtonUT(mDWContext, "fullCoverRepaly", utMap);
                }
            }
        });
        buttonViews.add(replayButton);

        if (!TextUtils.isEmpty(data.shareUrl)){
            shareButton = new ImageView(mContext);
            shareButton.setImageResource(R.drawable.dw_hiv_backcover_goshare);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDWContext == null){
                        return;
                    }
                    if (mDWContext.mSharedapter == null) {
                        return;
                    }
                    // Outside portrait full screen, handleKeyBack is called before the video is
                    // paused and the share request is made.
                    if (mDWContext.screenType()!= DWVideoScreenType.PORTRAIT_FULL_SCREEN){
                        mDWContext.handleKeyBack();
                    }
                    mDWContext.getVideo().pauseVideo();
                    // This cast works because mContext was taken from dwContext.getActivity() in
                    // the constructor.
                    mDWContext.mSharedapter.shareVideoByType((Activity) mContext, data.videoTitle, "", data.videoCoverImgUrl, data.videoUrl, "2017zaowu-live");
                    Map<String, String> utMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                    UserTrackUtils.commitButtonUT(mDWContext, "fullCoverShare", utMap);
                }
            });
            buttonViews.add(shareButton);
        }

        // The shop button needs both a shopInfo object and a non-empty shopUrl. On click, its
        // tracking map gets seller_id added on top of the shared parameters.
        if (data.shopInfo != null && !TextUtils.isEmpty(data.shopInfo.shopUrl)) {
            goShopButton = new ImageView(mContext);
            goShopButton.setImageResource(R.drawable.dw_hiv_backcover_goshop);
            goShopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDWContext != null && mDWContext.getDWEventAdapter() != null) {
                        mDWContext.getDWEventAdapter().openUrl(data.shopInfo.shopUrl);
                        Map<String, String> utMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                        utMap.put("seller_id", data.shopInfo.sellerId);
                        UserTrackUtils.commitButtonUT(mDWContext, "fullCoverGoShop", utMap);
                    }
                }
            });
            buttonViews.add(goShopButton);
        }

        // The goods button appears only when the list has at least one item, and its label shows
        // the count. For example, three items give the text "宝贝 (3)".
        List relatedItems = data.getShopOrTalentRelatedItems();
        if (relatedItems!=null&&relatedItems.size()>0){
            goGoodsButton = new TextView(mContext);
            goGoodsButton.setText("宝贝 ("+relatedItems.size()+")");
            goGoodsButton.setGravity(Gravity.CENTER);
            goGoodsButton.setTextColor(Color.parseColor("#FFFFFF"));
            goGoodsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dw_hiv_backcover_goods));
            goGoodsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup controller is created on the first click and reused after that. It
                    // attaches to the root's grandparent, so the root must sit at least two levels
                    // deep by then. Its callbacks hide the buttons while the popup is shown and
                    // restore them when it is dismissed.
                    if (popGoodsController == null) {
                        popGoodsController = new HivPopGoodsController(mDWContext, data);
                        popGoodsController.attachToParent((ViewGroup) mRootView.getParent().getParent());
                        popGoodsController.operateListener = (new HivPopGoodsController.IGoodsOperate() {
                            @Override
                            public void goodsShow() {
                                hideOperateViews();
                            }

                            @Override
                            public void goodsDismiss() {
                                showOperateViews();
                            }
                        });
                    }
                    popGoodsController.show();
                    Map<String, String> utMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                    UserTrackUtils.commitButtonUT(mDWContext, "fullCoverItemClick", utMap);
                }
            });
            buttonViews.add(goGoodsButton);
        }

        // Every button has a fixed size of 90 by 30 dp, converted to pixels for the current
        // display density.
        int buttonWidth = DWViewUtil.dip2px(mContext, 90);
        int buttonHeight = DWViewUtil.dip2px(mContext, 30);

        // In landscape full screen, all buttons go in one row, with a 16 dp right margin on each
        // button except the last. For example, three buttons give margins after the first and
        // second only.
        if (mScreenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN){
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            int margin = DWViewUtil.dip2px(mContext,16);
            int pos = 0;
            int count = buttonViews.size();
            for (View button : buttonViews) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                if (pos!=count-1){
                    layoutParams.setMargins(0,0,margin,0);
                }
                mainLayout.addView(button, layoutParams);
                pos++;
            }
        }else if (buttonViews.size()==4){
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            int margin = DWViewUtil.dip2px(mContext,30);
            int topMargin = DWViewUtil.dip2px(mContext,30);
            LinearLayout topLayout = new LinearLayout(mContext);
            topLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParams.setMargins(0,0,margin,0);
            topLayout.addView(buttonViews.get(0),layoutParams);
            LinearLayout.LayoutParams layoutParams2 =  new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            topLayout.addView(buttonViews.get(1),layoutParams2);
            LinearLayout bottomLayout = new LinearLayout(mContext);
            bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams3 =  new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParams3.setMargins(0,0,margin,0);
            bottomLayout.addView(buttonViews.get(2),layoutParams3);
            LinearLayout.LayoutParams layoutParams4 =  new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            bottomLayout.addView(buttonViews.get(3),layoutParams4);
            mainLayout.addView(topLayout);
            LinearLayout.LayoutParams layoutParams5 =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams5.setMargins(0,topMargin,0,0);
            mainLayout.addView(bottomLayout,layoutParams5);
        }else{
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            int margin = DWViewUtil.dip2px(mContext,16);
            int pos = 0;
            int count = buttonViews.size();
            for (View button : buttonViews) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                if (pos!=count-1){
                    layoutParams.setMargins(0,0,margin,0);
                }
                mainLayout.addView(button, layoutParams);
                pos++;
            }
        }
    }

    /**
     * NORMAL hides the overlay and every other screen type shows it. Only the root's visibility
     * changes, so buttons hidden by hideOperateViews stay hidden.
     */
    public void showComponentView(DWVideoScreenType type) {
        if (type == DWVideoScreenType.NORMAL) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }

    }

    public void hideComponentView() {
        if(mRootView != null )
            mRootView.setVisibility(View.GONE);
    }

    /**
     * Optional buttons that were never created are still null, so each one is checked before use.
     */
    public void showOperateViews(){
        if (replayButton!=null){
            replayButton.setVisibility(View.VISIBLE);
        }
        if (shareButton!=null){
            shareButton.setVisibility(View.VISIBLE);
        }
        if (goGoodsButton!=null){
            goGoodsButton.setVisibility(View.VISIBLE);
        }
        if (goShopButton!=null){
            goShopButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the goods popup is shown. Only the buttons become GONE; the gray root stays
     * visible.
     */
    public void hideOperateViews(){
        if (replayButton!=null){
            replayButton.setVisibility(View.GONE);
        }
        if (shareButton!=null){
            shareButton.setVisibility(View.GONE);
        }
        if (goGoodsButton!=null){
            goGoodsButton.setVisibility(View.GONE);
        }
        if (goShopButton!=null){
            goShopButton.setVisibility(View.GONE);
        }
    }

    /**
     * GONE and INVISIBLE both count as not showing.
     */
    public boolean isShowing(){
        return mRootView.getVisibility()==View.VISIBLE;
    }

    @Override
    public void onSuccess(DWResponse response) {
        // If parsing yields null, initView returns and the overlay stays empty.
        ContentDetailData data = DWProtocolParser.parseContentDetailData(response);
        initView(data);
    }

    /**
     * Failures are ignored, so the overlay stays an empty gray layer that still catches clicks.
     */
    @Override
    public void onError(DWResponse response) {

    }
}
