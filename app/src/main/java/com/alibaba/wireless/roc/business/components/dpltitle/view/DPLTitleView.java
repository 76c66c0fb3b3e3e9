/*
 * Builds a custom top bar from a V6TopBarModel: a back button, a title, a row of inline bar
 * buttons and a "more" button that opens a drop-down popup of extra entries. setTopBarModel stores
 * the model's two button lists, putting empty lists in place of null, then runs initView, which
 * loads background images asynchronously, sets the title and fills the inline buttons through an
 * adapter. A tap on an inline or popup entry records the selected position, then
 * executeOnClickEvent opens the entry's clickUrl if it has one and calls either the entry's own
 * listener or the wrapped listener stored by setOnClickListener. Closing the popup plays the exit
 * animations first, and the window itself closes 300 ms later.
 */
package com.alibaba.wireless.roc.business.components.dpltitle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;

import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener so the back icon, the more icon and their larger click areas
 * share one onClick that dispatches by view id.
 */
public class DPLTitleView extends RelativeLayout implements View.OnClickListener{
    private TextView mTitleTextView;
    private Animation linearAnimationIn;
    private Animation linearAnimationOut;
    /**
     * Holds the wrapper built in setOnClickListener, not the caller's listener;
     * executeOnClickEvent uses it only when an entry has no listener of its own.
     */
    private View.OnClickListener onClickListener;
    /**
     * Runs first inside the wrapper, before the caller's listener, on every entry tap that falls
     * back to the wrapper.
     */
    private View.OnClickListener onOneOfMoreBtnClick;
    private LinearLayout mPopContentLayout;
    private LayoutInflater layoutInflater;
    private ImageView mBtnMore;
    private View mBtnBackArea;
    private View mBtnMoreArea;
    private Context mContext;
    private ImageView mBtnBack;
    /**
     * Raw lists of JSONObject entries; after setTopBarModel they are never null, so size() and
     * iteration need no null checks.
     */
    private List moreBtnList;
    private List barBtnList;
    private V6TopBarModel topBarModel;
    /**
     * Index of the last tapped button: the adapter position for an inline button, or
     * topBarModel.getMoreBtnPosition(index) for a popup entry.
     */
    private int position;
    /**
     * Assigned only when the popup is built, and read again by dismissPopupWindowWithAnimation.
     */
    private View transparentView;
    private View root;
    private View topBarSplitLine;
    /**
     * Shown while the popup is open and hidden when it closes.
     */
    private View mPopupArrowIcon;

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    public DPLTitleView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;

        layoutInflater = LayoutInflater.from(mContext);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // root.findViewById and findViewById search the same tree.
        root = layoutInflater.inflate(R.layout.v6_top_bar_view , this);
        topBarSplitLine = root.findViewById(R.id.top_bar_split_line);
        mBtnBack = (ImageView) findViewById(R.id.v5_common_return);
        mBtnBackArea = findViewById(R.id.v5_common_return_click_area);

        mBtnMore = (ImageView) findViewById(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewById(R.id.v5_common_more_btn_click_area);
        mPopupArrowIcon = findViewById(R.id.popup_arrow_icon);

        // The icon and its larger click area both get the same listener, so a tap on either one
        // does the same thing.
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);

        // Loaded once per instance and reused every time the popup opens or closes.
        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        // The caller's listener is wrapped and stored rather than registered with View, so a tap
        // on the top bar itself does not call it; it only runs through executeOnClickEvent.
        this.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOneOfMoreBtnClick != null){
                    onOneOfMoreBtnClick.onClick(v);
                }
                // A null wrapped listener is skipped, so only the more-button hook runs then.
                if (onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        };
    }

    /**
     * Returns 0 until the first button tap, because the int field starts at its default.
     */
    public int getSelectedBtnIndex(){
        return position;
    }

    public void setOnOneOfMoreBtnClick(View.OnClickListener onOneOfMoreBtnClick) {
        this.onOneOfMoreBtnClick = onOneOfMoreBtnClick;
    }

    /**
     * Precondition: topBarModel must be non-null. Each call rebuilds the title and the inline
     * buttons by calling initView again.
     */
    public void setTopBarModel(V6TopBarModel topBarModel){
        this.topBarModel = topBarModel;
        moreBtnList = topBarModel.getMoreBtnList();
        if (moreBtnList == null){
            moreBtnList = Collections.emptyList();
        }
        barBtnList = topBarModel.getBarBtnList();
        if (barBtnList == null){
            barBtnList = Collections.emptyList();
        }
        initView();
    }
    public View getRoot(){
        return root.findViewById(R.id.top_bar_base);
    }

    /**
     * Needs topBarModel to be set first; otherwise the first getter call throws
     * NullPointerException.
     */
    public void initView(){
        if (topBarModel.getTopBarBackground() != null) {
            // Decoding happens in the download callback, but the background is applied in a
            // Runnable posted through Handler_. If the bytes don't decode, the bitmap is null and
            // the background stays unchanged.
            imageService.asynDownloadImageData(topBarModel.getTopBarBackground(),new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    Bitmap imageBitmap = ImageUtil.convertBytesToBitmap(bytes);
                    if (imageBitmap != null){
                        final Drawable drawable = new BitmapDrawable(imageBitmap);
                        // The bounds match the bitmap's own pixel size, for example 0,0 to 750,88
                        // for a 750×88 image.
                        drawable.setBounds(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                root.findViewById(R.id.top_bar_root).setBackgroundDrawable(drawable);
                            }
                        });
                    }
                }
            });
        }

        mTitleTextView = (TextView) findViewById(R.id.v5_common_title);
        mTitleTextView.setText(topBarModel.getTitle());

        if (topBarModel.getTitleBackgroud() != null){
                // Same flow as the bar background: decode, then post the drawable so it becomes
                // the title view's background.
                imageService.asynDownloadImageData(topBarModel.getTitleBackgroud(),new ImageDataListener(){

                    @Override
                    public void onResponse(byte[] bytes,boolean b) {
                        Bitmap imageBitmap = ImageUtil.convertBytesToBitmap(bytes);
                        if (imageBitmap != null) {
                            final Drawable drawable = new BitmapDrawable(imageBitmap);
                            drawable.setBounds(0, 0, imageBitmap.getWidth(),
                                    imageBitmap.getHeight());
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mTitleTextView.setBackgroundDrawable(drawable);
                                }
                            });
                        }
                    }
                });
        }else {
            mTitleTextView.setText(topBarModel.getTitle());
        }
        LinearLayoutListView mBarBtnList = (LinearLayoutListView) findViewById(R.id.bar_btn_list);
        // With no inline buttons, the list is GONE and takes no space in the bar.
        if (barBtnList.size() > 0){
            mBarBtnList.setVisibility(View.VISIBLE);
        }else {
            mBarBtnList.setVisibility(View.GONE);
        }
        mBarBtnList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return barBtnList.size();
            }

            @Override
            public Object getItem(int position) {
                return barBtnList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final JSONObject model = (JSONObject) barBtnList.get(position);
                // Ignores convertView, so every call inflates a fresh row. With a null parent, the
                // item layout's root layout params are not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_item,null);

                // Forces the icon to 18 dp square, whatever size the item layout gives it.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Tools.dip2px(18),Tools.dip2px(18));
                ImageView iconView = (ImageView) convertView.findViewById(R.id.v5_top_bar_item_icon);
                iconView.setLayoutParams(params);
                // An entry without an iconUrl keeps an empty icon view but stays tappable.
                if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                    imageService.bindImage(iconView, model.getString("iconUrl"));
                }
                // Only the icon takes taps, not the whole row.
                iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is stored before dispatch, so a listener that calls
                        // getSelectedBtnIndex sees this button.
                        DPLTitleView.this.position = position;
                        executeOnClickEvent(v,model);
                    }
                });

                return convertView;
            }
        });
        mBarBtnList.bindLinearLayout(0);
    }

    public void showMoreBtn(boolean isShowMoreBtn){
        if (isShowMoreBtn) {
            mBtnMoreArea.setVisibility(VISIBLE);
        } else {
            mBtnMoreArea.setVisibility(GONE);
        }
    }

    /**
     * Builds a new popup and new rows on every call; nothing is reused from an earlier popup
     * except the shared animations.
     */
    private void showPopupWindow(View v) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.v6_top_bar_more_layout, null);
        final MyPopupWidow popupWindow = new MyPopupWidow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);
        mPopContentLayout = (LinearLayout) contentView.findViewById(R.id.v6_pop_content);

        int  index = 0;
        // Each entry adds a row and then a 1-pixel divider, so three entries give six children,
        // with a divider after the last row too.
        for (Object object : moreBtnList) {
            final JSONObject model = (JSONObject) object;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            LinearLayout textPictureLinearLayout = new LinearLayout(mContext);
            textPictureLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            textPictureLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            textPictureLinearLayout.setLayoutParams(linearParams);
            // Padding is in raw pixels, while the icon and text margin go through dip2px.
            textPictureLinearLayout.setPadding(80,34,0,34);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.dip2px(18),Tools.dip2px(18));
            ImageView userHeaderImage = new AlibabaImageView(mContext);
            userHeaderImage.setLayoutParams(params);
            if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                imageService.bindImage(userHeaderImage, model.getString("iconUrl"));
            }


            LinearLayout.LayoutParams textLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            textLinearParams.leftMargin = Tools.dip2px(10);
            final TextView userHeaderName = new TextView(mContext);
            userHeaderName.setLayoutParams(textLinearParams);
            userHeaderName.setText(model.getString("btnName"));
            userHeaderName.setTextColor(0xff333333);
            userHeaderName.setTextSize(16);

            // Copies the loop counter into a final local so each row's listener keeps its own
            // index, e.g. 0, 1, 2 for three entries.
            final int selectIndex = index;
            userHeaderName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the popup row index into the model's button position before
                    // dispatching.
                    position = topBarModel.getMoreBtnPosition(selectIndex);
                    executeOnClickEvent(v,model);
                }
            });

            textPictureLinearLayout.addView(userHeaderImage);
            textPictureLinearLayout.addView(userHeaderName);

            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , 1);
            lineParams.setMargins(36, 0, 36, 0);
            View lineView = new View(mContext);
            lineView.setBackgroundColor(0xffe5e5e5);
            lineView.setLayoutParams(lineParams);
            mPopContentLayout.addView(textPictureLinearLayout);
            mPopContentLayout.addView(lineView);

            index++;
        }
        mPopupArrowIcon.setVisibility(View.VISIBLE);

        transparentView = contentView.findViewById(R.id.v5_favorite_transparent_view);
        // The overlay inside the popup closes it when tapped, which goes through
        // MyPopupWidow.dismiss and its delayed close.
        transparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Must be set before the popup can be dismissed, because MyPopupWidow.dismiss calls this
        // listener without a null check.
        popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
            }
        });
        // A non-null background lets the popup respond to outside touches and the back key on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopContentLayout.startAnimation(linearAnimationIn);

        // The overlay fade-in runs only on API 11 and above; the overlay becomes VISIBLE when the
        // fade starts. On lower versions it keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= 11) {
            Animation transAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_alpha);
            transAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    transparentView.setVisibility(VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {

                }
            });
            transparentView.startAnimation(transAnimation);
        }
        // Anchored under the split line with no offset, whichever view was tapped.
        popupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * Only plays the exit effects and hides the arrow; the window itself is closed by
     * MyPopupWidow.dismiss after its delay.
     */
    private void dismissPopupWindowWithAnimation(){
        mPopupArrowIcon.setVisibility(View.GONE);
        mPopContentLayout.startAnimation(linearAnimationOut);
        Animation transAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        transparentView.startAnimation(transAnimation);

        transAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Hides the overlay once its fade-out ends, so a faded overlay does not stay in
                // the layout.
                transparentView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both back views cast the context to Activity and finish it; a non-Activity context
        // throws ClassCastException here.
        if (v.getId() == R.id.v5_common_return_click_area) {
            Activity activity = (Activity) mContext;
            activity.finish();
        } else if (v.getId() == R.id.v5_common_return) {
            Activity activity = (Activity) mContext;
            activity.finish();
        } else if (v.getId() == R.id.v5_common_more_btn) {
            showPopupWindow(topBarSplitLine);
        }else if (v.getId() == R.id.v5_common_more_btn_click_area) {
            showPopupWindow(topBarSplitLine);
        }
    }

    /*********
     *  执行用户注册的事件回调
     * @param v
     */
    private void executeOnClickEvent(View v,JSONObject model){
        // Both values are cast, so a wrong type under "clickListener" or "clickUrl" throws
        // ClassCastException. Navigation runs before any listener, and an entry's own listener
        // replaces the wrapped listener instead of running alongside it.
        View.OnClickListener customClickListener = (View.OnClickListener) model.get("clickListener");
        String clickUrl = (String) model.get("clickUrl");
        if (!TextUtils.isEmpty(clickUrl)) {
            Nav.from(mContext).to(Uri.parse(clickUrl));
        }
        if (customClickListener!= null){
            customClickListener.onClick(v);
        }else {
            if (onClickListener != null){
                onClickListener.onClick(v);
            }
        }
    }
     /**
      * A PopupWindow that runs a hook before closing and then defers the real close.
      */
     class MyPopupWidow extends PopupWindow{
        OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height,
                            boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void dismiss() {
            listener.onDismiss();
            // The 300 ms delay gives the exit animations time to play before the window is
            // removed; a second dismiss within that time runs the hook again and posts another
            // close.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            },300);
        }

    }
}
