/*
 * Builds a vertical screen entirely in code: a title bar with back icon, centred title and hidden
 * next button, an optional offer header, an inflated script heading, and a single-column
 * ScriptListView around the supplied adapter. Each step appends to this LinearLayout, so the order
 * of calls in the constructor sets the on-screen order. Taps leave through
 * ISmartScriptViewViewCallBack. The empty, loading and hide calls are passed straight to the list
 * view.
 */
package com.alibaba.wireless.video.tool.practice.business.script;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;

public class SmartScriptView extends LinearLayout {
    /**
     * Assigned in addTitleView with empty text; setTitle is the only thing that changes it.
     */
    private TextView mTitleTV;
    /**
     * Assigned in addScriptContent, the last step of the constructor; showEmptyView,
     * showLoadingView and hideLoadingView all pass their calls to it.
     */
    private ScriptListView mScriptListView;

    public SmartScriptView(Context context, ScriptAdapter scriptAdapter, ISmartScriptViewViewCallBack smartScriptTitleViewViewCallBack) {
        super(context);
        setOrientation(VERTICAL);

        // The callback is captured by click listeners without a null check, so a null callback
        // fails only when next or the photo area is tapped.
        addTitleView(smartScriptTitleViewViewCallBack);

        // 添加offerInfo
        addOfferInfo(smartScriptTitleViewViewCallBack);

        // 添加脚本标题
        addScriptTitle();

        // 添加话术列表
        addScriptContent(scriptAdapter);
    }


    public void showEmptyView() {
        mScriptListView.showEmptyView();
    }


    public void showLoadingView() {
        mScriptListView.showLoadingView();
    }


    public void hideLoadingView() {

        mScriptListView.hideLoadingView();
    }


    /**
     * Casts the context to Activity on tap, so the view must be built with an Activity context; a
     * tap then cancels the result and finishes that Activity.
     */
    private void initCloseButton() {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.shortvideo_back_icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener((view) -> {
            ((Activity) getContext()).setResult(Activity.RESULT_CANCELED);
            ((Activity) getContext()).finish();
        });
        LinearLayout.LayoutParams layoutParams
                = new LayoutParams(UIConst.dp20, UIConst.dp20);
        layoutParams.leftMargin = UIConst.dp10;
        layoutParams.topMargin = UIConst.dp13;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(imageView, layoutParams);
    }

    void setTitle(String title) {
        mTitleTV.setText(title);
    }

    private void addTitleView(final ISmartScriptViewViewCallBack smartScriptViewViewCallBack) {
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        // Full-width bar, dp44 high, that hosts the back icon, the title and the next button.
        this.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, UIConst.dp44);
        ImageView close = new ImageView(getContext());
        // The id lets the icon be found by id; no click listener is attached here.
        close.setId(R.id.activity_back_id);
        close.setImageResource(R.drawable.shortvideo_back_icon);
        RelativeLayout.LayoutParams head_linear_layout_params = new RelativeLayout.LayoutParams(UIConst.dp20, UIConst.dp20);
        head_linear_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
        head_linear_layout_params.leftMargin = UIConst.dp10;
        titleLayout.addView(close, head_linear_layout_params);
        TextView textView = new TextView(getContext());
        textView.setText("");
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(textView, textLayoutParams);
        mTitleTV = textView;

        final TextView nextTV = new TextView(getContext());
        nextTV.setBackgroundResource(R.drawable.shortvideo_merge_video_radius_13);
        nextTV.setText("下一步");
        // Created hidden; once visible, a tap passes to onNextClick.
        nextTV.setVisibility(GONE);
        nextTV.setTextSize(13);
        nextTV.setGravity(Gravity.CENTER);
        nextTV.setTextColor(0xFFFFFFFF);
        nextTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smartScriptViewViewCallBack.onNextClick();
            }
        });
        RelativeLayout.LayoutParams nextLayoutParams = new RelativeLayout.LayoutParams(UIConst.dp68, UIConst.dp26);
        // Right-aligned with a dp9 inset and centred vertically, in line with the back icon's dp10
        // left inset.
        nextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nextLayoutParams.rightMargin = UIConst.dp9;
        titleLayout.addView(nextTV, nextLayoutParams);

    }

    public interface ISmartScriptViewViewCallBack {
        void onNextClick();

        void onCameraVideoClick();
    }

    /**
     * The header is inflated and its photo area wired every time, but it is added only when
     * OfferStore holds an offer; without one the heading follows the title bar directly.
     */
    private void addOfferInfo(ISmartScriptViewViewCallBack smartScriptViewViewCallBack) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's XML layout params are dropped and lp below
        // supplies width and height.
        View headerView
                = layoutInflater.inflate(R.layout.shortvideo_smart_script_header_item,
                null, false);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleView
                = headerView.findViewById(R.id.tv_shortvideo_camera_title);
        TextView priceTv = headerView.findViewById(R.id.tv_price);
        ConstraintLayout photoLayout = headerView.findViewById(R.id.layout_photo);
        photoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smartScriptViewViewCallBack.onCameraVideoClick();
            }
        });
        RoundedImageView imageView
                = headerView.findViewById(R.id.shortvideo_smart_header_img);
        imageView.setCornerRadius(UIConst.dp6);
        // Reads the offer's title, price and coverUrl into the header; the null checks cover only
        // the store instance and its offer, not these fields.
        if (null != OfferStore.getInstance()
                && null != OfferStore.getInstance().getOfferInfo()) {
            titleView.setText(OfferStore.getInstance().getOfferInfo().title);
            priceTv.setText(OfferStore.getInstance().getOfferInfo().price);

            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(imageView, OfferStore.getInstance().getOfferInfo().coverUrl);

            this.addView(headerView, lp);
        }
    }

    private void addScriptTitle() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleView = layoutInflater.inflate(R.layout.shortvideo_smart_script_title_item, null, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A dp9 gap separates the heading from the header or title bar above it.
        lp.topMargin = UIConst.dp9;
        this.addView(titleView, lp);
    }

    private void addScriptContent(ScriptAdapter scriptAdapter) {

        // A span count of 1 makes the grid a single column, so the scripts show as a plain
        // vertical list.
        mScriptListView = new ScriptListView(getContext(), scriptAdapter, 1);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Items also get dp1 from the list's own decoration, so the first row sits dp2 below the
        // heading.
        lp.topMargin = UIConst.dp1;
        lp.bottomMargin = UIConst.dp10;
        this.addView(mScriptListView, lp);
    }
}
