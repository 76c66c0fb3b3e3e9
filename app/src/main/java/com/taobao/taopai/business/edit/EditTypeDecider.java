/*
 * Decides which edit features (cut, music, effect, filter, font) the editor offers, builds the
 * fragment for each feature key, and maps keys to display names and list positions. getEditFeature
 * first honours the single-feature editor modes from getEditFeatureOldTemplate. Otherwise it
 * starts from a scene-dependent list and drops the features switched off in TaopaiParams. The key
 * strings returned here are the ones createFragment, getFeatureShowName and getFeatureIndex match
 * against.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.ArrayList;
import java.util.Arrays;

public class EditTypeDecider {

    /**
     * FILTER and VALUE_EDIT_TYPE_FILTER hold equal strings, as do MUSIC and VALUE_EDIT_TYPE_MUSIC,
     * so either constant matches in the methods below.
     */
    public static final String FILTER = "filter";
    public static final String MUSIC = "music";
    public static final String EFFECT = "effect";
    public static final String FONT = "font";
    public static final String CUT = "cut";
    public static final String VALUE_EDIT_TYPE_BEAUTY = "beauty";
    public static final String VALUE_EDIT_TYPE_FILTER = "filter";
    public static final String VALUE_EDIT_TYPE_MUSIC = "music";
    public static final String VALUE_EDIT_TYPE_PREVIEW = "preview";
    public static final String VALUE_EDIT_TYPE_CLIP = "clip";

    public EditTypeDecider() {

    }

    public ArrayList<String> getEditFeature(TaopaiParams mParams) {
        // A non-null result from the single-mode check is returned as is, and none of the switches
        // below are applied to it.
        ArrayList<String> editFeatureOldTemplate = getEditFeatureOldTemplate(mParams);// 旧模版兼容逻辑
        if (editFeatureOldTemplate != null){
            return editFeatureOldTemplate;
        }
        ArrayList<String> FeaturesSupport = null;
        // When isQianniuTemplateScene is true there is no cut or effect; other scenes keep the
        // order cut, music, effect, filter, font, which getFeatureIndex reports positions in.
        if (mParams.isQianniuTemplateScene()) {
            FeaturesSupport = new ArrayList<>(Arrays.asList(FONT, FILTER, MUSIC));
        } else {
            FeaturesSupport = new ArrayList<>(Arrays.asList(CUT, MUSIC, EFFECT, FILTER, FONT));
        }
        // 2048: 滤镜功能位
        if (!mParams.hasFeatureBit(2048)) {
            // Removing a key the list doesn't hold does nothing, so each check is safe in either
            // scene.
            FeaturesSupport.remove(FILTER);
        }
        if (mParams.isMusicOff()) {
            FeaturesSupport.remove(MUSIC);
        }

        if (mParams.isVideoEffectOff()) {
            FeaturesSupport.remove(EFFECT);
        }
        if (mParams.isSubtitleOff()) {
            FeaturesSupport.remove(FONT);
        }
        return FeaturesSupport;
    }

    // 兼容原有模版
    public ArrayList<String> getEditFeatureOldTemplate(TaopaiParams mParams) {
        // Modes are checked in the order cut, filter, music, so if several are set only the first
        // applies; null means no single mode and lets getEditFeature build the full list.
        ArrayList<String> FeaturesSupport = null;// 指定编辑模式下仅支持对应功能
        if (mParams.isCutEditorMode()) {
            FeaturesSupport = new ArrayList<>(Arrays.asList(CUT));
        } else if (mParams.isFilterEditorMode()) {
            FeaturesSupport = new ArrayList<>(Arrays.asList(FILTER));
        } else if (mParams.isMusicEditorMode()) {
            FeaturesSupport = new ArrayList<>(Arrays.asList(MUSIC));
        }
        return FeaturesSupport;
    }


    /**
     * Unknown keys, including null, yield null, which the caller must handle; only the music
     * fragment receives the activity's params.
     */
    public TPEditFeatureBaseFragment createFragment(TPEditVideoActivity activity, String feature) {
        if (TextUtils.equals(feature,FILTER)) {
            return  new FilterFeatureFragment();
        } else if (TextUtils.equals(feature, MUSIC)) {
            return  EditMusicFragment.newInstance(activity.mTaopaiParams);
        } else if (TextUtils.equals(feature, FONT)) {
            return  new FontFeatureFragment();
        } else if (TextUtils.equals(feature, CUT)) {
            return  new CutFeatureFragment();
        } else if (TextUtils.equals(feature, EFFECT)) {
            return  new EffectFeatureFragment();
        } else {
            return  null;
        }
    }

    public String getFeatureShowName(Context context, String features) {
        // A null key throws from the string switch; unknown keys are returned unchanged as their
        // own display name.
        switch (features) {
            case FILTER:
                return context.getResources().getString(R.string.tp_edit_filter);
            case MUSIC:
                return context.getResources().getString(R.string.tp_edit_music);
            case EFFECT:
                return context.getResources().getString(R.string.tp_edit_effect);
            case FONT:
                return context.getResources().getString(R.string.tp_edit_font);
            case CUT:
                return context.getResources().getString(R.string.tp_edit_cut);
            default:
                return features;

        }
    }


    public int getFeatureIndex(ArrayList<String>  availableFeatures, String feature) {
        // Returns 0 for empty input or a missing key, so callers can't tell a miss from the first
        // item; e.g. looking up cut in [font, filter, music] gives 0, the same as font.
        if (availableFeatures == null || availableFeatures.size() == 0 || TextUtils.isEmpty(feature)) {
            return 0;
        }
        for (int i = 0; i < availableFeatures.size(); i++) {
            if (TextUtils.equals(availableFeatures.get(i), feature)) {
                return i;
            }
        }
        return 0;
    }
}
