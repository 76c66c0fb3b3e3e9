/*
 * Reacts to each hint switch from the floating text switcher. It records the shown position on the
 * shared manager and turns the entry's style segments into one colored span string. It then shows
 * or hides the leading icon, starts the icon-in animation on the container, and hands plain and
 * styled text to the manager's expand step. It does nothing once the manager's scroll-stopped flag
 * is set.
 */
package com.alibaba.wireless.melvitro.entry;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import service.ServiceLocator;

public final class AiHintTextBinder implements AiFloatTextSwitcher.OnAIHintTextListener {
    public AiHintTextBinder(EntryFloatBannerManger manager) {
        this.manager = manager;
    }

    public final EntryFloatBannerManger manager;
    @Override
    public final void onAIHintText(@Nullable String text, @Nullable Integer position) {
        // Once scrolling is stopped, later callbacks leave the index, icon and text views
        // untouched.
        if (manager.hintScrollStopped) {
            return;
        }
        manager.currentIndex = position;
        // The cast requires every element of the manager's hint list to be a FloatHintTextList.
        FloatHintTextList floatHintTextList = (FloatHintTextList) manager.hintTexts.get(position);

        //处理按段落显示文案样式
        SpannableStringBuilder hintStr = new SpannableStringBuilder();
        if (floatHintTextList.getStyleHintText() != null ) {
            JSONArray textArray = floatHintTextList.getStyleHintText();
            if (textArray != null) {
                for (int i = 0 ;i< textArray.size(); ++i) {
                    JSONObject item = textArray.getJSONObject(i);
                    // Default color for a segment with no color or an empty one; every color
                    // string goes through Color.parseColor, which throws IllegalArgumentException
                    // on a value it cannot parse.
                    String hintColor = "#DE000000";
                    String itemText = "";
                    if (item.containsKey("color")) {
                        hintColor = (String) item.get("color");
                    }
                    if (item.containsKey("text")) {
                        itemText = (String) item.get("text");
                    }
                    if (TextUtils.isEmpty(hintColor)) {
                        hintColor = "#DE000000";
                    }
                    // Appends itemText. The span start comes from itemText, so a
                    // missing key leaves itemText as "". The span then runs from the end of the
                    // text to the end, covering nothing.
                    hintStr.append(itemText);
                    // Example: after segments "Hi" and "you", length is 5, so start = 5 - 3 = 2
                    // and the span covers only "you".
                    int start = hintStr.length() - itemText.length();
                    if (start < 0) {
                        start = 0;
                    }
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(hintColor));
                    hintStr.setSpan(span,
                            start,
                            hintStr.length(),
                            0);
                }
            }
        }

        // Styled segments replace the switcher's text only when they produced at least one
        // character; otherwise the incoming text is kept.
        if(hintStr.length() > 0){
            text = hintStr.toString();
        }

        ImageService imageService = ServiceLocator.get(ImageService.class);
        boolean splitFlag = false;
        // splitFlag records whether an icon precedes the text and is passed on to expandHintText.
        if (!TextUtils.isEmpty(floatHintTextList.getPreIcon())) {
            splitFlag = true;
            manager.tipsIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(manager.tipsIcon, floatHintTextList.getPreIcon());
        } else {
            manager.tipsIcon.setVisibility(View.GONE);
        }
        Animation animation = AnimationUtils.loadAnimation(manager.context,
                R.anim.float_tipsicon_in_animation);
        manager.v2Container.setAnimation(animation);
        EntryFloatBannerManger.expandHintText(manager, text, position, hintStr, splitFlag);
    }
}
