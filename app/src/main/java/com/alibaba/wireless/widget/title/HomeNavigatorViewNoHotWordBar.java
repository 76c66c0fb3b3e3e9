/*
 * Wraps a SearchNavigatorMarquee inflated from a layout with no hot-word row and maps the
 * home-navigator contract onto it. Nearly every setter forwards straight to that marquee, either
 * through the field or through getSearchNavigator(), which returns the same object. Background
 * styling goes either to a separate background image view or to the marquee's own color. Tag
 * clicks, received as a HotWordsNavigator listener, become navigation plus a tracking property.
 * init() runs inside the constructor, so every delegate can rely on the looked-up views.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;

import app.nav2.NavRouter;
import service.ServiceLocator;

public class HomeNavigatorViewNoHotWordBar extends BaseHomeNavigatorView
        implements HotWordsNavigator.OnTagClickListener {


    private SearchNavigatorMarquee searchNavigator;
    private AlibabaImageView mBackgroundView;
    private AlibabaImageView mSearchGif;
    /**
     * Holds the last value passed to setSpmc and starts empty rather than null.
     */
    private String spmC = "";

    public HomeNavigatorViewNoHotWordBar(Context context) {
        this(context, null, 0);
    }

    public HomeNavigatorViewNoHotWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigatorViewNoHotWordBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search them; the casts assume the ids resolve to those view
        // types.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_all_no_hots, this);
        mBackgroundView = (AlibabaImageView) findViewById(R.id.widget_navigator_background);
        searchNavigator = (SearchNavigatorMarquee) findViewById(R.id.search_navigator);
    }


    public View getDividerView() {
        return findViewById(R.id.divider);
    }

    @Override
    public BaseSearchNavigator getSearchNavigator() {
        return searchNavigator;
    }

    @Override
    public void initWWIcon(boolean isWhiteStyle) {
        searchNavigator.prepareWWIcon(isWhiteStyle);
    }

    /**
     * The new instance is built from the context alone, so it gets the default layout but none of
     * the config, drawables, words or listeners set on this one.
     */
    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    @Override
    public void onTagClick(int position, JSONObject target) {
        // The two keys are handled independently: a tag with only a word is tracked without
        // navigating, and one with only linkUrl navigates without tracking.
        if (target.containsKey("linkUrl")) {
            NavRouter.create(getContext()).navigate(Uri.parse(target.getString("linkUrl")));
        }
        if (target.containsKey("word")) {
            DataTrack dataTrack = DataTrack.getInstance();
            dataTrack.updateNextPageProperty(getContext(), "home_search_hot_a_word_click",
                    target.getString("word"));
        }
    }

    /**
     * serviceKey is an image address when isUrl is true and a color string such as #FF5000
     * otherwise; an image goes into mBackgroundView, while a color is applied to the marquee
     * itself.
     */
    public void setBackgroundStyle(String serviceKey, boolean isUrl) {
        try {
            if (isUrl) {
                ImageService imageService = ServiceLocator.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, serviceKey);
            } else {
                int backgroundColor = Color.parseColor(serviceKey);
                searchNavigator.setBackgroundColor(backgroundColor);
            }
        } catch (Exception e) {
            // A malformed color string makes Color.parseColor throw IllegalArgumentException,
            // which lands here and is reported as a color error; exceptions while binding an image
            // are reported as a url error.
            e.printStackTrace();
            uploadError(isUrl ? "url error" : "color error");
        }
    }

    @Override
    public void setConfig(Config config) {
        searchNavigator.setConfig(config);
    }

    /**
     * Single-argument form for callers without the isUtmt flag; it passes false.
     */
    public void setHotWords(JSONArray words) {
        setHotWords(words, false);
    }

    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }

    @Override
    public void setNumColor(int color) {
        // getSearchNavigator() returns the same marquee as the field, so these setters and the
        // field-based ones act on one object.
        getSearchNavigator().getmWWReddot().setNumColor(color);
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setPhotoIconDrawable(drawable);
    }

    public void setQuantity(String quantity) {
        searchNavigator.setQuantity(quantity);
    }

    @Override
    public void setReddotNumSize(int size) {
        getSearchNavigator().setReddotNumSize(size);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setScanIconDrawable(drawable);
    }

    @Override
    public void setSearchBackground(Drawable paramDrawable) {
        getSearchNavigator().setSearchBackground(paramDrawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setSearchIconDrawable(drawable);
    }


    @Override
    public void setSpmc(String str) {
        // Stored before forwarding, so this view keeps the same value it hands to the marquee.
        this.spmC = str;
        searchNavigator.setSpmc(str);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setWWIconDrawable(drawable);
    }

    @Override
    public void setWhiteBackground() {
        getSearchNavigator().getmWWReddot().setWhiteBackground();
    }

    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener listener) {
        searchNavigator.setmSearchClick(listener);
    }

    public void stopAnimator() {
        // The timer is not stopped; instead the switch interval is pushed to the largest int,
        // which postpones the next word change far beyond any normal session.
        this.searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }


    public void setHotWords(JSONArray words, boolean isUtmt) {
        // The marquee receives the word array as is and owns the rotation from here.
        searchNavigator.setWord(words);
    }

    @Override
    public void toDockStatus() {
    }

    private void uploadError(String msg) {

    }
}
