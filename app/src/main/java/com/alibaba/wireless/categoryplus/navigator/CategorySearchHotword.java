/*
 * Builds a composite header from a search box (CategorySearch), a hot-word tag area and a
 * background image, and passes most setters straight through to the search box. A tag click opens
 * the tag's linkUrl and logs a click event built from the tag and from the tracking object saved
 * by setHotWords. setConfig hands the config to the search box, keeps it for getConfig, and posts
 * a BackgroundUpdate, which later sizes and paints mBackgroundView through
 * BackgroundLayoutApplier. Each public method first checks the static hook; when the hook claims
 * that method's key, the call is forwarded and the body is skipped.
 */
package com.alibaba.wireless.categoryplus.navigator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HotWordsNavigator;

import java.util.HashMap;

import service.ServiceLocator;

public class CategorySearchHotword extends FrameLayout {

    private static transient ISurgeon $surgeonFlag;
    private Config config;
    private LinearLayout hotwordsContainer;
    private TextView hotwordsTitle;
    private CategorySearch searchNavigator;
    private CategoryHotWordsView hotWordsNavigator;
    /**
     * Package-private so that BackgroundLayoutApplier can resize this view and set its image
     * directly.
     */
    AlibabaImageView mBackgroundView;
    /**
     * Saved by setHotWords and read on each tag click. While it is null, clickInfo is left out of
     * the logged parameters.
     */
    private JSONObject wapTrackInfo;
    private String spmC = "";

    public CategorySearchHotword(Context context) {
        this(context, null, 0);
    }

    public CategorySearchHotword(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySearchHotword(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructor before any setter can be called. Every setter dereferences the
     * views looked up here, so the inflated layout must contain all five ids.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.category_search_hotword, this);
        mBackgroundView = (AlibabaImageView) findViewById(R.id.widget_navigator_background);
        searchNavigator = (CategorySearch) findViewById(R.id.search_navigator);

        hotwordsContainer = (LinearLayout) findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = (CategoryHotWordsView) findViewById(R.id.widget_navigator_hotwords_words_area);

        hotwordsTitle = (TextView) findViewById(R.id.widget_navigator_hotwords_title);
        hotWordsNavigator.setTagClickListener(new HotWordsNavigator.OnTagClickListener() {
            @Override
            public void onTagClick(int position, JSONObject tag) {
                // Navigation happens only for a non-empty linkUrl, but the logging below runs on
                // every click.
                if (tag != null && !TextUtils.isEmpty(tag.getString("linkUrl"))) {
                    Navn.from()
                             .to(Uri.parse(tag.getString("linkUrl")));
                }
                // Example: tag {word:"shoes", trackInfo:{spmd:"d1", expoData:"x"}} with no saved
                // tracking logs clickWord=shoes, spm-cnt=d1 and expoData=x.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("clickWord", tag.getString("word"));
                if (wapTrackInfo != null) {
                    params.put("clickInfo", wapTrackInfo.getString("qpClickInfo"));
                }
                JSONObject trackInfo = tag.getJSONObject("trackInfo");
                if (trackInfo != null) {
                    //first add spm
                    params.put("spm-cnt", trackInfo.getString("spmd"));
                    params.put("expoData", trackInfo.getString("expoData"));
                }
                UTLog.pageButtonClickExt("category_hotwords_click", params);
            }
        });
    }

    public void setSearchBackground(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setSearchBackground(drawable);
    }

    /**
     * This form always uses the light title color, because it passes dark as false.
     */
    public void setHotWords(JSONArray hotWords, JSONObject tracking, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, hotWords, tracking, pageName});
            return;
        }
        setHotWords(hotWords, tracking, false, pageName);
    }

    public void setHotWords(JSONArray words, JSONObject wapTrackInfo, boolean dark, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, words, wapTrackInfo, dark, pageName});
            return;
        }
        // Tracking is stored before any check, so it is kept even when the word list is null or
        // empty.
        this.wapTrackInfo = wapTrackInfo;
        if (dark) {
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }
        // Any non-empty list goes to the search box. The hot-word container is hidden for zero or
        // one word and left unchanged for two or more, so this method never makes it visible again
        // once it is hidden.
        if (words != null && words.size() > 0) {
            if (words.size() > 1) {
                searchNavigator.setWord(words, pageName);
            } else {
                searchNavigator.setWord(words, pageName);
                hotwordsContainer.setVisibility(View.GONE);
            }
        } else {
            hotwordsContainer.setVisibility(View.GONE);
        }
    }

    public void setLinkUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, url});
            return;
        }
        searchNavigator.setLinkUrl(url);
    }

    public void setQuantity(String quantity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, quantity});
            return;
        }
        searchNavigator.setQuantity(quantity);
    }

    public void setSpmc(String spmc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, spmc});
            return;
        }
        this.spmC = spmc;
        searchNavigator.setSpmc(spmc);
    }

    /**
     * The image flag decides how urlOrColor is read. When true, it is bound as a URL into the
     * background view through ImageService; when false, it is parsed as a color for the search
     * box. Any exception, such as a malformed color string, is printed and reported through
     * uploadError as "url error" or "color error".
     */
    public void setBackgroundStyle(String urlOrColor, boolean image) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, urlOrColor, image});
            return;
        }
        try {
            if (image) {
                ImageService imageService = ServiceLocator.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, urlOrColor);
            } else {
                int color = Color.parseColor(urlOrColor);
                searchNavigator.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadError(image ? "url error" : "color error");
        }
    }

    /**
     * The message reaches only the hook, and only when the hook claims key "12". Otherwise nothing
     * is recorded.
     */
    private void uploadError(String error) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, error});
        }
    }

    /**
     * The order is fixed: the search box gets the config, the config is stored, and then the
     * background work is queued. View.post holds the task until the view is attached, so the
     * applier reads getHeight after layout has had a chance to run.
     */
    public void setConfig(Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, config});
            return;
        }
        searchNavigator.setConfig(config);
        this.config = config;
        post(new BackgroundUpdate(this, config));
    }

    public Config getConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Config) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return config;
    }

    public void setmSearchClick(CategorySearch.OnSearchClickListener mSearchClick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, mSearchClick});
            return;
        }
        this.searchNavigator.setmSearchClick(mSearchClick);
    }

    /**
     * setSearchBackground goes through this getter instead of the field, so a hook claiming key
     * "13" also changes which view receives the drawable.
     */
    public CategorySearch getSearchNavigator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (CategorySearch) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return searchNavigator;
    }

    /**
     * Looked up on every call rather than cached. It returns null if the inflated layout has no
     * divider id.
     */
    public View getDividerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (View) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return findViewById(R.id.divider);
    }

}
