/*
 * Renders category hot words as chip-style text views over a full-size background image, and
 * reports their exposure to UT tracking. init runs through the HotWordsNavigator base. It sets the
 * tag spacing and horizontal padding, adds the background ImageView and looks up the ImageService
 * that setBackgroundUrl uses later. createTextView builds one chip per word object and records it,
 * with its measured width, in the inherited collections. setExposeData fills the tracking fields
 * that exposeAllWords attaches, so it must run before exposure for those fields to appear in the
 * event.
 */
package com.alibaba.wireless.categoryplus.component.hotword;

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
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.title.HotWordsNavigator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

public class CategoryHotWordsView extends HotWordsNavigator {

    /**
     * Looked up once in init; if the service is unavailable it stays null and setBackgroundUrl
     * does nothing.
     */
    private ImageService imageService = null;

    /**
     * Added as the first child in init, so it fills the whole view with a center-cropped image
     * behind the chips.
     */
    private ImageView imageBg = null;

    /**
     * Tracking values sent with the exposure event; until setExposeData supplies them they are
     * empty and are left out of the event.
     */
    private String qpExposeInfo = "";
    private String traceId = "";
    private String spm = "";

    static {
        ReportUtil.addClassCallTime(381019504);
    }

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
        mTagSpace = DisplayUtil.dipToPixel(6.0F);
        paddingStart = DisplayUtil.dipToPixel(9.0F);
        paddingEnd = DisplayUtil.dipToPixel(9.0F);
        setPadding(paddingStart, 0, paddingEnd, 0);

        imageBg = new ImageView(getContext());
        imageBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageBg);

        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public View createTextView(JSONObject array, boolean mIsUseAutoAlphaView) {
        // Objects without a "word" key produce no chip, so nothing is added to the inherited lists
        // for them.
        if (array == null || !array.containsKey("word")) {
            return null;
        }
        TextView textView = new TextView(getContext());
        int tagHeight = DisplayUtil.dipToPixel(22.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tagHeight);
        textView.setLayoutParams(layoutParams);
        // The auto-alpha style pairs the white background drawable with white text; otherwise the
        // default drawable is used with grey text.
        if (mIsUseAutoAlphaView) {
            textView.setBackground(getResources().getDrawable(R.drawable.category_hot_words_btn_bg_white));
        } else {
            textView.setBackground(getResources().getDrawable(R.drawable.category_hot_words_btn_bg));
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        textView.setText(array.getString("word"));
        int dimensionPixelSize = DisplayUtil.dipToPixel(9.0F);
        textView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        if (mIsUseAutoAlphaView) {
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
        }
        textView.setSingleLine(true);
        // Measuring with UNSPECIFIED specs gives the natural single-line width, including the 9dp
        // side padding; that width is stored with the view in mAllViewWidth.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        mAllTagView.add(textView);
        mAllViewWidth.put(textView, width);
        return textView;
    }


    /**
     * Each field is overwritten only when its JSON object is present and holds a non-null string
     * under the key, so earlier values survive null arguments or missing keys.
     */
    public void setExposeData(@Nullable JSONObject qpExposeData, @Nullable JSONObject traceIdData, @Nullable JSONObject spmData) {
        if (qpExposeData != null) {
            if (qpExposeData.getString("qpExposeInfo") != null) {
                qpExposeInfo = qpExposeData.getString("qpExposeInfo");
            }
        }
        if (traceIdData != null) {
            if (traceIdData.getString("traceId") != null) {
                traceId = traceIdData.getString("traceId");
            }
        }
        if (spmData != null) {
            if (spmData.getString("__trackSpm__") != null) {
                spm = spmData.getString("__trackSpm__");
            }
        }
    }

    @Override
    public void exposeAllWords(List<JSONObject> data) {
        // A null or empty list sends no event. Words are joined with commas and no trailing
        // separator, so "a", "b", "c" becomes "a,b,c"; a word that is missing appends the text
        // null.
        if (data != null && data.size() > 0) {
            HashMap<String, String> param = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                if (i == data.size() - 1) {
                    sb.append(data.get(i).getString("word"));
                } else {
                    sb.append(data.get(i).getString("word")).append(",");
                }
            }
            param.put("exposeWords", sb.toString());
            if (!TextUtils.isEmpty(spm)) {
                param.put("spm-cnt", spm);
            }
            if (!TextUtils.isEmpty(traceId)) {
                param.put("traceId", traceId);
            }
            if (!TextUtils.isEmpty(qpExposeInfo)) {
                param.put("exposeInfo", qpExposeInfo);
            }
            UTLog.viewExpose("category_hotwords_expose", param);
        }
    }

    /**
     * An empty URL is ignored, leaving any image that is already bound in place.
     */
    public void setBackgroundUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (imageService != null) {
                imageService.bindImage(imageBg, url);
            }
        }

    }


}
