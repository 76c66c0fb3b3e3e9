/*
 * Creates the live image view for Dinamic templates and maps template string attributes onto it.
 * New views get id 1001 so the list autoplay helper can find them. Each @DinamicAttr method
 * receives the view plus raw attribute strings, ignores a null view, and parses the strings before
 * calling the view's setters. Corner radii and the width/height ratio work through uikit features.
 * An existing feature is found and reused, and one is created and attached only when absent. The
 * image service is looked up once, on first use, and then cached.
 */
package com.alibaba.wireless.roc.pelrito;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.video.player.video.AliLiveImageView;
import com.alibaba.wireless.video.player.video.DinamicKitUtils;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.taolive.sdk.utils.StringUtil;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.ImageShapeFeature;
import com.taobao.uikit.feature.features.RatioFeature;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HLiveImageViewConstructor extends DinamicViewAdvancedConstructor implements IMTOPDataObject {
    private static final String CUSTOM_ATTR_IS_PLAY_VIDEO = "aliIsPlayVideo";
    private static final String CUSTOM_ATTR_IS_LIVE_VIDEO = "aliIsLiveVideo";
    private static final String CUSTOM_ATTR_PLAY_DURATION = "aliPlayDuration";
    private static final String CUSTOM_ATTR_PLAY_URL = "aliPlayUrl";
    private static final String ALI_LIVE_IMAGE_URL = "aliImageUrl";
    private static final String ALI_LIVE_IMAGE_SCALE = "aliScaleType";
    private static final String ALI_LIVE_VIEW_WH_RATIO = "aliWHRatio";

    private static final String ALI_LIVE_IMAGE_CORNER_RADIUS = "aliImageCornerRadius";
    private static final String ALI_LIVE_LEFT_TOP_CORNER_RADIUS = "aliLeftTopCornerRadius";
    private static final String ALI_LIVE_LEFT_BOTTOM_CORNER_RADIUS = "aliLeftBottomCornerRadius";
    private static final String ALI_LIVE_RIGHT_TOP_CORNER_RADIUS = "aliRightTopCornerRadius";
    private static final String ALI_LIVE_RIGHT_BOTTOM_CORNER_RADIUS = "aliRightBottomCornerRadius";

    /**
     * The service is fetched on the first non-empty image URL and reused for every later binding.
     */
    private ImageService imageService;

    @Override
    public View initializeView(String viewName, Context context, AttributeSet set) {
        AliLiveImageView imageView = new AliLiveImageView(context, set);
        // id looked up by LiveSliceRecyclerViewHelper
        imageView.setId(1001);
        return imageView;
    }

    @DinamicAttr(attrSet = CUSTOM_ATTR_IS_PLAY_VIDEO)
    public void setIsPlayVideo(AliLiveImageView aliLiveImageView, String isPlayVideo) {
        if (aliLiveImageView != null) {
            aliLiveImageView.setIsPlayVideo(StringUtil.parseBoolean(isPlayVideo));
        }
    }

    @DinamicAttr(attrSet = CUSTOM_ATTR_IS_LIVE_VIDEO)
    public void setIsLiveVideo(AliLiveImageView aliLiveImageView, String isLiveVideo) {
        if (aliLiveImageView != null) {
            aliLiveImageView.setIsLiveVideo(StringUtil.parseBoolean(isLiveVideo));
        }
    }

    @DinamicAttr(attrSet = CUSTOM_ATTR_PLAY_URL)
    public void setPlayUrl(AliLiveImageView aliLiveImageView, String playUrl) {
        if (aliLiveImageView != null) {
            aliLiveImageView.setPlayUrl(playUrl);
        }
    }

    @DinamicAttr(attrSet = CUSTOM_ATTR_PLAY_DURATION)
    public void setPlayDuration(AliLiveImageView aliLiveImageView, String playDuration) {
        if (aliLiveImageView != null) {
            aliLiveImageView.setPlayDuration(StringUtil.parserTypeInt(playDuration));
        }
    }

    @DinamicAttr(attrSet = ALI_LIVE_IMAGE_URL)
    public void setImageUrl(AliLiveImageView aliLiveImageView, String url) {
        // An empty URL returns early, which leaves any image bound earlier in place.
        if (TextUtils.isEmpty(url) || aliLiveImageView == null) {
            return;
        }
        if (imageService == null) {
            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }

        imageService.bindImage(aliLiveImageView, url);
    }

    @DinamicAttr(attrSet = ALI_LIVE_IMAGE_SCALE)
    public void setImageScaleType(AliLiveImageView aliLiveImageView, String scaleType) {
        if (TextUtils.isEmpty(scaleType) || aliLiveImageView == null) {
            return;
        }
        // DinamicKitUtils turns the template string into the view's scale type.
        aliLiveImageView.setScaleType(DinamicKitUtils.getImageScaleType(scaleType));
    }

    @DinamicAttr(attrSet = ALI_LIVE_IMAGE_CORNER_RADIUS)
    public void setImageCornerRadius(AliLiveImageView aliLiveImageView, String radius) {
        if (aliLiveImageView == null || TextUtils.isEmpty(radius)) {
            return;
        }
        // Reusing an existing feature keeps repeated bindings from stacking shape features.
        // setCornersRadius shares the same feature.
        AbsFeature imageShapeFeature = aliLiveImageView.findFeature(ImageShapeFeature.class);
        ImageShapeFeature shapeFeature;
        if (imageShapeFeature != null) {
            shapeFeature = (ImageShapeFeature) imageShapeFeature;
        } else {
            shapeFeature = new ImageShapeFeature();
            shapeFeature.setHost(aliLiveImageView);
            aliLiveImageView.addFeature(shapeFeature);
        }
        float cr;
        // There are two input forms. A value ending in "ap" or "np" goes to ScreenTool for
        // conversion. Any other value is read as a number, halved, and converted from dp.
        if (radius.endsWith("ap") || radius.endsWith("np")) {
            cr = ScreenTool.getPx(aliLiveImageView.getContext(), radius, 0);
            shapeFeature.setCornerRadius(cr, cr, cr, cr);
            // The radius is applied twice: as floats on the shape feature, and truncated to ints
            // on the view itself.
            aliLiveImageView.setCornerRadius(((int) cr), ((int) cr), ((int) cr), ((int) cr));
        } else {
            cr = StringUtil.parseFloat(radius);
            // For example, "16" becomes 8 dp, which is 24 px at density 3.0, and that value is
            // applied to all four corners.
            cr = dip2px(aliLiveImageView.getContext(), cr / 2f);
            shapeFeature.setCornerRadius(cr, cr, cr, cr);
            aliLiveImageView.setCornerRadius(((int) cr), ((int) cr), ((int) cr), ((int) cr));
        }

    }

    /**
     * Only a ratio above zero is applied. Otherwise the view keeps whatever ratio feature and
     * value it already had.
     */
    @DinamicAttr(attrSet = ALI_LIVE_VIEW_WH_RATIO)
    public void setWHRatio(AliLiveImageView aliLiveImageView, String ratio) {
        if (TextUtils.isEmpty(ratio) || aliLiveImageView == null) {
            return;
        }

        float whR = StringUtil.parseFloat(ratio);
        if (whR > 0) {
            RatioFeature ratioFeature;
            AbsFeature feature = aliLiveImageView.findFeature(RatioFeature.class);
            if (feature != null) {
                ratioFeature = (RatioFeature) feature;
            } else {
                ratioFeature = new RatioFeature();
                ratioFeature.setHost(aliLiveImageView);
                aliLiveImageView.addFeature(ratioFeature);
            }
            ratioFeature.setRatio(whR);
        }
    }

    /**
     * All four attributes are bound to one method, and the arguments follow attrSet order:
     * left-top, left-bottom, right-top, right-bottom.
     */
    @DinamicAttr(attrSet = {ALI_LIVE_LEFT_TOP_CORNER_RADIUS, ALI_LIVE_LEFT_BOTTOM_CORNER_RADIUS, ALI_LIVE_RIGHT_TOP_CORNER_RADIUS, ALI_LIVE_RIGHT_BOTTOM_CORNER_RADIUS})
    public void setCornersRadius(AliLiveImageView aliLiveImageView, String leftTopCornerRadius, String leftBottomCornerRadius, String rightTopCornerRadius, String rightBottomCornerRadius) {
        if (aliLiveImageView == null) {
            return;
        }


        // DinamicKitUtils converts each corner string separately, so every corner can use its own
        // unit form.
        float leftTopR = DinamicKitUtils.convertCornerRadius(aliLiveImageView.getContext(), leftTopCornerRadius);
        float leftBottomR = DinamicKitUtils.convertCornerRadius(aliLiveImageView.getContext(), leftBottomCornerRadius);
        float rightTopR = DinamicKitUtils.convertCornerRadius(aliLiveImageView.getContext(), rightTopCornerRadius);
        float rightBottomR = DinamicKitUtils.convertCornerRadius(aliLiveImageView.getContext(), rightBottomCornerRadius);

        AbsFeature imageShapeFeature = aliLiveImageView.findFeature(ImageShapeFeature.class);
        ImageShapeFeature shapeFeature;
        if (imageShapeFeature != null) {
            shapeFeature = (ImageShapeFeature) imageShapeFeature;
        } else {
            shapeFeature = new ImageShapeFeature();
            shapeFeature.setHost(aliLiveImageView);
            aliLiveImageView.addFeature(shapeFeature);
        }
        // The call takes left-top, right-top, left-bottom, right-bottom, which differs from the
        // parameter order, so the arguments are reordered here.
        shapeFeature.setCornerRadius(leftTopR, rightTopR, leftBottomR, rightBottomR);
        aliLiveImageView.setCornerRadius(((int) leftTopR), ((int) rightTopR), ((int) leftBottomR), ((int) rightBottomR));
    }

    /**
     * The result is truncated, not rounded. For example, 2.5 dp at density 1.5 gives 3.75, which
     * becomes 3 px.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    @Override
    public ClassLoader getClassLoader() {
        return this.getClass().getClassLoader();
    }

}
