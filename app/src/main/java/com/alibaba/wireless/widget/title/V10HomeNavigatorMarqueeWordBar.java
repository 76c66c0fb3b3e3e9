/*
 * A home-page navigator bar view that inflates a layout holding a V10HomeSearchNavigatorMarquee
 * and hands most of its setters (icons, background, hot words, link, quantity, listeners, spmc,
 * config) to that child. The child reference is set during construction, so every forwarding
 * method relies on the layout providing a view with id search_navigator. A few local values are
 * mirrored here as well: the config, so getConfig can return it, and the spmc string.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class V10HomeNavigatorMarqueeWordBar extends BaseHomeNavigatorView implements IHomeNavigatorMarqueeWordBar {

    private AlibabaImageView mSearchGif;
    private V10HomeSearchNavigatorMarquee searchNavigator;
    /**
     * Null until setConfig is called. It holds the same reference that was passed to the search
     * navigator.
     */
    private Config config;
    /**
     * Starts empty and then holds whatever value was last passed to setSpmc.
     */
    private String spmC = "";


    /**
     * Each constructor chains down to the three-argument one, passing null attrs and defStyleAttr
     * 0, so init runs exactly once whichever constructor is used.
     */
    public V10HomeNavigatorMarqueeWordBar(Context context) {
        this(context, null);
    }

    public V10HomeNavigatorMarqueeWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10HomeNavigatorMarqueeWordBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the lookup on the next line can find the navigator. The lookup has to come after
        // inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.v10_navigator_marquee_hotword, this);
        // The cast throws ClassCastException if the view with this id is of another type.
        searchNavigator = (V10HomeSearchNavigatorMarquee) findViewById(R.id.search_navigator);
    }
    public Config getConfig() {
        return config;
    }

    @Override
    public BaseSearchNavigator getSearchNavigator() {
        return searchNavigator;
    }

    public void setBackgroundStyle(String style, boolean firstIn) {

    }


    private void uploadError(String errorMessage) {

    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // Builds a HomeNavigatorViewNoHotWordBar on the same context rather than another instance
        // of this class.
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }


    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setPhotoIconDrawable(drawable);
    }

    @Override
    public void setReddotNumSize(int size) {
        getSearchNavigator().setReddotNumSize(size);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setSearchIconDrawable(drawable);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setScanIconDrawable(drawable);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        getSearchNavigator().setSearchBackground(drawable);
    }

    @Override
    public void setNumColor(int color) {

    }

    @Override
    public void setWhiteBackground() {

    }


    @Override
    public void initWWIcon(boolean needWWIcon) {
        searchNavigator.prepareWWIcon(needWWIcon);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {

    }


    @Override
    public void setHotWords(JSONArray hotWords) {
        setHotWords(hotWords, false);
    }

    public void setHotWords(JSONArray hotWords, boolean isAnim) {
        // A null or empty array returns early, so the words already shown by the navigator stay in
        // place.
        if (null == hotWords || hotWords.size() == 0) {
            return;
        }
        searchNavigator.setWord(hotWords);
    }


    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }

    public void setQuantity(String quantity) {
        searchNavigator.setQuantity(quantity);
    }

    @Override
    public void setSearchNavigator(SearchNavigatorMarquee.OnSearchClickListener listener) {
        searchNavigator.setListener(listener);
    }

    /**
     * 设置spmc
     */
    @Override
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        searchNavigator.setSpmc(spmc);
    }

    @Override
    public void setWhiteStyle(boolean grey) {
        searchNavigator.setWhiteStyle(grey);
    }

    /**
     * 设置bgimage点击事件监听器
     */
    @Override
    public void setBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener bgClickListener) {
        searchNavigator.setmBgClickListener(bgClickListener);
    }

    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        searchNavigator.setmSearchClick(mSearchClick);
    }
    @Override
    public void setConfig(Config config) {
        // The config goes to the child first and is then stored, so getConfig returns the same
        // reference the navigator received.
        searchNavigator.setConfig(config);
        this.config = config;
    }


    @Override
    public void toDockStatus() {

    }

    public void stopAnimator() {
        // Integer.MAX_VALUE pushes the marquee's next step as far out as an int interval allows.
        // The timer is lengthened, not cancelled.
        searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

}
