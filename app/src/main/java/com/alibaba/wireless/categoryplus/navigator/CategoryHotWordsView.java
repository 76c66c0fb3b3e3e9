/*
 * Hot-word strip for the category page, built on HotWordsNavigator. init sets spacing and padding
 * and inserts a full-size background image that setBackgroundUrl later fills. createTextView
 * builds one pill-shaped label per word, measures it and registers the view and its width in
 * collections inherited from the parent. exposeAllWords sends one exposure event with the joined
 * words plus the tracking values kept by setExposeData, so that method should run first if those
 * values are wanted.
 */
package com.alibaba.wireless.categoryplus.navigator;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.title.HotWordsNavigator;

import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

public class CategoryHotWordsView extends HotWordsNavigator {

    private ImageView imageBg = null;
    private ImageService imageService = null;

    private String qpExposeInfo = "";
    private String traceId = "";
    private String spm = "";

    public CategoryHotWordsView(Context context) {
        super(context);
    }

    public CategoryHotWordsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryHotWordsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // A 6dp gap between tags and 9dp on each side; the inherited paddingStart/paddingEnd
        // fields are set to the same value that is applied as real padding, so both agree.
        mTagSpace = DensityUtil2.dp2px(6f);
        paddingStart = paddingEnd = DensityUtil2.dp2px(9f);
        setPadding(paddingStart, 0, paddingEnd, 0);

        // The background image is the first child added, stretched to fill the view and
        // center-cropped.
        imageBg = new ImageView(getContext());
        imageBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageBg);

        // Can be null, in which case setBackgroundUrl does nothing.
        imageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public void exposeAllWords(final List<JSONObject> wList) {
        // A null or empty list sends no event at all.
        if (wList != null && wList.size() > 0) {
            HashMap<String, String> p = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            int index = 0;
            // Joins words with commas, with no comma after the last one: ["a","b","c"] gives
            // "a,b,c". An entry without "word" contributes the text null, as StringBuilder appends
            // it.
            for (JSONObject w : wList) {
                if (index == wList.size() - 1) {
                    builder.append(w.getString("word"));
                } else {
                    builder.append(w.getString("word"));
                    builder.append(",");
                }
                index++;
            }
            p.put("exposeWords", builder.toString());
            // Each tracking key is added only when its value is non-empty, so unset values are
            // omitted rather than sent blank.
            if (!TextUtils.isEmpty(spm)) {
                p.put("spm-cnt", spm);
            }
            if (!TextUtils.isEmpty(traceId)) {
                p.put("traceId", traceId);
            }
            if (!TextUtils.isEmpty(qpExposeInfo)) {
                p.put("exposeInfo", qpExposeInfo);
            }
            UTLog.viewExpose("category_hotwords_expose", p);
        }
    }

    @Override
    public View createTextView(JSONObject wJson, boolean isSelected) {
        // Without a "word" key nothing is created or registered and null is returned.
        if (wJson != null && wJson.containsKey("word")) {
            View view;
            TextView t = new TextView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(22f));
            t.setLayoutParams(params);
            // Selected tags get the white background drawable and white text; others get the
            // default drawable and gray text.
            if (isSelected) {
                t.setBackground(getResources().getDrawable(R.drawable.category_hot_words_btn_bg_white));
            } else {
                t.setBackground(getResources().getDrawable(R.drawable.category_hot_words_btn_bg));
            }
            t.setGravity(Gravity.CENTER);
            t.setTextSize(11f);
            String word = wJson.getString("word");
            t.setText(word);
            int padding = DensityUtil2.dp2px(9f);
            t.setPadding(padding, 0, padding, 0);
            if (isSelected) {
                t.setTextColor(Color.parseColor("#ffffff"));
            } else {
                t.setTextColor(Color.parseColor("#666666"));
            }
            t.setSingleLine(true);
            // Measuring with UNSPECIFIED in both directions gives the natural single-line width,
            // including the 9dp side padding, before the view is laid out.
            t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int len = t.getMeasuredWidth();
            // The view and its measured width are stored in the inherited collections, keyed by
            // the view itself.
            mAllTagView.add(t);
            mAllViewWidth.put(t, len);
            view = t;
            return view;
        }
        return null;
    }


    public void setBackgroundUrl(String url) {
        // An empty URL or a missing image service leaves the current background untouched.
        if (!TextUtils.isEmpty(url) && imageService != null) {
            imageService.bindImage(imageBg, url);
        }

    }

    public void setExposeData(@Nullable JSONObject qpExposeInfoJson,
                              @Nullable JSONObject traceJson,
                              @Nullable JSONObject trackSpmJson) {
        // Each value is replaced only when its object and key are both present; otherwise the
        // previous value, initially empty, is kept.
        if (qpExposeInfoJson != null && qpExposeInfoJson.getString("qpExposeInfo") != null) {
            qpExposeInfo = qpExposeInfoJson.getString("qpExposeInfo");
        }
        if (traceJson != null && traceJson.getString("traceId") != null) {
            traceId = traceJson.getString("traceId");
        }
        if (trackSpmJson != null && trackSpmJson.getString("__trackSpm__") != null) {
            spm = trackSpmJson.getString("__trackSpm__");
        }
    }
}
