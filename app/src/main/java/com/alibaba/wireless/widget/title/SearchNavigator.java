/*
 * A title-bar view that inflates a search bar with scan, photo-search and WW icons plus an
 * optional marketing picture, and turns each tap into navigation. Taps reach onClick, which hands
 * off to one of four private goto methods; each prefers a link from the current Config and
 * otherwise opens a fixed address tagged with an spm value. Those spm values start empty and are
 * filled only by setSpmc. Each icon's look follows its selected flag, which changeAllIconState and
 * the update methods set and updateIconDrawable keeps across drawable swaps.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.view.RedDot;

import reddot.RedDotEvent;
import app.nav2.NavRouter;
import service.ServiceLocator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SearchNavigator extends com.alibaba.wireless.widget.title.BaseSearchNavigator implements View.OnClickListener {
    /**
     * The rounded search box; changeToTopDocker resizes it and setSearchBackground restyles it.
     */
    private RelativeLayout mSearchCenterArea;
    private TextView mTextView;
    private AlibabaImageView mPicArea;
    private ImageView mWWIcon;
    private AlibabaImageView mSearchGif;
    private RedDot mWWReddot;
    private ImageView mSearch;
    private ImageView mScan;
    private ImageView mPhoto;
    private View mWWArea;
    private boolean mPromotionState;
    private Config config;
    /**
     * Only setSpmc fills these; each click target reads its value when tapped, so a later setSpmc
     * affects later taps.
     */
    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";
    private com.alibaba.wireless.widget.title.SearchNavigator.OnSearchClickListener mSearchClick;
    private String spmPicture = "";
    /**
     * Caches of the last text and link, compared by setQuantity and setLinkUrl so that repeated
     * values skip the view update.
     */
    private String mQuantity = "";
    private String mLinkUrl = "";

    public SearchNavigator(Context context) {
        this(context, null, 0);
    }

    public SearchNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNavigator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs once from the constructor; every other method assumes these views are found and
     * non-null. The picture and GIF get no click listener here; bindPicture sets the picture's
     * listener.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_search, this);
        mScan = this.findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);
        mSearch = this.findViewById(R.id.search_navigator_center_search);
        mSearchGif = this.findViewById(R.id.search_navigator_center_search_gif);
        mSearch.setOnClickListener(this);
        mPhoto = this.findViewById(R.id.search_navigator_center_photo_search);
        mPhoto.setOnClickListener(this);
        mSearchCenterArea = this.findViewById(R.id.search_navigator_center);
        mTextView = this.findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mPicArea = this.findViewById(R.id.pic_hole);
        mWWArea = this.findViewById(R.id.search_navigator_ww_area);
        mWWArea.setOnClickListener(this);
        mWWIcon = this.findViewById(R.id.search_navigator_ww_icon);
        mWWReddot = this.findViewById(R.id.search_navigator_ww_red_dot);
    }

    /**
     * 绑定顶部营销图片，点击跳转到 link
     */
    public void bindPicture(String url, final String link) {
        // Both url and link are needed; if either is empty the picture is hidden and nothing is
        // loaded.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(link)) {
            mPicArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // spmPicture is read at click time, not when the picture is bound.
                    NavRouter.create(null).navigate(Uri.parse(SpmHelper.setSpmParam(link, spmPicture)));
                }
            });
        } else {
            mPicArea.setVisibility(View.GONE);
            return;
        }

        // Reached only when both url and link are non-empty; the image loads through the
        // ImageService found by ServiceLocator.
        mPicArea.setVisibility(View.VISIBLE);
        final ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(mPicArea, url);
    }

    /**
     * 绑定搜索区的 Logo 图片
     */
    @Override
    public void bindSearchLogo(String ulr) {
        // Makes the GIF visible; mGifClearRunnable is what hides it again.
        mSearchGif.setVisibility(View.VISIBLE);
        final ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(mSearchGif, ulr);
    }

    /**
     * Sets the selected flag on all four icons at once, so each StateListDrawable shows its
     * selected or normal state.
     */
    public void changeAllIconState(boolean state) {
        updateScanState(state);
        updateSearchState(state);
        updatePhotoState(state);
        updateWWState(state);
    }

    /**
     * Uses one margin for top and bottom; the three-argument version treats all values as dp.
     */
    public void changeToTopDocker(int height, int margin) {
        changeToTopDocker(height, margin, margin);
    }

    @Override
    public RedDot getmWWReddot() {
        return mWWReddot;
    }

    public void hidePhotoSearch() {
        mPhoto.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The hint text and the search icon both lead to gotoSearch; the GIF and picture are not
        // handled here.
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_navigator_center_input || v.getId() == R.id.search_navigator_center_search) {
            gotoSearch();
        } else if (v.getId() == R.id.search_navigator_center_photo_search) {
            gotoPhotoSearch();
        } else if (v.getId() == R.id.search_navigator_ww_area) {
            goToWW();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending post of the GIF-hiding runnable so it does not run after the view
        // leaves the window.
        Handler_.getHandler().removeCallbacks(mGifClearRunnable);
    }

    /**
     * 准备好旺旺是否显示
     */
    public void prepareWWIcon(boolean showWW) {
        // Stored here but not read anywhere else in this class.
        mPromotionState = showWW;
        mWWArea.setVisibility(showWW ? View.VISIBLE : View.GONE);
        // A zero measured height means the area has not been laid out yet; measure(0, 0) passes
        // unspecified specs so it gets a size before relayout.
        if (mWWArea.getMeasuredHeight() == 0) {
            //强制测量
            mWWArea.measure(0, 0);
            //请求重新布局
            mWWArea.requestLayout();
        }

        // The event carries the red dot only when WW is shown, and null when it is hidden.
        EventBus.getDefault().post(new RedDotEvent(showWW ? mWWReddot : null));
    }

    public void setConfig(Config config) {
        // Stored even when null, so a null config makes every goto method use its fallback
        // address.
        this.config = config;

        if (null != config) {
            // The runnable reads the parameter, not the field, so a later setConfig does not
            // change what this post binds; binding happens on a later turn of that handler, not
            // within this call.
            Handler_.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    final String picUrl = config.activityMarketingImgUrl;
                    final String link = config.activityMarketingLink;
                    bindPicture(picUrl, link);
                }
            });
        }

        // The quantity text is set only when the config has a searchItem.
        if (config != null && config.searchItem != null) {
            setQuantity(config.getQuantity());
        }

    }

    public void setLinkUrl(String linkUrl) {
        // Calling again with the same string does nothing.
        if (mLinkUrl.equals(linkUrl)) {
            return;
        }

        mLinkUrl = linkUrl;

        // Stored as a view tag; gotoSearch reads it back as the searchLink extra.
        mTextView.setTag(R.id.searchTextView, linkUrl);
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable photoIconDrawable) {
        updateIconDrawable(mPhoto, photoIconDrawable);
    }

    public void setQuantity(String text) {
        if (mQuantity.equals(text)) {
            return;
        }
        mQuantity = text;

        // This text is also sent as the hintText extra when the fallback search page opens.
        mTextView.setText(text);
    }

    @Override
    public void setReddotNumSize(int reddotNumSize) {
        mWWReddot.setNumSize(reddotNumSize);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable scanIconDrawable) {
        updateIconDrawable(mScan, scanIconDrawable);
    }

    @Override
    public void setSearchBackground(Drawable searchBackground) {
        mSearchCenterArea.setBackground(searchBackground);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable searchIconDrawable) {
        updateIconDrawable(mSearch, searchIconDrawable);
    }

    public void setSpmc(String spmc) {
        // Each derived value is spmc run through SpmHelper.replaceLastSegment with a fixed word
        // per target: sousuo for search, tusou for photo, saoma for scan, wangwang for WW, picture
        // for the marketing image.
        this.spmC = spmc;
        this.spmSearch = SpmHelper.replaceLastSegment(spmc, "sousuo");
        this.spmPhoto = SpmHelper.replaceLastSegment(spmc, "tusou");
        this.spmScan = SpmHelper.replaceLastSegment(spmc, "saoma");
        this.spmWW = SpmHelper.replaceLastSegment(spmc, "wangwang");
        this.spmPicture = SpmHelper.replaceLastSegment(spmc, "picture");

    }

    @Override
    public void setWWIconDrawable(StateListDrawable wwIconDrawable) {
        updateIconDrawable(mWWIcon, wwIconDrawable);
    }

    /**
     * The listener hears about a search tap before navigation; it cannot stop it.
     */
    public void setmSearchClick(OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }

    public void updatePhotoState(boolean state) {
        mPhoto.setSelected(state);
    }

    public void updateScanState(boolean state) {
        mScan.setSelected(state);
    }

    public void updateSearchState(boolean state) {
        mSearch.setSelected(state);
    }

    public void updateWWState(boolean state) {
        mWWIcon.setSelected(state);
    }

    /**
     * Turns off the transition animation only when the URL has a non-empty showAnim that is not
     * "true" in any case. For example, ...?showAnim=false disables it, while a missing showAnim or
     * showAnim=TRUE keeps the default.
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        String showAnim = uri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim)) {
            // overridePendingTransition needs an Activity; with any other context the call is
            // skipped and the default animation stays.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);//没有动画
            }
        }
    }

    private void goToScan() {
        // A config scanLink is opened as given, without spm; only the fallback address gets
        // spmScan.
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
            return;
        }
        Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmScan)));
    }

    private void goToWW() {

        // The click is logged before either navigation path, so it is recorded whichever link is
        // used.
        HashMap<String, String> params = new HashMap<>();
        params.put("spm-cnt", spmWW);
        params.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", params);

        if (config != null && !TextUtils.isEmpty(config.wwLink)) {
            Navn.from(getContext()).to(Uri.parse(config.wwLink));
            return;
        }
        Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://chat.m.shop.example/mainActivity.html", spmWW)));
    }

    private void gotoPhotoSearch() {
        UTLog.pageButtonClick("search_pic_takephoto");
        // The config link goes through Navn, while the fallback goes through NavRouter with
        // spmPhoto added.
        if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
            return;
        }
        NavRouter.create(null).navigate(Uri.parse(SpmHelper.setSpmParam("http://photosearch.market.example/index.htm", spmPhoto)));
    }

    private void gotoSearch() {
        // The listener is called only when a config with a searchItem is set, and only the
        // fallback path below sends intent extras.
        if (mSearchClick != null && config != null && config.searchItem != null) {
            mSearchClick.onSearchClick(config.searchItem);
        }

        // A config search-input URL wins over the fallback page, and doIfCloseAnim runs after
        // navigation is started.
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("from_home_searchbar", true);

        intent.putExtra("hintText", mTextView.getText().toString());

        Object object = mTextView.getTag(R.id.searchTextView);
        // Present only after setLinkUrl has been called with a non-null link.
        if (object != null) {
            intent.putExtra("searchLink", object.toString());
        }

        Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch)), intent);
        doIfCloseAnim(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch));
    }

    private void updateIconDrawable(ImageView icon, StateListDrawable drawable) {
        // Saves the selected flag before the swap and sets it again after, so the new drawable
        // shows the icon's current state.
        boolean selected = icon.isSelected();
        icon.setImageDrawable(drawable);
        icon.setSelected(selected);
    }

    /**
     * 隐藏搜索区的 GIF
     */
    private Runnable mGifClearRunnable = new Runnable() {
        @Override
        public final void run() {
            // INVISIBLE hides the GIF but keeps its space in the layout.
            mSearchGif.setVisibility(View.INVISIBLE);
        }
    };

    public void changeToTopDocker(int height, int topMargin, int bottomMargin) {
        if (mSearchCenterArea != null) {

            // Arguments come in as dp and are converted with DensityUtil2.dp2px before use.
            height = DensityUtil2.dp2px(height);
            topMargin = DensityUtil2.dp2px(topMargin);
            bottomMargin = DensityUtil2.dp2px(bottomMargin);


            ViewGroup.LayoutParams layoutParams = mSearchCenterArea.getLayoutParams();
            // The new size applies only when the search box sits in a LinearLayout; otherwise only
            // the relayout below happens.
            if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                layoutParams.height = height;
                ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
            }
            requestLayout();
        }
    }

    /**
     * Receives config.searchItem when the search box or search icon is tapped.
     */
    public interface OnSearchClickListener {
        void onSearchClick(JSONObject param);
    }
}
