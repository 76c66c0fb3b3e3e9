/*
 * Builds a home-page top bar from one inflated layout: a background image, a search box with a
 * rolling marquee of words, and a row of hot-word tags under a title. Most setters pass their
 * values straight to the marquee search navigator, and the bar is styled through it. setHotWords
 * splits one word list between the marquee and the tag row. A tapped tag opens the tag's link and
 * records its word as a tracking property for the next page.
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
import app.nav2.NavRouter;
import service.ServiceLocator;

//顶部搜索框滚动+tag平铺类型
public class OldHomeNavigatorMarqueeWordBar extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener{
    /**
     * These views are looked up once in init from the inflated layout, and the other methods then
     * use them without null checks.
     */
    private HotWordsNavigator hotWordsNavigator;
    private SearchNavigatorMarquee searchNavigator;
    private AlibabaImageView mBackgroundView;
    private AlibabaImageView mSearchGif;
    private View hotwordsContainer;
    /**
     * Kept here and also forwarded to the search navigator; nothing in this class reads it back.
     */
    private String spmC = "";
    private TextView hotwordsTitle;

    public OldHomeNavigatorMarqueeWordBar(Context context) {
        this(context, null, 0);
    }

    public OldHomeNavigatorMarqueeWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with defaults, so init runs once for each instance.
     */
    public OldHomeNavigatorMarqueeWordBar(@NonNull Context context, @Nullable AttributeSet attrs,
                                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children directly, and the
        // findViewById calls below only work after this step.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_marquee_hotword, this);
        mBackgroundView = findViewById(R.id.widget_navigator_background);
        searchNavigator = findViewById(R.id.search_navigator);
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = findViewById(R.id.widget_navigator_hotwords_words_area);
        hotwordsTitle = findViewById(R.id.widget_navigator_hotwords_title);
        // Registering this view means onTagClick receives taps made in the tag area.
        hotWordsNavigator.setTagClickListener(this);
    }

    public View getDividerView() {
        return findViewById(R.id.divider);
    }

    @Override
    public BaseSearchNavigator getSearchNavigator() {
        return searchNavigator;
    }

    @Override
    public void initWWIcon(boolean bool) {
        this.searchNavigator.prepareWWIcon(bool);
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // Returns a new view of a different class built on the same context; no state from this
        // bar is carried over.
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    @Override
    public void onTagClick(int position, JSONObject data) {

        // Each key is checked on its own, so a tag with a link but no word navigates without
        // tracking, and a tag with only a word is tracked without navigating.
        if (data.containsKey("linkUrl")) {
            NavRouter.create(getContext()).navigate(Uri.parse(data.getString("linkUrl")));
        }
        //埋点
        if (data.containsKey("word")) {
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click", data.getString("word"));
        }
    }

    /**
     * When isUrl is set, id is an image address bound to the background view; otherwise it is a
     * color string such as "#ff0000", parsed by Color.parseColor and applied to the search
     * navigator rather than the background view.
     */
    public void setBackgroundStyle(String id, boolean isUrl) {
        try {
            if (isUrl){
                ImageService imageService = ServiceLocator.get(ImageService.class);
                if (imageService==null){
                    uploadError("imageService is null");
                    return;
                }
                // The service is non-null here; if this call throws, the catch below reports
                // "url error".
                imageService.bindImage(mBackgroundView, id);
            } else{
                // An unparseable color string makes parseColor throw IllegalArgumentException,
                // which the catch below handles.
                int color = Color.parseColor(id);
                searchNavigator.setBackgroundColor(color);
            }
        } catch (Exception e){
            e.printStackTrace();
            uploadError(isUrl?"url error":"color error");
        }
    }

    private void uploadError(String reason){
    }

    @Override
    public void setConfig(Config config) {
        searchNavigator.setConfig(config);
    }

    public void setHotWords(JSONArray hotWords) {
        setHotWords(hotWords,false);
    }

    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }

    @Override
    public void setNumColor(int color) {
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
    public void setReddotNumSize(int i) {
        getSearchNavigator().setReddotNumSize(i);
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
    public void setSearchIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setSearchIconDrawable(drawable);;
    }

    @Override
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        searchNavigator.setSpmc(spmc);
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
    public void setmSearchClick(SearchNavigator.OnSearchClickListener onSearchClickListener) {
        searchNavigator.setmSearchClick(onSearchClickListener);
    }

    public void stopAnimator() {
        // The marquee timer is not cancelled here; its interval is only raised to the largest int
        // value, so the next word switch is pushed out as far as the timer allows.
        searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    @Override
    public void toDockStatus() {
        // The container stays hidden until setHotWords receives two or more words and makes it
        // visible again.
        hotwordsContainer.setVisibility(GONE);
    }

    public void setHotWords(JSONArray hotWords,boolean isWhite) {
        // The title color is set before the size check, so it changes even when the list is too
        // short to show.
        if(isWhite){
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        }else{
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }
        // A list with zero or one entries hides the whole container, and neither the marquee nor
        // the tag row is updated.
        if (hotWords == null || hotWords.size() == 0 || hotWords.size() == 1) {
            hotwordsContainer.setVisibility(GONE);
            return;
        }
        hotwordsContainer.setVisibility(VISIBLE);
        // With more than three words, the first three go to the marquee. With two or three words,
        // every word goes to the tag row and the marquee keeps its current words.
        if (hotWords.size() > 3) {
            JSONArray hotWordsT = new JSONArray();
            hotWordsT.add(hotWords.get(0));
            hotWordsT.add(hotWords.get(1));
            hotWordsT.add(hotWords.get(2));
            searchNavigator.setWord(hotWordsT);
        } else {
            hotWordsNavigator.setWord(hotWords,1,isWhite);
        }
        if(hotWords.size() > 3){
            if(hotWords.size() ==3){
                hotWordsNavigator.setVisibility(GONE);
                return;
            }
            // Removing index 0 three times drops the three marquee words from the caller's own
            // array. For example, [a,b,c,d,e] becomes [d,e], and only those two words are shown as
            // tags.
            hotWords.remove(0);
            hotWords.remove(0);
            hotWords.remove(0);
            hotWordsNavigator.setWord(hotWords,1,isWhite);
        }
    }
}
