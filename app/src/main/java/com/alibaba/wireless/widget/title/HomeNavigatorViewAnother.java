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

public class HomeNavigatorViewAnother extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener {

    /**
     * Found in init and given this view as tag click listener, so tag taps reach onTagClick.
     */
    private HotWordsNavigator hotWordsNavigator;
    private SearchNavigatorAnother searchNavigator;
    //预览header的背景图
    private AlibabaImageView mBackgroundView;
    //推荐词背景
    private View hotwordsContainer;
    private TextView hotwordsTitle;
    /**
     * Records the last spmc given to setSpmc; the search bar receives the same value.
     */
    private String spmC = "";

    public HomeNavigatorViewAnother(Context context) {
        this(context, null, 0);
    }

    public HomeNavigatorViewAnother(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigatorViewAnother(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated into this view, so the ids below are looked up among its own
        // children, and each cast assumes the matching view type in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_all_another, this);
        //预览header的背景图
        mBackgroundView = (AlibabaImageView) findViewById(R.id.widget_navigator_background);
        searchNavigator = (SearchNavigatorAnother) findViewById(R.id.search_navigator);
        //推荐词背景
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = (HotWordsNavigator) findViewById(R.id.widget_navigator_hotwords_words_area);
        //推荐词
        hotwordsTitle = (TextView) findViewById(R.id.widget_navigator_hotwords_title);

        // Taps on hot-word tags reach onTagClick below until setTagClickListener installs a
        // different listener.
        hotWordsNavigator.setTagClickListener(this);
    }

    public View getDividerView(){
        return findViewById(R.id.divider);
    }

    public HotWordsNavigator getHotWordsNavigator() {
        return hotWordsNavigator;
    }

    @Override
    public BaseSearchNavigator getSearchNavigator(){
        return searchNavigator;
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance(){
        // Built from the context alone, so none of this view's hot words, background, spmc or
        // config are copied.
        return new HomeNavigatorViewAnother(this.getContext());
    }

    @Override
    public void initWWIcon(boolean enabled) {
        searchNavigator.prepareWWIcon(enabled);
    }

    @Override
    public void onTagClick(int position, JSONObject keyword) {
        // Both keys are tested separately. A tag carrying linkUrl and word opens the link and
        // records the word; a tag with neither is ignored.
        if (keyword.containsKey("linkUrl")) {
            NavRouter.create(this.getContext()).navigate(Uri.parse(keyword.getString("linkUrl")));
        }
        if (keyword.containsKey("word")) {
            // The word is recorded under this event name as a next-page property for the page
            // opened by the tag.
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click",keyword.getString("word"));
        }

    }


    //<通用变动方法>----------------------start------------------------------

    public void setBackgroundStyle(String backGroudStyleData, boolean isImg) {
        try {
            // Exceptions from both branches end in the catch below, which prints them and calls
            // uploadError with "url error" or "color error". For example, parseColor throws on a
            // string such as "#12".
            if (isImg) {
                ImageService imageService = ServiceLocator.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, backGroudStyleData);
            } else {
                int color = Color.parseColor(backGroudStyleData);
                searchNavigator.setBackgroundColor(color);
                // The container takes the colour only if it is already visible. Showing it later
                // through setHotWords leaves its old background, so hot words should be set first.
                if (hotwordsContainer.getVisibility() == VISIBLE){
                    hotwordsContainer.setBackgroundColor(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadError(isImg ? "url error" : "color error");
        }
    }

    public void setHotWords(JSONArray hotWordsArray) {
        setHotWords(hotWordsArray, false);
    }

    public void setHotWords(JSONArray hotWordsArray, boolean isWhite) {
        // The title turns white when isWhite is true and #666666 grey otherwise, and the flag is
        // also passed to setWord.
        if (isWhite){
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        }else {
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }

        // The strip needs at least two entries. null, an empty array or a single entry hide it;
        // two or more show it and go to setWord unchanged.
        if (hotWordsArray == null || hotWordsArray.size() == 0 || hotWordsArray.size() == 1){
            hotwordsContainer.setVisibility(GONE);
        }else {
            hotwordsContainer.setVisibility(VISIBLE);
            hotWordsNavigator.setWord(hotWordsArray, 1, isWhite);
        }


    }

    @Override
    public void toDockStatus() {
        // Hides the strip; it reappears only if setHotWords later gets two or more entries.
        hotwordsContainer.setVisibility(GONE);
    }


    @Override
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        searchNavigator.setSpmc(spmc);
    }

    public  void setTagClickListener(HotWordsNavigator.OnTagClickListener listener) {
        // Forwards the listener to hotWordsNavigator, which init set up with this view.
        hotWordsNavigator.setTagClickListener(listener);
    }

    @Override
    public void setConfig(Config config) {
        searchNavigator.setConfig(config);
    }

    public void setQuantity(String quantity) {
        searchNavigator.setQuantity(quantity);
    }

    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }

    private void uploadError(String errorServer) {
        // Errors are not reported.
    }

    @Override
    public  void setmSearchClick(SearchNavigator.OnSearchClickListener listener) {
        // Takes a SearchNavigator.OnSearchClickListener and passes it to the
        // SearchNavigatorAnother field.
        searchNavigator.setmSearchClick(listener);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        getSearchNavigator().setSearchBackground(drawable);
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setPhotoIconDrawable(drawable);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setScanIconDrawable(drawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setSearchIconDrawable(drawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setWWIconDrawable(drawable);
    }

    @Override
    public void setReddotNumSize(int numResId) {
        getSearchNavigator().setReddotNumSize(numResId);
    }

    @Override
    public void setNumColor(int numColor) {
        // Badge number colour and white background are applied to the reddot view from the search
        // bar, not to the bar itself.
        getSearchNavigator().getmWWReddot().setNumColor(numColor);
    }

    @Override
    public void setWhiteBackground() {
        getSearchNavigator().getmWWReddot().setWhiteBackground();
    }

    //</通用变动方法>----------------------end------------------------------
}
