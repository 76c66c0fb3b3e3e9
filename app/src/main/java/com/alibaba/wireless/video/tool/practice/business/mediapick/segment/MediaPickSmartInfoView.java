/*
 * A 24dp row with a hint text on the left and a smart-script button on the right. The button is
 * shown only if OfferStore holds offer info when the view is built; otherwise it is INVISIBLE, so
 * it still takes up its space. A tap logs a tracking click and then navigates with the album bean
 * and material id captured at construction.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.segment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

public class MediaPickSmartInfoView extends FrameLayout {
    private ImageView mSmartView;
    private TextView mHintText;

    /**
     * Kept for the navigation call in the button's click listener.
     */
    private Context mContext;

    public MediaPickSmartInfoView(Context context, AlbumCollectBean albumCollectBean, String materialId) {
        super(context);

        mContext = context;
        initHintView();
        initSmartView(albumCollectBean, materialId);
    }

    private void initHintView() {
        mHintText = new TextView(getContext());
        mHintText.setTextSize(12);
        mHintText.setTextColor(Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = UIConst.dp12;
        // Shows the default string resource until setHintText replaces it.
        mHintText.setText(getResources().getString(R.string.best_select_count));
        addView(mHintText, layoutParams);
    }

    public void setHintText(String hint) {
        mHintText.setText(hint);
    }

    private void initSmartView(AlbumCollectBean albumCollectBean, String materialId) {
        mSmartView = new ImageView(getContext());
        mSmartView.setBackgroundResource(R.drawable.taopai_smartscript_icon);
        mSmartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DataTrack.getInstance().viewClick("ShortVideoTool", "Videotemplate_VideoListPage_Scripts_click");
                NavigateHelper.toSmartScriptActivityContext(mContext, albumCollectBean, materialId);
            }
        });
        // The button has a fixed 126dp by 24dp size and is pinned to the right edge, centered
        // vertically.
        LayoutParams layoutParams = new LayoutParams(UIConst.dp126, UIConst.dp24);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // The offer check runs once at construction; later changes in OfferStore do not update
        // visibility.
        if (OfferStore.getInstance() != null && OfferStore.getInstance().getOfferInfo() != null) {
            mSmartView.setVisibility(View.VISIBLE);
        } else {
            mSmartView.setVisibility(View.INVISIBLE);
        }

        addView(mSmartView, layoutParams);
    }

    interface IMediaPickSmartInfoViewCallBack {
        void onNextClick();
    }
}
