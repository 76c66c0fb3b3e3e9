/*
 * A search title bar that inflates its own layout and routes taps on its scan, search box, search
 * icon, photo-search and chat areas to pages. Each target comes from the Config given to setConfig
 * when that holds a link, and otherwise from a fixed URL tagged with an spm value built by
 * setSpmc. Config also drives the hint text, the divider colour and a clickable marketing picture.
 * Callers can swap icon drawables, toggle their selected state, show the chat icon with its red
 * dot and resize the search box, so setSpmc and setConfig should be called before the user can
 * tap.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import app.nav2.NavRouter;
import service.ServiceLocator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The class is itself the click listener for every tappable child, and onClick tells them apart by
 * view id.
 */
public class SearchNavigatorAnother extends BaseSearchNavigator implements View.OnClickListener{

    private ImageView mScan;
    private ImageView mSearch;
    private ImageView mPhoto;
    private AlibabaImageView mSearchGif;
    private TextView mTextView;

    private View mWWArea;
    private ImageView mWWIcon;
    private RedDot mWWReddot;

    private AlibabaImageView mPicArea;

    private View mLine;

    private RelativeLayout mSearchCenterArea;

    public SearchNavigatorAnother(Context context) {
        this(context, null);
    }

    public SearchNavigatorAnother(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both delegate here, so init runs exactly once per
     * instance.
     */
    public SearchNavigatorAnother(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children here, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_search_another, this);

        mScan = (ImageView) findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);
        mSearch = (ImageView) findViewById(R.id.search_navigator_center_search);
        mSearchGif = (AlibabaImageView) findViewById(R.id.search_navigator_center_search_gif);
        mSearch.setOnClickListener(this);
        mPhoto = (ImageView) findViewById(R.id.search_navigator_center_photo_search);
        mPhoto.setOnClickListener(this);

        mSearchCenterArea = (RelativeLayout) findViewById(R.id.search_navigator_center);
        mTextView = (TextView) findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mPicArea = (AlibabaImageView) findViewById(R.id.pic_hole);
        mWWArea = findViewById(R.id.search_navigator_ww_area);
        mWWArea.setOnClickListener(this);
        mWWIcon = (ImageView) findViewById(R.id.search_navigator_ww_icon);
        mWWReddot = (RedDot) findViewById(R.id.search_navigator_ww_red_dot);
        mLine = findViewById(R.id.line);
    }

    /**
     * These stay empty until setSpmc runs, so an earlier tap appends an empty spm value to the
     * fallback URLs.
     */
    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";

    private String spmWW = "";
    private String spmPicture = "";

    /**
     * The last values applied, kept so that repeated equal updates skip touching the TextView.
     */
    private String mQuantity = "";
    private String mLinkUrl = "";

    @Override
    public void onClick(View v) {
        // The input text and the search icon share one action; any other id falls through and does
        // nothing.
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_navigator_center_input
                || v.getId() == R.id.search_navigator_center_search) {
            gotoSearch();
        } else if (v.getId() == R.id.search_navigator_center_photo_search) {
            gotoPhotoSearch();
        } else if (v.getId() == R.id.search_navigator_ww_area) {
            goToWW();
        }
    }

    public static interface OnSearchClickListener {
        public void onSearchClick(JSONObject searchItem);
    }

    private SearchNavigator.OnSearchClickListener mSearchClick;

    private void gotoSearch() {
        // The listener is notified first, and navigation still happens afterwards; it is skipped
        // only if there is no listener, no config or no searchItem.
        if (mSearchClick != null && config != null && config.searchItem != null) {
            mSearchClick.onSearchClick(config.searchItem);
        }

        // A configured input URL wins and is opened as is; otherwise the fixed input page is
        // opened with the current hint text and, if present, the link stored by setLinkUrl.
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext())
                    .to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            Intent intent = new Intent();
            intent.putExtra("from_home_searchbar", true);
            intent.putExtra("hintText", mTextView.getText().toString());
            if (mTextView.getTag(R.id.searchTextView)!= null ) {

                intent.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
            }
            Navn.from(getContext())
                    .to(Uri.parse(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch)), intent);
            doIfCloseAnim(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch));
        }
    }

    // 链接中showAnim不为true时关闭转场动画
    private void doIfCloseAnim(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri parse = Uri.parse(link);
        String showAnim = parse.getQueryParameter("showAnim");
        // Only an explicit non-true value turns the transition off: "showAnim=false" calls
        // overridePendingTransition(0, 0), while a missing parameter or "TRUE" keeps the default
        // animation, and a non-Activity context is left alone.
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim) && getContext() instanceof Activity) {
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    private void gotoPhotoSearch() {
        UTLog.pageButtonClick("search_pic_takephoto");
        // The fallback goes through NavRouter rather than Navn, unlike the other three buttons.
        if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
        } else {
            NavRouter.create(null).navigate(
                    Uri.parse(SpmHelper.setSpmParam("http://photosearch.market.example/index.htm", spmPhoto)));
        }
    }

    private void goToWW() {
        // The click is logged with this button's spm value before navigation, whichever link is
        // used.
        HashMap<String, String> spm = new HashMap<>();
        spm.put("spm-cnt", spmWW);
        spm.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww",spm);
        if (config != null && !TextUtils.isEmpty(config.wwLink)) {
            Navn.from(getContext()).to(Uri.parse(config.wwLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://chat.m.market.example/mainActivity.html", spmWW)));
        }
    }

    private void goToScan() {
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(
                    Uri.parse(SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmScan)));
        }
    }

    @Override
    public void bindSearchLogo(String url) {
        // The view is made visible before the image loads, so it shows even while the URL is still
        // loading.
        mSearchGif.setVisibility(View.VISIBLE);
        ServiceLocator.get(ImageService.class).bindImage(mSearchGif, url);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending hide tasks for the search GIF are dropped so that none runs after the view has
        // left the window.
        Handler_.getHandler().removeCallbacks(mGifClearRunnable);
    }

    private Runnable mGifClearRunnable = new Runnable() {
        @Override
        public void run() {
            mSearchGif.setVisibility(View.INVISIBLE);
        }
    };

    public void setQuantity(String quantity) {
        // The hint text is replaced only when the value differs from the cached one.
        if (mQuantity.equals(quantity)) {
            return;
        }
        mQuantity = quantity;
        mTextView.setText(quantity);
    }

    public void setLinkUrl(String url) {
        // The URL is stored as a tag on the TextView, where gotoSearch reads it back as the
        // "searchLink" extra.
        if (mLinkUrl.equals(url)) {
            return;
        }
        mLinkUrl = url;
        mTextView.setTag(R.id.searchTextView, url);
    }

    public void prepareWWIcon(boolean isPromotion) {
        mPromotionState = isPromotion;
        // Passing false hides the chat area with GONE, so it no longer takes up space.
        mWWArea.setVisibility(isPromotion ? VISIBLE : GONE);

        // A zero measured height means no layout pass has sized the area yet; measure(0, 0) passes
        // UNSPECIFIED specs so it takes its natural size at once.
        if(mWWArea.getMeasuredHeight() == 0) {
            mWWArea.measure(0,0);
            mWWArea.requestLayout();
        }

        // Subscribers receive the red dot only in promotion state and null otherwise.
        EventBus.getDefault().post(new reddot.RedDotEvent(isPromotion ? mWWReddot : null));
    }

    private boolean mPromotionState;

    @Override
    public RedDot getmWWReddot() {
        return mWWReddot;
    }

    @Override
    public void setReddotNumSize(int dp) {
        mWWReddot.setNumSize(dp);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        updateIconDrawable(mScan, drawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        updateIconDrawable(mSearch, drawable);
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable){
        updateIconDrawable(mPhoto, drawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        updateIconDrawable(mWWIcon, drawable);
    }

    @Override
    public void setSearchBackground(Drawable background) {
        mSearchCenterArea.setBackground(background);
    }

    private void updateIconDrawable(ImageView iconView, StateListDrawable drawable) {
        // Setting a new StateListDrawable on the view could leave it showing the wrong state, so
        // the previous selected flag is saved and set again after the swap.
        boolean isSelected = iconView.isSelected();
        iconView.setImageDrawable(drawable);
        iconView.setSelected(isSelected);
    }

    public void changeAllIconState(boolean isSelected){
        updateScanState(isSelected);
        updateSearchState(isSelected);
        updatePhotoState(isSelected);
        updateWWState(isSelected);
    }

    public void updateScanState(boolean isSelected){
        mScan.setSelected(isSelected);
    }

    public void updateSearchState(boolean isSelected){
        mSearch.setSelected(isSelected);
    }

    public void updatePhotoState(boolean isSelected){
        mPhoto.setSelected(isSelected);
    }

    public void updateWWState(boolean isSelected){
        mWWIcon.setSelected(isSelected);
    }

    public void hidePhotoSearch(){
        mPhoto.setVisibility(GONE);
    }

    public void setConfig(Config config) {
        // The field is stored even when null, which sends later taps to the fallback URLs.
        this.config = config;
        if (config == null) {
            return;
        }

        // The picture binding is posted to the shared handler, so it runs after this call returns
        // and uses the config passed here even if setConfig is called again in between.
        Handler_.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String imageUrl = config.activityMarketingImgUrl;
                String linkUrl = config.activityMarketingLink;
                bindPicture(imageUrl, linkUrl);
            }
        });

        if(config.searchItem != null){
            setQuantity(config.getQuantity());
        }

        // The divider takes one colour for the white style and a grey one otherwise.
        if(config.isWhiteStyle()){
            mLine.setBackgroundColor(Color.parseColor("#FE4000"));

        }else {
            mLine.setBackgroundColor(Color.parseColor("#CACACE"));

        }
    }

    private Config config;

    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }

    public void setSpmc(String spmc) {
        this.spmC = spmc;
        // Each button gets its own spm value from the same base, differing only in the final
        // segment.
        spmSearch = SpmHelper.replaceLastSegment(spmc, "sousuo");
        spmPhoto = SpmHelper.replaceLastSegment(spmc, "tusou");
        spmScan = SpmHelper.replaceLastSegment(spmc, "saoma");
        spmWW = SpmHelper.replaceLastSegment(spmc, "wangwang");
        spmPicture = SpmHelper.replaceLastSegment(spmc, "picture");
    }

    public void bindPicture(final String imageUrl, final String linkUrl) {
        // Both URLs are needed; if either is empty the picture is hidden and keeps any listener it
        // had before.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(linkUrl)) {
            mPicArea.setVisibility(GONE);
        } else {
            // The link is tagged with spmPicture when the picture is tapped, not when it is bound,
            // so a later setSpmc call still takes effect.
            mPicArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavRouter.create(null)
                            .navigate(Uri.parse(SpmHelper.setSpmParam(linkUrl, spmPicture)));
                }
            });
            mPicArea.setVisibility(VISIBLE);

            ServiceLocator.get(ImageService.class).bindImage(mPicArea, imageUrl);
        }
    }

    public void changeToTopDocker(int height, int marginTop ){
        // The top margin is reused as the bottom margin, so (32, 6) gives a 32dp-high box with 6dp
        // above and 6dp below.
        changeToTopDocker(height, marginTop, marginTop);
    }

    public void changeToTopDocker(int height, int marginTop, int marginBottom){
         if(mSearchCenterArea != null) {
             // Arguments are in dp and are converted to pixels before being applied.
             int heightPX = DensityUtil2.dipToPx(height);
             int marginTopPx = DensityUtil2.dipToPx(marginTop);
             int marginBottomPx = DensityUtil2.dipToPx(marginBottom);
             ViewGroup.LayoutParams params = mSearchCenterArea.getLayoutParams();
             // The sizes apply only when the search box sits in a LinearLayout; with other parent
             // types, only the relayout below happens.
             if(params != null && params instanceof LinearLayout.LayoutParams ){
                 params.height = heightPX;
                 ((LinearLayout.LayoutParams) params).topMargin = marginTopPx;
                 ((LinearLayout.LayoutParams) params).bottomMargin = marginBottomPx;
             }
             // The relayout is requested on the whole bar so that the new height and margins are
             // measured again.
             requestLayout();
         }
    }


}
