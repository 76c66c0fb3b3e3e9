/*
 * Places a video player inside layouts built by a dynamic template engine. The engine passes each
 * attribute as a long ID, and the onSet*Attribute overrides store it in a field. onClone copies
 * those fields between node instances. onMeasure derives a missing dimension from the aspect
 * ratio. onRenderView then pushes the stored values onto the HVideoView made by onCreateView.
 * Unset strings keep the "noDefined" sentinel and an unset scale type stays -1, so rendering can
 * skip them. The player is only released and restarted when the video URL differs from the one the
 * view already holds.
 */
package com.alibaba.wireless.video.widgetnode;

import android.content.Context;
import android.view.View;

import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.Map;

import logging.AppLog;

import com.alibaba.fastjson.JSONObject;

import videoutil.ScaleTypeConverter;

/**
 * 动态模板视频组件
 */
public class DXCBUVideoViewWidgetNode extends DXWidgetNode {
    /**
     * Attribute IDs compared as plain long keys in the setter and default-value overrides; a
     * template must send exactly these values for a field to be set.
     */
    public static final long DXCBUVIDEOVIEW_ASPECTRATIO = 7594222789952419722L;
    public static final long DXCBUVIDEOVIEW_CANPLAY = 4728577732966363983L;
    public static final long DXCBUVIDEOVIEW_CANPLAYIN4G = -1856305852398254075L;
    public static final long DXCBUVIDEOVIEW_COVERURL = 1756289496339923034L;
    public static final long DXCBUVIDEOVIEW_DURATION = 2057626925900400238L;
    public static final long DXCBUVIDEOVIEW_SCALETYPE = 1015096712691932083L;
    /**
     * Scale type codes received as an int attribute and turned into a view scale mode by
     * ScaleTypeConverter during rendering.
     */
    public static final int DXCBUVIDEOVIEW_SCALETYPE_CENTERCROP = 2;
    public static final int DXCBUVIDEOVIEW_SCALETYPE_FITCENTER = 0;
    public static final int DXCBUVIDEOVIEW_SCALETYPE_FITXY = 1;
    public static final long DXCBUVIDEOVIEW_VIDEOURL = 7344459856848172626L;
    public static final long DXCBUVIDEOVIEW_TRACKINFO = -5120052440427199286L;
    public static final long DXCBUVIDEOVIEW_DATA = 33556442494L;
    public static final long DXCBUVIDEOVIEW_COVERSHOWTIME = 5116417889787135836L;
    public static final long DXCBUVIDEOVIEW_CBUVIDEOVIEW = 1725520605520943992L;


    /**
     * Marks string attributes the template never supplied; onRenderView compares against it rather
     * than against null.
     */
    private static final String NO_DEFINED = "noDefined";
    private static final String TAG = "DXCBUVideoViewWidgetNode";

    @Override
    public double getDefaultValueForDoubleAttr(long element) {
        // A default ratio of 0 makes onMeasure fall back to plain measurement.
        if (element == DXCBUVIDEOVIEW_ASPECTRATIO) {
            return 0;
        }
        return super.getDefaultValueForDoubleAttr(element);
    }

    @Override
    public int getDefaultValueForIntAttr(long id) {
        // Playback is enabled unless the template sends 0, matching the field's initial true.
        if (id == DXCBUVIDEOVIEW_CANPLAY) {
            return 1;
        }
        return super.getDefaultValueForIntAttr(id);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isClone) {
        // Only another node of this type is copied; anything else returns before super.onClone
        // runs.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBUVideoViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, isClone);
        DXCBUVideoViewWidgetNode view = (DXCBUVideoViewWidgetNode) dxWidgetNode;
        aspectRatio = view.aspectRatio;
        canPlay = view.canPlay;
        canPlayIn4G = view.canPlayIn4G;
        coverUrl = view.coverUrl;
        duration = view.duration;
        scaleType = view.scaleType;
        videoUrl = view.videoUrl;
        // data and trackInfo are copied by reference, so the clone shares the same map objects.
        data = view.data;
        trackInfo = view.trackInfo;
        coverShowTime = view.coverShowTime;
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new DXCBUVideoViewWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        HVideoView videoView = new HVideoView(context);
        videoView.setId(1002);
        return videoView;
    }


    private double aspectRatio = 0;

    @Override
    public void onMeasure(int i, int i1) {
        // A ratio of zero or below means no shape constraint, so the specs are measured unchanged.
        if (Double.compare(aspectRatio, 0) <= 0) {
            super.onMeasure(i, i1);
            return;
        }
        int modeW = View.MeasureSpec.getMode(i);
        int modeH = View.MeasureSpec.getMode(i1);
        int sizeW = View.MeasureSpec.getSize(i);
        int sizeH = View.MeasureSpec.getSize(i1);
        // Example: width EXACTLY 720 with ratio 1.6 and a non-exact height gives (int)(720 / 1.6)
        // = 450, now forced EXACTLY. When both sides or neither are exact, the specs pass through
        // untouched.
        if (modeW == View.MeasureSpec.EXACTLY && modeH != View.MeasureSpec.EXACTLY) {
            sizeH = (int) (sizeW / aspectRatio);
            i1 = View.MeasureSpec.makeMeasureSpec(sizeH, View.MeasureSpec.EXACTLY);
        }
        // Example: height EXACTLY 450 with ratio 1.6 gives width (int)(450 * 1.6) = 720.
        if (modeW != View.MeasureSpec.EXACTLY && modeH == View.MeasureSpec.EXACTLY) {
            sizeW = (int) (sizeH * aspectRatio);
            i = View.MeasureSpec.makeMeasureSpec(sizeW, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(i, i1);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view == null) {
            return;
        }
        HVideoView hVideoView = (HVideoView) view;
        Map<String, Object> externalData = null;
        // A Map is wrapped in a JSONObject. If that throws, the error is logged and null reaches
        // setData, so any other value or a failure yields null external data.
        if (data != null && data instanceof Map) {
            try {
                externalData = new JSONObject((Map<String, Object>) data);
            } catch (Exception e) {
                AppLog.e(TAG, "parse external config failed.\n" + e);
            }
        }
        hVideoView.setData(externalData, trackInfo);
        hVideoView.canPlay(canPlay);
        // Only the exact string "true" enables autoplay on 4G; null or any other text disables it.
        hVideoView.setAutoPlayIn4G("true".equals(canPlayIn4G));
        hVideoView.setDelayTime(coverShowTime);
        // An unset cover leaves whatever image the view already shows.
        if (!NO_DEFINED.equals(coverUrl)) {
            hVideoView.setCoverImage(coverUrl);
        }
        // Re-rendering with the same URL leaves playback running. A new URL releases the old
        // playback first, then sets the URL, applies the scale type and starts playing. A sentinel
        // URL still triggers release and playVideo, but with no URL set.
        if (!videoUrl.equals(hVideoView.getVideoUrl())) {
            hVideoView.release();
            if (!NO_DEFINED.equals(videoUrl)) {
                hVideoView.setVideoUrl(videoUrl);
                AppLog.logInfo(TAG, "video_load_url=" + videoUrl);
            }
            // Scale type is only applied on a URL change, and only when the template supplied one.
            if (scaleType != -1) {
                hVideoView.setScaleType(ScaleTypeConverter.convert(scaleType));//设置缩放模式
            }
            hVideoView.playVideo();
        }
    }


    /**
     * Raw string, interpreted only by the "true" comparison in onRenderView.
     */
    private String canPlayIn4G;
    private String coverUrl = NO_DEFINED;
    private String duration = NO_DEFINED;
    private int scaleType = -1;
    private String videoUrl = NO_DEFINED;
    private Map<String, Object> trackInfo;
    private Object data;

    private boolean canPlay = true;
    /**
     * Passed to setDelayTime on each render; 0 unless the template sets it.
     */
    private long coverShowTime;

    @Override
    public void onSetDoubleAttribute(long i, double value) {
        if (i == DXCBUVIDEOVIEW_ASPECTRATIO) {
            this.aspectRatio = value;
        } else {
            super.onSetDoubleAttribute(i, value);
        }
    }

    @Override
    public void onSetIntAttribute(long i, int value) {
        if (i == DXCBUVIDEOVIEW_CANPLAY) {
            // Any non-zero int enables playback.
            this.canPlay = value != 0;
        } else if (i == DXCBUVIDEOVIEW_SCALETYPE) {
            this.scaleType = value;
        } else {
            super.onSetIntAttribute(i, value);
        }
    }

    @Override
    public void onSetLongAttribute(long i, long value) {
        if (i == DXCBUVIDEOVIEW_COVERSHOWTIME) {
            this.coverShowTime = value;
        } else {
            super.onSetLongAttribute(i, value);
        }
    }

    @Override
    public void onSetMapAttribute(long i, com.alibaba.fastjson.JSONObject jsonObject) {
        super.onSetMapAttribute(i, jsonObject);
        // Track info is kept as the received JSON object. Other map IDs go through both
        // super.onSetMapAttribute and super.onSetObjAttribute.
        if (i == DXCBUVIDEOVIEW_TRACKINFO) {
            this.trackInfo = jsonObject;
        } else {
            super.onSetObjAttribute(i, jsonObject);
        }
    }

    @Override
    public void onSetObjAttribute(long i, Object obj) {
        if (i == DXCBUVIDEOVIEW_DATA) {
            this.data = obj;
        } else {
            super.onSetObjAttribute(i, obj);
        }
    }

    @Override
    public void onSetStringAttribute(long j, String string) {
        if (j == DXCBUVIDEOVIEW_CANPLAYIN4G) {
            this.canPlayIn4G = string;
        } else if (j == DXCBUVIDEOVIEW_COVERURL) {
            this.coverUrl = string;
        } else if (j == DXCBUVIDEOVIEW_DURATION) {
            this.duration = string;
        } else if (j == DXCBUVIDEOVIEW_VIDEOURL) {
            this.videoUrl = string;
        } else {
            super.onSetStringAttribute(j, string);
        }
    }


    /**
     * Factory the engine uses to create nodes; the argument is ignored and each call returns a
     * fresh node with default fields.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXCBUVideoViewWidgetNode();
        }
    }
}
