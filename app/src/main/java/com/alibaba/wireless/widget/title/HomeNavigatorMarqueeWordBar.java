/*
 * A home-page title bar that inflates a layout holding a background image, a marquee search
 * navigator and a hot-words area, and passes most icon, listener, tracking and styling calls on to
 * the embedded search navigator. setConfig hands the config to the search navigator, keeps it, and
 * then defers two posted runnables that stretch the background to the bar's height and fill it
 * from the config's image URL, color or plain white. Taps on hot-word tags arrive through
 * onTagClick, which navigates to the tag's link and records the word for tracking. The view fields
 * are assigned in init, which every constructor reaches, so setters only work on a fully
 * constructed instance.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import app.nav2.NavRouter;
import service.ServiceLocator;

public class HomeNavigatorMarqueeWordBar extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener{
    public HomeNavigatorMarqueeWordBar(Context context) {
        this(context, null, 0);
    }

    public HomeNavigatorMarqueeWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here with null attributes and style 0, so init runs
     * once for every construction path.
     */
    public HomeNavigatorMarqueeWordBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates the layout into this view and binds the fields from it, so the casts depend on the
     * layout declaring these view types. It registers this bar as the hot-word tag listener.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_marquee_hotword, this);

        mBackgroundView = (AlibabaImageView) findViewById(R.id.widget_navigator_background);
        searchNavigator = (SearchNavigatorMarquee) findViewById(R.id.search_navigator);


        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = (HotWordsNavigator) findViewById(R.id.widget_navigator_hotwords_words_area);
        hotwordsTitle = (TextView) findViewById(R.id.widget_navigator_hotwords_title);

        hotWordsNavigator.setTagClickListener(this);
    }

    public void setBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener) {
        searchNavigator.setmBgClickListener(mBgClickListener);
    }
    /**
     * Holds the last value passed to setSpmc, which also forwards it to the search navigator.
     */
    private String spmC = "";

    @Override
    public void setConfig(Config config) {
        searchNavigator.setConfig(config);
        this.config = config;
        // The config is stored before the background work is posted, so getConfig already returns
        // it while that work is still queued.
        post(new ConfigApplyRunnable(config));
    }

    public View getDividerView() {
        return findViewById(R.id.divider);
    }

    @Override
    public void setNumColor(int resId) {
        getSearchNavigator().getmWWReddot().setNumColor(resId);

    }
    @Override
    public void setPhotoIconDrawable(StateListDrawable photodrawable) {
       getSearchNavigator().setPhotoIconDrawable(photodrawable);

    }

    @Override
    public void setScanIconDrawable(StateListDrawable scandrawable) {
        getSearchNavigator().setScanIconDrawable(scandrawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable searchdrawable) {
        getSearchNavigator().setSearchIconDrawable(searchdrawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable wwdrawable) {
        getSearchNavigator().setWWIconDrawable(wwdrawable);
    }

    @Override
    public void setReddotNumSize(int deNumSize) {
        getSearchNavigator().setReddotNumSize(deNumSize);
    }

    @Override
    public void setWhiteBackground() {
        getSearchNavigator().getmWWReddot().setWhiteBackground();
    }
    @Override
    public void setSearchBackground(Drawable drawable) {
        getSearchNavigator().setSearchBackground(drawable);
    }


    public void setQuantity(String quantity) {
        searchNavigator.setQuantity(quantity);
    }

    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }

    public void setSearchNavigator(SearchNavigatorMarquee.OnSearchClickListener mSearchClickListener) {
        searchNavigator.setListener(mSearchClickListener);
    }

    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        searchNavigator.setmSearchClick(mSearchClick);
    }

    private SearchNavigatorMarquee searchNavigator;

    @Override
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        searchNavigator.setSpmc(spmc);
    }

    public void setHotWords(JSONArray hotWords) {
       // The one-argument form passes false, so the hot-words title gets the grey color #666666.
       setHotWords(hotWords,false);
    }

    @Override
    public void initWWIcon(boolean isNewVisitor) {
        searchNavigator.prepareWWIcon(isNewVisitor);
    }

        @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // Returns the bar variant without hot words, built from this view's context only, so the
        // config and listeners set here are not carried over.
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    /**
     * The two key checks are independent: a word with both linkUrl and word keys both navigates
     * and records the text for the next page. word must be non-null.
     */
    @Override
    public void onTagClick(int position, JSONObject word) {
        if (word.containsKey("linkUrl")) {
            NavRouter.create(getContext())
                    .navigate(Uri.parse(word.getString("linkUrl")));
        }

        if (word.containsKey("word")) {
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click", word.getString("word"));
        }
    }

    /**
     * When isImage is true, colorOr is bound as an image into mBackgroundView. Otherwise it is
     * parsed as a color and set on the search navigator. For example, "#FF0000" becomes
     * 0xFFFF0000, while "#12" throws and is reported as "color error".
     */
    public void setBackgroundStyle(String colorOr, boolean isImage) {
        try {
            if (isImage) {
                ImageService imageService = ServiceLocator.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView,colorOr);
            } else {
                int parseColor = Color.parseColor(colorOr);
                searchNavigator.setBackgroundColor(parseColor);
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (isImage) {
                uploadError("url error");
            } else {
                uploadError("color error");
            }
        }
    }

    private void uploadError(String msg) {

    }

    /**
     * Package-private, and read by the nested runnable when it resizes and fills the background.
     */
    AlibabaImageView mBackgroundView;
    private HotWordsNavigator hotWordsNavigator;
    private View hotwordsContainer;
    private TextView hotwordsTitle;
    private Config config;


    /**
     * The title color is set before the emptiness check. A null or empty array hides the hot-words
     * container, and this method does not make it visible again. Otherwise the words go to the
     * search navigator.
     */
    public void setHotWords(JSONArray hotWords, boolean isWhite) {
        if(isWhite){
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        }else{
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }
        if(hotWords == null || hotWords.size() == 0){
            hotwordsContainer.setVisibility(GONE);
        }else{
            searchNavigator.setWord(hotWords);
        }
    }

    public Config getConfig() {
        return config;
    }

    private AlibabaImageView mSearchGif;

    /**
     * Captures the config passed to setConfig, so each call applies its own snapshot even if the
     * field changes before the runnable runs.
     */
    private  final class ConfigApplyRunnable implements Runnable {

        final Config config;

        private ConfigApplyRunnable(Config config) {
            this.config = config;
        }

        @Override
        public final void run() {
            // Posts a second time through Handler_, so the background update happens one more
            // queue step after the view's own post.
            Handler_.getInstance().post(new BackgroundUpdateRunnable());
        }


        private final class BackgroundUpdateRunnable implements Runnable {

            @Override
            public final void run() {


                ViewGroup.LayoutParams layoutParams = mBackgroundView.getLayoutParams();

                // Matches the background to the bar's current height. A bar that has not been laid
                // out yet reports 0.
                layoutParams.height = getHeight();

                mBackgroundView.setLayoutParams(layoutParams);

                // An image URL takes precedence over a color, and white is used when neither is
                // set. The drawable is cleared first so that a previous color does not stay
                // visible while the URL loads.
                if (!TextUtils.isEmpty(config.backgroundImage)) {
                    mBackgroundView.setImageDrawable(null);
                    mBackgroundView.setImageUrl(config.backgroundImage);
                } else if (!TextUtils.isEmpty(config.backgroundColor)) {
                    try {
                        mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor(config.backgroundColor)));
                    } catch (IllegalArgumentException e) {
                        uploadError("color error");
                        mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                    }

                } else {
                    mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                }
            }
        }
    }

    @Override
    public void toDockStatus() {
        // The docked state only hides the hot-words row; the search navigator stays as it is.
        hotwordsContainer.setVisibility(GONE);
    }
    public void stopAnimator() {
        // Pushes the marquee switch interval to the largest int value instead of cancelling the
        // timer.
        searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    @Override
    public BaseSearchNavigator getSearchNavigator() {
        // The icon, red-dot and background setters above all reach the marquee navigator through
        // this accessor.
        return searchNavigator;
    }
}
