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

public class HomeNavigatorView extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener {

    /**
     * Looked up in init, where this view is given to it as its tag click listener.
     */
    private HotWordsNavigator hotWordsNavigator;
    private SearchNavigator searchNavigator;
    //预览header的背景图
    private AlibabaImageView mBackgroundView;
    //推荐词背景
    private View hotwordsContainer;
    private TextView hotwordsTitle;
    /**
     * Holds the last value passed to setSpmc, which also forwards the value to searchNavigator.
     */
    private String spmC = "";

    public HomeNavigatorView(Context context) {
        this(context, null, 0);
    }

    public HomeNavigatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // lookups below search its children. Each cast relies on the layout's ids belonging to
        // these view types.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_all, this);
        //预览header的背景图
        mBackgroundView = (AlibabaImageView) findViewById(R.id.widget_navigator_background);
        searchNavigator = (SearchNavigator) findViewById(R.id.search_navigator);
        //推荐词背景
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = (HotWordsNavigator) findViewById(R.id.widget_navigator_hotwords_words_area);
        //推荐词
        hotwordsTitle = (TextView) findViewById(R.id.widget_navigator_hotwords_title);

        // Until setTagClickListener passes in another listener, taps on hot-word tags arrive in
        // onTagClick below.
        hotWordsNavigator.setTagClickListener(this);
    }

    public View getDividerView(){
        return findViewById(R.id.divider);
    }

    public HotWordsNavigator getHotWordsNavigator() {
        return hotWordsNavigator;
    }

    @Override
    public SearchNavigator getSearchNavigator(){
        return searchNavigator;
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance(){
        // Only the context carries over, so the new instance starts without this one's hot words,
        // background, spmc or config.
        return new HomeNavigatorView(this.getContext());
    }

    @Override
    public void initWWIcon(boolean enabled) {
        searchNavigator.prepareWWIcon(enabled);
    }

    @Override
    public void onTagClick(int position, JSONObject keyword) {
        // The two keys are checked independently. A keyword with both linkUrl and word navigates
        // and also records the word; one with neither key does nothing.
        if (keyword.containsKey("linkUrl")) {
            NavRouter.create(this.getContext()).navigate(Uri.parse(keyword.getString("linkUrl")));
        }
        if (keyword.containsKey("word")) {
            // The tapped word is stored as a next-page property under this event name, so the page
            // opened by the link can tell which hot word led to it.
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click",keyword.getString("word"));
        }

    }


    //<通用变动方法>----------------------start------------------------------

    public void setBackgroundStyle(String backGroudStyleData, boolean isImg) {
        try {
            // Any exception from either branch is caught below, printed, and passed to uploadError
            // with a label for that branch. One example is Color.parseColor rejecting a malformed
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
                // Visibility is read at call time. If setHotWords shows the container afterwards,
                // the container keeps its earlier background, so call setHotWords first.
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
        // isWhite makes the title white instead of #666666 grey, and the same flag is passed on to
        // setWord below.
        if (isWhite){
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        }else {
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }

        // Fewer than two entries hides the strip. null, [] or ["a"] give GONE, while ["a","b"]
        // makes it visible and hands the whole array to setWord.
        if (hotWordsArray == null || hotWordsArray.size() == 0 || hotWordsArray.size() == 1){
            hotwordsContainer.setVisibility(GONE);
        }else {
            hotwordsContainer.setVisibility(VISIBLE);
            hotWordsNavigator.setWord(hotWordsArray, 1, isWhite);
        }


    }

    @Override
    public void toDockStatus() {
        // Hides the hot-words strip; a later setHotWords call with two or more words makes it
        // visible again.
        hotwordsContainer.setVisibility(GONE);
    }


    @Override
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        searchNavigator.setSpmc(spmc);
    }

    public  void setTagClickListener(HotWordsNavigator.OnTagClickListener listener) {
        // Hands the listener to hotWordsNavigator, which init gave this view as its listener.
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
        // Badge number colour and background go to the reddot view held by the search navigator,
        // not to the navigator itself.
        getSearchNavigator().getmWWReddot().setNumColor(numColor);
    }

    @Override
    public void setWhiteBackground() {
        getSearchNavigator().getmWWReddot().setWhiteBackground();
    }

    //</通用变动方法>----------------------end------------------------------
}
