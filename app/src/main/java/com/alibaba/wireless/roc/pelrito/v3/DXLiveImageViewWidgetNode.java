/*
 * Holds one live-image widget's settings as unparsed strings and turns them into calls on an
 * AliLiveImageViewDX3 view. Values are stored by key in onSetStringAttribute and copied wholesale
 * in onClone. onRenderView then parses them in a fixed order, after the view comes from
 * onCreateView. The parsing helpers fall back to defaults on bad input: false for flags, 0 for
 * floats and -1 for ints. Each of the 23 methods offers its call first to a static hook under its
 * own key and runs its own body only when that key is unsupported.
 */
package com.alibaba.wireless.roc.pelrito.v3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.uikit.feature.features.ImageShapeFeature;
import com.taobao.uikit.feature.features.RatioFeature;

import app.media3.ImageUtils;

import ui.dimen.SystemUtil;

import service.ServiceLocator;

/**
 * PelriTo widget that renders an AliLiveImageViewDX3. Attributes arrive as raw strings through
 * onSetStringAttribute, are copied between nodes by onClone, and are parsed and applied to the
 * view only in onRenderView.
 */
public class DXLiveImageViewWidgetNode extends DXWidgetNode {
    /**
     * onSetStringAttribute compares against these values written as literals rather than through
     * the constants, so changing a key here means changing the matching literal there as well.
     */
    public static final long DXLIVEIMAGEVIEW_ALIIMAGECORNERRADIUS = -595953080483955458L;
    public static final long DXLIVEIMAGEVIEW_ALIIMAGEURL = 3441168293206322263L;
    public static final long DXLIVEIMAGEVIEW_ALIISLIVEVIDEO = 9113295667880635015L;
    public static final long DXLIVEIMAGEVIEW_ALIISPLAYVIDEO = -4572332128106232435L;
    public static final long DXLIVEIMAGEVIEW_ALILEFTBOTTOMCORNERRADIUS = 6929773777780344096L;
    public static final long DXLIVEIMAGEVIEW_ALILEFTTOPCORNERRADIUS = -2056136412707194405L;
    public static final long DXLIVEIMAGEVIEW_ALILOOPPLAY = -6749085424512752271L;
    public static final long DXLIVEIMAGEVIEW_ALIPLAYDURATION = 1258050809595226913L;
    public static final long DXLIVEIMAGEVIEW_ALIPLAYURL = 3087109046997564169L;
    public static final long DXLIVEIMAGEVIEW_ALIRIGHTBOTTOMCORNERRADIUS = -5377412752818624108L;
    public static final long DXLIVEIMAGEVIEW_ALIRIGHTTOPCORNERRADIUS = -154497595848442033L;
    public static final long DXLIVEIMAGEVIEW_ALISCALETYPE = 529983687317719500L;
    public static final long DXLIVEIMAGEVIEW_ALISTICKER = 3110047834276930069L;
    public static final long DXLIVEIMAGEVIEW_ALIWHRATIO = 3077660770759587294L;
    public static final long DXLIVEIMAGEVIEW_HASMUTEDBTN = -1021208013701205142L;
    public static final long DXLIVEIMAGEVIEW_LIVEIMAGEVIEW = -743283493374811365L;
    /**
     * Static and shared by every node. Nothing in this class assigns it. Each method reads it once
     * into a local so the support check and the dispatch see the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Every attribute field is null until onSetStringAttribute or onClone sets it. The values stay
     * as raw strings, so a clone shares them by reference and parsing happens on each render.
     */
    private String aliImageCornerRadius;
    private String aliImageUrl;
    private String aliIsLiveVideo;
    private String aliIsPlayVideo;
    private String aliLeftBottomCornerRadius;
    private String aliLeftTopCornerRadius;
    private String aliLoopPlay;
    private String aliPlayDuration;
    private String aliPlayUrl;
    private String aliRightBottomCornerRadius;
    private String aliRightTopCornerRadius;
    private String aliScaleType;
    private String aliShowMuteView;
    private String aliSticker;
    private String aliWHRatio;
    /**
     * Looked up once per node when the node is constructed. setImageUrl and setSticker both bind
     * images through it.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);

    private int dip2px(Context context, float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Number) surgeon.surgeon$dispatch("17", new Object[]{this, context, Float.valueOf(f)})).intValue();
        }
        // Multiplies by the display density and truncates toward zero when cast. For example, 5 dp
        // at density 2.75 gives 13.75, which becomes 13 px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.0f);
    }

    private boolean parseBoolean(String str) {
        boolean z;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return ((Boolean) surgeon.surgeon$dispatch("21", new Object[]{this, str})).booleanValue();
        }
        // Null counts as false. Boolean.parseBoolean is true only for "true" in any letter case,
        // so "1" or "yes" also give false.
        if (str == null) {
            return false;
        }
        try {
            z = Boolean.parseBoolean(str);
        } catch (NumberFormatException unused) {
            z = false;
        }
        return z;
    }

    private void setLoopPlay(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, aliLiveImageViewDX3, str});
        } else {
            // Boolean.parseBoolean treats null as false, so an unset loop attribute still calls
            // setLoopPlay(false) on every render.
            aliLiveImageViewDX3.setLoopPlay(Boolean.parseBoolean(str));
        }
    }

    private void setSticker(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (!TextUtils.isEmpty(str) && aliLiveImageViewDX3 != null && aliLiveImageViewDX3.getStickerImageView() != null) {
            this.imageService.bindImage(aliLiveImageViewDX3.getStickerImageView(), str);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
        // The argument is ignored. The returned node has every attribute null until the framework
        // fills or clones it.
        return new DXLiveImageViewWidgetNode();
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onBindEvent(Context context, View view, long j) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, context, view, Long.valueOf(j)});
            return;
        }
        super.onBindEvent(context, view, j);
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onClone(DXWidgetNode dXWidgetNode, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dXWidgetNode, Boolean.valueOf(z)});
            return;
        }
        // Copying happens only from another node of this class. For a null or different node, even
        // super.onClone is skipped and this node is left unchanged.
        if (dXWidgetNode != null && (dXWidgetNode instanceof DXLiveImageViewWidgetNode)) {
            super.onClone(dXWidgetNode, z);
            DXLiveImageViewWidgetNode dXLiveImageViewWidgetNode = (DXLiveImageViewWidgetNode) dXWidgetNode;
            // All fifteen attribute fields are copied by reference. A new attribute field must be
            // added here too, or cloned nodes render without it.
            this.aliImageCornerRadius = dXLiveImageViewWidgetNode.aliImageCornerRadius;
            this.aliImageUrl = dXLiveImageViewWidgetNode.aliImageUrl;
            this.aliIsLiveVideo = dXLiveImageViewWidgetNode.aliIsLiveVideo;
            this.aliIsPlayVideo = dXLiveImageViewWidgetNode.aliIsPlayVideo;
            this.aliLeftBottomCornerRadius = dXLiveImageViewWidgetNode.aliLeftBottomCornerRadius;
            this.aliLeftTopCornerRadius = dXLiveImageViewWidgetNode.aliLeftTopCornerRadius;
            this.aliPlayDuration = dXLiveImageViewWidgetNode.aliPlayDuration;
            this.aliPlayUrl = dXLiveImageViewWidgetNode.aliPlayUrl;
            this.aliRightBottomCornerRadius = dXLiveImageViewWidgetNode.aliRightBottomCornerRadius;
            this.aliRightTopCornerRadius = dXLiveImageViewWidgetNode.aliRightTopCornerRadius;
            this.aliScaleType = dXLiveImageViewWidgetNode.aliScaleType;
            this.aliWHRatio = dXLiveImageViewWidgetNode.aliWHRatio;
            this.aliSticker = dXLiveImageViewWidgetNode.aliSticker;
            this.aliLoopPlay = dXLiveImageViewWidgetNode.aliLoopPlay;
            this.aliShowMuteView = dXLiveImageViewWidgetNode.aliShowMuteView;
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        AliLiveImageViewDX3 aliLiveImageViewDX3 = new AliLiveImageViewDX3(context);
        // Every created view gets the same fixed id, 1001.
        aliLiveImageViewDX3.setId(1001);
        return aliLiveImageViewDX3;
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onMeasure(int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        } else {
            // This node adds no sizing of its own and leaves measurement to the superclass.
            super.onMeasure(i, i2);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // The superclass renders first. A view that is not an AliLiveImageViewDX3 gets only that
        // base rendering and none of the settings below.
        super.onRenderView(context, view);
        if (view instanceof AliLiveImageViewDX3) {
            AliLiveImageViewDX3 aliLiveImageViewDX3 = (AliLiveImageViewDX3) view;
            // The playback flags, URL and duration are set on every render, even when their fields
            // are null. The image setters below skip empty values instead.
            setIsPlayVideo(aliLiveImageViewDX3, this.aliIsPlayVideo);
            setIsLiveVideo(aliLiveImageViewDX3, this.aliIsLiveVideo);
            setPlayUrl(aliLiveImageViewDX3, this.aliPlayUrl);
            setPlayDuration(aliLiveImageViewDX3, this.aliPlayDuration);
            setImageUrl(aliLiveImageViewDX3, this.aliImageUrl);
            setImageScaleType(aliLiveImageViewDX3, this.aliScaleType);
            // Both the uniform radius here and the per-corner radii below set the same
            // ImageShapeFeature and view radii. When any per-corner radius is set,
            // setCornersRadius runs second, so its values are the ones that remain.
            setImageCornerRadius(aliLiveImageViewDX3, this.aliImageCornerRadius);
            setWHRatio(aliLiveImageViewDX3, this.aliWHRatio);
            // An empty string counts as set here, so a single empty corner value is enough to run
            // the per-corner path.
            if (this.aliLeftTopCornerRadius != null
                    || this.aliLeftBottomCornerRadius != null
                    || this.aliRightTopCornerRadius != null
                    || this.aliRightBottomCornerRadius != null) {
                setCornersRadius(aliLiveImageViewDX3, this.aliLeftTopCornerRadius,
                        this.aliLeftBottomCornerRadius, this.aliRightTopCornerRadius,
                        this.aliRightBottomCornerRadius);
            }
            // Sticker, loop and mute settings come last and depend on none of the image settings
            // above.
            setSticker(aliLiveImageViewDX3, this.aliSticker);
            setLoopPlay(aliLiveImageViewDX3, this.aliLoopPlay);
            setShowMuteView(aliLiveImageViewDX3, this.aliShowMuteView);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onSetStringAttribute(long j, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, Long.valueOf(j), str});
        } else if (j == -595953080483955458L) {
            this.aliImageCornerRadius = str;
        } else if (j == 3441168293206322263L) {
            this.aliImageUrl = str;
        } else if (j == 9113295667880635015L) {
            this.aliIsLiveVideo = str;
        } else if (j == -4572332128106232435L) {
            this.aliIsPlayVideo = str;
        } else if (j == 6929773777780344096L) {
            this.aliLeftBottomCornerRadius = str;
        } else if (j == -2056136412707194405L) {
            this.aliLeftTopCornerRadius = str;
        } else if (j == 1258050809595226913L) {
            this.aliPlayDuration = str;
        } else if (j == 3087109046997564169L) {
            this.aliPlayUrl = str;
        } else if (j == -5377412752818624108L) {
            this.aliRightBottomCornerRadius = str;
        } else if (j == -154497595848442033L) {
            this.aliRightTopCornerRadius = str;
        } else if (j == 529983687317719500L) {
            this.aliScaleType = str;
        } else if (j == 3077660770759587294L) {
            this.aliWHRatio = str;
        } else if (j == 3110047834276930069L) {
            this.aliSticker = str;
        } else if (j == -6749085424512752271L) {
            this.aliLoopPlay = str;
        } else if (j == -1021208013701205142L) {
            this.aliShowMuteView = str;
        } else {
            // Keys this node does not own go to the superclass, so base widget attributes still
            // apply.
            super.onSetStringAttribute(j, str);
        }
    }

    public float parseFloat(String str) {
        float f;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Number) surgeon.surgeon$dispatch("23", new Object[]{this, str})).floatValue();
        }
        // Null and unparsable text both give 0. For example, "1.5" gives 1.5 and "abc" gives 0.
        if (str == null) {
            return 0.0f;
        }
        try {
            f = Float.parseFloat(str);
        } catch (NumberFormatException unused) {
            f = 0.0f;
        }
        return f;
    }

    public int parserTypeInt(String str) {
        int i;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return ((Number) surgeon.surgeon$dispatch("22", new Object[]{this, str})).intValue();
        }
        // Null and anything Integer.parseInt rejects give -1. For example, "1.5" and "" both
        // become -1, and setPlayDuration passes that -1 on to the view.
        if (str == null) {
            return -1;
        }
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException unused) {
            i = -1;
        }
        return i;
    }

    public void setCornersRadius(AliLiveImageViewDX3 aliLiveImageViewDX3, String str, String str2, String str3, String str4) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, aliLiveImageViewDX3, str, str2, str3, str4});
        } else if (aliLiveImageViewDX3 != null && aliLiveImageViewDX3.getImageView() != null) {
            // Each corner is converted separately with ImageUtils.parseDimension against the
            // view's context, so units are decided there rather than by dip2px.
            float pixels = ImageUtils.parseDimension(aliLiveImageViewDX3.getContext(), str);
            float pixels2 = ImageUtils.parseDimension(aliLiveImageViewDX3.getContext(), str2);
            float pixels3 = ImageUtils.parseDimension(aliLiveImageViewDX3.getContext(), str3);
            float pixels4 = ImageUtils.parseDimension(aliLiveImageViewDX3.getContext(), str4);
            ImageShapeFeature imageShapeFeature = aliLiveImageViewDX3.getImageView().findFeature(ImageShapeFeature.class);
            // An existing ImageShapeFeature is reused, including one added by
            // setImageCornerRadius, so repeated renders never add a second shape feature.
            if (imageShapeFeature == null) {
                imageShapeFeature = new ImageShapeFeature();
                imageShapeFeature.setHost(aliLiveImageViewDX3.getImageView());
                aliLiveImageViewDX3.getImageView().addFeature(imageShapeFeature);
            }
            // The radii are passed in the order str, str3, str2, str4. As onRenderView supplies
            // them, that is left-top, right-top, left-bottom, right-bottom.
            imageShapeFeature.setCornerRadius(pixels, pixels3, pixels2, pixels4);
            // The view receives the same radii truncated to int. For example, 12.7 px becomes 12.
            aliLiveImageViewDX3.setCornerRadius((int) pixels, (int) pixels3, (int) pixels2, (int) pixels4);
        }
    }

    public void setImageCornerRadius(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (aliLiveImageViewDX3 != null && !TextUtils.isEmpty(str) && aliLiveImageViewDX3.getImageView() != null) {
            ImageShapeFeature imageShapeFeature = aliLiveImageViewDX3.getImageView().findFeature(ImageShapeFeature.class);
            if (imageShapeFeature == null) {
                imageShapeFeature = new ImageShapeFeature();
                imageShapeFeature.setHost(aliLiveImageViewDX3.getImageView());
                aliLiveImageViewDX3.getImageView().addFeature(imageShapeFeature);
            }
            // Values ending in "ap" or "np" go to SystemUtil.parseSize. Any other value is treated
            // as a plain number.
            if (!str.endsWith("ap") && !str.endsWith("np")) {
                float parseFloat = parseFloat(str);
                // The number is halved before the dp conversion. For example, "20" at density 3.0
                // gives 10 dp, and dip2px turns that into 30 px for every corner. Text that is not
                // a number parses to 0 and gives square corners.
                float f = parseFloat / 2;
                float dip2px = (float) dip2px(aliLiveImageViewDX3.getContext(), f);
                imageShapeFeature.setCornerRadius(dip2px, dip2px, dip2px, dip2px);
                int i = (int) dip2px;
                aliLiveImageViewDX3.setCornerRadius(i, i, i, i);
            } else {
                // SystemUtil.parseSize is given 0 as its default. The result is applied to all
                // four corners of both the feature and the view.
                float parseSize = (float) SystemUtil.parseSize(aliLiveImageViewDX3.getImageView().getContext(), str, 0);
                imageShapeFeature.setCornerRadius(parseSize, parseSize, parseSize, parseSize);
                int i2 = (int) parseSize;
                aliLiveImageViewDX3.setCornerRadius(i2, i2, i2, i2);
            }
        }
    }

    public void setImageScaleType(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (!TextUtils.isEmpty(str) && aliLiveImageViewDX3 != null && aliLiveImageViewDX3.getImageView() != null) {
            // Empty values are skipped, so the image view keeps its current scale type.
            // ImageUtils.parseScaleType decides how each string maps to a scale type.
            aliLiveImageViewDX3.getImageView().setScaleType(ImageUtils.parseScaleType(str));
        }
    }

    public void setImageUrl(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (!TextUtils.isEmpty(str) && aliLiveImageViewDX3 != null && aliLiveImageViewDX3.getImageView() != null) {
            // Binding happens only when the URL is non-empty and the inner image view exists.
            // Otherwise the previous image remains.
            this.imageService.bindImage(aliLiveImageViewDX3.getImageView(), str);
        }
    }

    public void setIsLiveVideo(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (aliLiveImageViewDX3 != null) {
            // An unset or non-"true" value turns the live flag off rather than leaving it
            // unchanged.
            aliLiveImageViewDX3.setIsLiveVideo(parseBoolean(str));
        }
    }

    public void setIsPlayVideo(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (aliLiveImageViewDX3 != null) {
            // Like the live flag, a missing value sets play-video to false on every render.
            aliLiveImageViewDX3.setIsPlayVideo(parseBoolean(str));
        }
    }

    public void setPlayDuration(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (aliLiveImageViewDX3 != null) {
            // A missing or non-integer duration sends -1 to the view.
            aliLiveImageViewDX3.setPlayDuration(parserTypeInt(str));
        }
    }

    public void setPlayUrl(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (aliLiveImageViewDX3 != null) {
            // The URL is passed through unchecked, so null reaches the view when no play URL was
            // set.
            aliLiveImageViewDX3.setPlayUrl(str);
        }
    }

    public void setShowMuteView(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (aliLiveImageViewDX3 != null) {
            // parseBoolean makes a missing value hide the mute view.
            aliLiveImageViewDX3.showMuteView(parseBoolean(str));
        }
    }

    public void setWHRatio(AliLiveImageViewDX3 aliLiveImageViewDX3, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, aliLiveImageViewDX3, str});
        } else if (!TextUtils.isEmpty(str) && aliLiveImageViewDX3 != null && aliLiveImageViewDX3.getImageView() != null) {
            float parseFloat = parseFloat(str);
            // Only a positive ratio is applied. "0", negative numbers and unparsable text do
            // nothing, so an earlier ratio stays.
            if (parseFloat > 0.0f) {
                RatioFeature ratioFeature = aliLiveImageViewDX3.getImageView().findFeature(RatioFeature.class);
                RatioFeature ratioFeature2 = ratioFeature;
                if (ratioFeature == null) {
                    ratioFeature2 = new RatioFeature();
                    // A newly created feature takes the outer AliLiveImageViewDX3 as its host, but
                    // it is added to the inner image view. Later renders find it there and reuse
                    // it.
                    ratioFeature2.setHost(aliLiveImageViewDX3);
                    aliLiveImageViewDX3.getImageView().addFeature(ratioFeature2);
                }
                ratioFeature2.setRatio(parseFloat);
            }
        }
    }

    /**
     * Factory that PelriTo uses to create this node. It builds the same empty node as the node's
     * own build method.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        /**
         * The builder has its own static hook, separate from the node's, so its key "1" is
         * independent of the node's build key "1".
         */
        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.pelrito.widget.IDXBuilderWidgetNode
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            // The argument is ignored here as well, and each call returns a new node with all
            // attributes null.
            return new DXLiveImageViewWidgetNode();
        }
    }
}
