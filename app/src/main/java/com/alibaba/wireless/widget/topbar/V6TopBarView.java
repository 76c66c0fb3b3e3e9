/*
 * A top bar view with a back button, a title and a "more" button that opens a dropdown popup of
 * entries. The constructor inflates the layout and routes all four button views to onClick.
 * setTopBarModel(V6TopBarModel) stores the popup entries and sets the title, and it must run
 * before the more button is tapped, because showPopupWindow iterates that list. Each tap on "more"
 * builds a new popup and animates it in. A tap on an entry goes to executeOnClickEvent, which
 * prefers the entry's own listener over the wrapper built by setOnClickListener. Dismissal starts
 * the out-animations first and removes the window 300 ms later.
 */
package com.alibaba.wireless.widget.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.List;

import service.ServiceLocator;

import logging.ProcessUtils2;

public class V6TopBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Both are loaded once in the constructor and reused on every popup show and dismiss.
     */
    private Animation linearAnimationIn;
    private Animation linearAnimationOut;
    private View root;
    private LayoutInflater layoutInflater;
    private ImageView mBtnBack;
    private View mBtnBackArea;
    private TextView mTitleTextView;
    /**
     * onClick casts this to Activity for the back buttons, so the view must be created with an
     * Activity context.
     */
    Context mContext;
    private ImageView mBtnMore;
    private View mBtnMoreArea;
    /**
     * Set only by setOnClickListener and used only as the fallback for popup entries that have no
     * listener of their own.
     */
    private View.OnClickListener onClickListener;
    private View.OnClickListener onOneOfMoreBtnClick;
    private View topBarSplitLine;
    /**
     * Reassigned on every showPopupWindow to the newest popup's content, which is what
     * dismissPopupWindowWithAnimation slides out.
     */
    private LinearLayout mPopContentLayout;

    /**
     * Also reassigned on every popup show; it is the overlay inside that popup, faded in on show
     * and out on dismiss.
     */
    private View transparentView;

    private TopBarModel topBarModel;
    private View mPopupArrowIcon;
    int position;
    List barBtnList;
    /**
     * Its items are read as JSONObjects with the keys iconUrl, btnName and clickListener; after
     * setTopBarModel it is never null.
     */
    private List moreBtnList;

    ImageService imageService = ServiceLocator.get(ImageService.class);

    public V6TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the layout and returns this view, so
        // root.findViewById and findViewById search the same tree.
        root = layoutInflater.inflate(R.layout.v6_top_bar_view, this);

        topBarSplitLine = root.findViewById(R.id.top_bar_split_line);

        mBtnBack = (ImageView) findViewById(R.id.v5_common_return);
        mBtnBackArea = findViewById(R.id.v5_common_return_click_area);

        mBtnMore = (ImageView) findViewById(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewById(R.id.v5_common_more_btn_click_area);
        mPopupArrowIcon = findViewById(R.id.popup_arrow_icon);

        // The icon and its larger click area both route to onClick, which handles each pair the
        // same way.
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);

        linearAnimationIn= AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut=AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    /**
     * Returns the inner base view rather than root, which is this view itself.
     */
    public View getRoot() {
        return root.findViewById(R.id.top_bar_base);
    }

    /**
     * Only the click area's visibility changes. GONE also removes it from the layout.
     */
    public void showMoreBtn(boolean visible) {
        if (visible) {
            mBtnMoreArea.setVisibility(View.VISIBLE);
        } else {
            mBtnMoreArea.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from MyPopupWidow.dismiss before the window is removed. The arrow hides at once, the
     * content slides out, and the overlay fades and is set GONE when its fade ends. Unlike the
     * slide animations, the fade is loaded fresh on each call.
     */
    private void dismissPopupWindowWithAnimation() {
        mPopupArrowIcon.setVisibility(View.GONE);
        mPopContentLayout.startAnimation(linearAnimationOut);
        Animation alphaAniOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        transparentView.startAnimation(alphaAniOut);
        alphaAniOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                transparentView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * A PopupWindow whose dismiss defers the real removal by 300 ms, so the out-animations play
     * while the window is still showing.
     */
    public class MyPopupWidow extends PopupWindow {
        OnDismissListener listener;

        public MyPopupWidow(View view, int width, int height, boolean b) {
            super(view, width, height, b);
        }

        @Override
        public void dismiss() {
            // The before-dismiss listener must already be set through setBeforeDismissEvent, since
            // it is called unconditionally.
            this.listener.onDismiss();
            Handler_.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches PopupWindow.dismiss rather than this
                    // override, so the dismissal does not loop.
                    MyPopupWidow.super.dismiss();
                }
            },300);
        }

        public void setBeforeDismissEvent(final OnDismissListener listener) {
            this.listener = listener;
        }
    }

    public void setTopBarModel(TopBarModel topBarModel) {
        // No top bar model can be applied; this always fails
        throw new NullPointerException();
    }

    /**
     * Shows the model's title and keeps its more-button entries for the popup.
     */
    public void setTopBarModel(V6TopBarModel topBarModel) {
        // A null list becomes an empty one, so the more button then opens a popup with no entries.
        moreBtnList = topBarModel.getMoreBtnList();
        if (moreBtnList == null) {
            moreBtnList = Collections.emptyList();
        }
        ((TextView) findViewById(R.id.v5_common_title)).setText(topBarModel.getTitle());
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Nothing is registered on the View itself. The wrapper runs onOneOfMoreBtnClick first,
        // then listener. Because that field is read at click time, setOnOneOfMoreBtnClick may be
        // called before or after this.
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOneOfMoreBtnClick != null) {
                    onOneOfMoreBtnClick.onClick(v);
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public void setOnOneOfMoreBtnClick(OnClickListener onOneOfMoreBtnClick) {
        this.onOneOfMoreBtnClick = onOneOfMoreBtnClick;
    }

    public void initView() {
        // No top bar model is available to build from; this always fails
        throw new NullPointerException();
    }

    public int getSelectedBtnIndex() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Both back views finish the hosting Activity. Both more views open the popup below the
        // split line.
        if (v.getId() == R.id.v5_common_return_click_area) {
            ((Activity) mContext).finish();
        } else if (v.getId() == R.id.v5_common_return) {
            ((Activity) mContext).finish();
        } else if (v.getId() == R.id.v5_common_more_btn) {
            showPopupWindow(topBarSplitLine);
        } else if (v.getId() == R.id.v5_common_more_btn_click_area) {
            showPopupWindow(topBarSplitLine);
        }
    }

    private void showPopupWindow(View anchorView) {
        // The popup is rebuilt from scratch on each tap, so changes to moreBtnList show on the
        // next open.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_more_layout, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the width and fits its
        // content. true makes it focusable.
        final MyPopupWidow mPopupWindow = new MyPopupWidow(popView, -1, -2, true);
        mPopupWindow.setAnimationStyle(1);
        mPopContentLayout=(LinearLayout) popView.findViewById(R.id.v6_pop_content);
        int indx = 0;
        // Each entry adds a row and then a divider, so two entries give four children: row,
        // divider, row, divider.
        for (Object object : moreBtnList) {
            final JSONObject btnInfo = (JSONObject) object;
            LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout bodyLayout = new LinearLayout(mContext);
            bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
            bodyLayout.setGravity(Gravity.CENTER_VERTICAL);
            bodyLayout.setLayoutParams(bodyLayoutParams);
            // The padding and the divider margins below are raw pixels, while the icon size and
            // label margin are converted from dp.
            bodyLayout.setPadding(80,34,0,34);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ProcessUtils2.dpToPx(18.0F), ProcessUtils2.dpToPx(18.0F));
            AlibabaImageView iconImg = new AlibabaImageView(mContext);
            iconImg.setLayoutParams(imgParams);

            // Without an iconUrl, the 18dp icon view stays blank but still holds its space, which
            // keeps the labels aligned.
            if (!TextUtils.isEmpty(btnInfo.getString("iconUrl"))) {
                imageService.bindImage(iconImg, btnInfo.getString("iconUrl"));
            }

            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.leftMargin=ProcessUtils2.dpToPx(10.0F);
            TextView btnName = new TextView(mContext);
            btnName.setLayoutParams(labelParams);
            btnName.setText(btnInfo.getString("btnName"));
            btnName.setTextColor(0xff333333);
            btnName.setTextSize(16);
            // Only the label is clickable, not the whole row.
            btnName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // btnInfo is captured per iteration, so each label dispatches its own entry.
                    executeOnClickEvent(v, btnInfo);
                }
            });
            bodyLayout.addView(iconImg);
            bodyLayout.addView(btnName);

            // The divider is 1 pixel high.
            LinearLayout.LayoutParams dividerParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , 1);
            dividerParames.setMargins(36,0,36,0);
            View dividerLine = new View(mContext);
            dividerLine.setBackgroundColor(0xffe5e5e5);
            dividerLine.setLayoutParams(dividerParames);

            mPopContentLayout.addView(bodyLayout);
            mPopContentLayout.addView(dividerLine);

            indx++;
        }

        // The arrow is shown with each popup and hidden again in dismissPopupWindowWithAnimation.
        mPopupArrowIcon.setVisibility(View.VISIBLE);

        // Tapping the transparent overlay dismisses the popup
        transparentView=popView.findViewById(R.id.v5_favorite_transparent_view);
        transparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setTouchable(true);
        // MyPopupWidow.dismiss calls this first, so the out-animations start before the delayed
        // removal.
        mPopupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The content slides in while the overlay fades in, and the overlay is made visible as the
        // fade starts.
        mPopContentLayout.startAnimation(linearAnimationIn);
        Animation alphaAni= AnimationUtils.loadAnimation(mContext, R.anim.pop_in_alpha);
        alphaAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                transparentView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        transparentView.startAnimation(alphaAni);

        mPopupWindow.showAsDropDown(anchorView, 0, 0);

    }

    /**
     * The entry's own "clickListener" wins. Otherwise the wrapper from setOnClickListener runs,
     * and with neither a tap does nothing. The popup is not dismissed here.
     */
    final void executeOnClickEvent(View v, JSONObject btnInfo) {
        // The value under "clickListener" must be an OnClickListener or absent; any other type
        // fails this cast.
        OnClickListener itemClickListener = (OnClickListener) btnInfo.get("clickListener");
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        } else if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

}
