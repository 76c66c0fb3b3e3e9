/*
 * Defines a widget node that holds video-player attributes set by numeric id, sizes itself from an
 * aspect ratio or the screen height, and applies its state to an HVideoView. The onSet*Attribute
 * methods fill the fields, onClone copies them from another node, onMeasure sizes the node,
 * onCreateView builds the view and onRenderView pushes the fields onto it. onRenderView casts its
 * view to HVideoView, so it relies on the view that onCreateView builds. Every method first asks
 * InstrumentAPI whether the surgeon flag supports its string key. If it does, the whole call goes
 * to surgeon$dispatch and that result is returned instead of the method's own body.
 */
package com.alibaba.wireless.video.widgetnode;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.bindingx.core.internal.p;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.avplayer.AVPlayerLog;

import ui.dimen.SystemUtil;

import java.util.Map;

import videoutil.ScaleTypeConverter;

public class DXCBUVideoPlayerViewWidgetNode extends DXWidgetNode {

  /**
   * Read by every method, including those of the outer class only; Builder keeps its own separate
   * flag.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Attribute ids that the onSet*Attribute methods and getDefaultValueForIntAttr compare against
   * their index argument; each id selects exactly one field.
   */
  public static final long DXCBUVIDEOPLAYERVIEW_ADJUSTCARDHEIGHTTOSCREEN = -6971009062723284071L;
  public static final long DXCBUVIDEOPLAYERVIEW_ADJUSTVIDEOSCALETYPE = -8908699459474402784L;
  public static final long DXCBUVIDEOPLAYERVIEW_ANDROIDTOPOFFSET = -4838303268468461173L;
  public static final long DXCBUVIDEOPLAYERVIEW_ASPECTRATIO = 7594222789952419722L;
  public static final long DXCBUVIDEOPLAYERVIEW_BOTTOMHEIGHT = -4493295627221698310L;
  public static final long DXCBUVIDEOPLAYERVIEW_BOTTOMOFFSET = -4492798024214213624L;
  public static final long DXCBUVIDEOPLAYERVIEW_CANPLAY = 4728577732966363983L;
  public static final long DXCBUVIDEOPLAYERVIEW_CBUVIDEOPLAYERVIEW = 9044557377704945131L;
  public static final long DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE = -2565782663055049569L;
  /**
   * 中心裁剪
   */
  public static final int DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE_CENTERCROP = 2;
  /**
   * 居中适应
   */
  public static final int DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE_FITCENTER = 0;
  /**
   * 任意填充
   */
  public static final int DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE_FITXY = 1;
  public static final long DXCBUVIDEOPLAYERVIEW_COVERIMAGEURL = 3651736312854563074L;
  public static final long DXCBUVIDEOPLAYERVIEW_DATA = 33556442494L;
  public static final long DXCBUVIDEOPLAYERVIEW_DURATION = 2057626925900400238L;
  public static final long DXCBUVIDEOPLAYERVIEW_ICONOFFSETY = 8577182346642010996L;
  public static final long DXCBUVIDEOPLAYERVIEW_ICONURL = 4951885508200836195L;
  public static final long DXCBUVIDEOPLAYERVIEW_LOOP = 35880685214L;
  public static final long DXCBUVIDEOPLAYERVIEW_MUTBTNOFFSETY = 7667319852104496199L;
  public static final long DXCBUVIDEOPLAYERVIEW_SHOWPROGRESSBAR = -2245649306519542726L;
  public static final long DXCBUVIDEOPLAYERVIEW_TOPOFFSET = -6849377667363847229L;
  public static final long DXCBUVIDEOPLAYERVIEW_TRACKINFO = -5120052719082117974L;
  public static final long DXCBUVIDEOPLAYERVIEW_VIDEOID = 5435952498458972235L;
  public static final long DXCBUVIDEOPLAYERVIEW_VIDEOSCALE = 6628398531836240393L;
  /**
   * 中心裁剪
   */
  public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_CENTERCROP = 2;
  /**
   * 居中适应
   */
  public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_FITCENTER = 0;
  /**
   * 任意填充
   */
  public static final int DXCBUVIDEOPLAYERVIEW_VIDEOSCALE_FITXY = 1;
  public static final long DXCBUVIDEOPLAYERVIEW_VIDEOURL = 7344459856846050834L;
  /**
   * These initial values match what getDefaultValueForIntAttr reports: canPlay and loop start
   * true, and the other boolean flags start false.
   */
  private boolean adjustCardHeightToScreen = false;
  private boolean adjustVideoScaleType = false;
  /**
   * Treated as dp: onMeasure converts it with DensityUtil2.dip2px before subtracting it from the
   * screen height.
   */
  private double androidTopOffset;
  /**
   * Width divided by height; 0 (the default) or any negative value makes onMeasure defer entirely
   * to the superclass.
   */
  private double aspectRatio;
  /**
   * onMeasure appends an "ap" suffix and parses the result with SystemUtil.parseSize, so 50.0
   * becomes the string "50.0ap".
   */
  private double bottomHeight;
  private boolean canPlay = true;
  /**
   * Converted through ScaleTypeConverter only when the video URL changes; the
   * COVERIMAGESCALETYPE_* constants give the values 0, 1 and 2.
   */
  private int coverImageScaleType;
  private String coverImageURL;
  /**
   * Only used when it is a Map, which onRenderView wraps in an org.json JSONObject.
   */
  private Object data;
  private int duration;
  private String iconOffsetY;
  private String iconUrl;
  private boolean loop = true;
  /**
   * 音量按钮底部偏移量
   */
  private double mutBtnOffsetY;
  private boolean showProgressBar = false;
  /**
   * Passed to HVideoView.setData together with the map derived from data.
   */
  private JSONObject trackInfo;
  private String videoId;
  private int videoScale;
  /**
   * Compared in onRenderView with the URL the view already holds, to decide whether playback is
   * reset.
   */
  private String videoURL;

  /**
   * Checks three places in order: the context itself, the base context of a ComponentContext's
   * page context, and the base context of a PageContext. Returns null when none of them is an
   * Activity, so callers must null-check.
   */
  private Activity getActivityContext(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "14")) {
      return (Activity) surgeon.surgeon$dispatch("14", new Object[]{this, context});
    }
    if (context instanceof Activity) {
      return (Activity) context;
    }
    if (context instanceof ComponentContext) {
      ContextWrapper pageContext = ((ComponentContext) context).getPageContext();
      if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
        return (Activity) pageContext.getBaseContext();
      }
    }
    if (context instanceof PageContext) {
      Context baseContext = ((PageContext) context).getBaseContext();
      if (baseContext instanceof Activity) {
        return (Activity) baseContext;
      }
    }
    return null;
  }

  /**
   * 判断小屏手机型号
   */
  private boolean smallScreenPhone() {
    // Compares the device model string, ignoring case, with five hard-coded model names. A match
    // makes onMeasure try the Activity's screen height instead of DensityUtil2.getScreenHeight().
    try{
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
      }
      return "vivo X9".equalsIgnoreCase(Build.getMODEL())
          || "Redmi Note 4X".equalsIgnoreCase(Build.getMODEL())
          || "OPPO R11".equalsIgnoreCase(Build.getMODEL())
          || "SM-G9650".equalsIgnoreCase(Build.getMODEL())
          || "SM-G9650/DS".equalsIgnoreCase(Build.getMODEL());
    }catch(Throwable e){throw e;}
  }

  /**
   * Ignores its argument and returns a new node whose fields hold their initializer defaults.
   */
  @Override
  public DXWidgetNode build(Object object){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, object});
    }
    return new DXCBUVideoPlayerViewWidgetNode();
  }
  
  /**
   * Reports 1 for canPlay and loop and 0 for the three other boolean ids, matching the field
   * initializers; any other id is answered by the superclass.
   */
  @Override
  public int getDefaultValueForIntAttr(long longAttrId){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "13")) {
      return ((Integer) surgeon.surgeon$dispatch("13", new Object[]{this, Long.valueOf(longAttrId)})).intValue();
    }
    if (longAttrId == DXCBUVIDEOPLAYERVIEW_ADJUSTCARDHEIGHTTOSCREEN) {

      return 0;
    }

    if (longAttrId == DXCBUVIDEOPLAYERVIEW_ADJUSTVIDEOSCALETYPE) {

      return 0;
    }

    if (longAttrId == DXCBUVIDEOPLAYERVIEW_CANPLAY) {

      return 1;
    }

    if (longAttrId == DXCBUVIDEOPLAYERVIEW_LOOP) {

      return 1;
    }

    if (longAttrId == DXCBUVIDEOPLAYERVIEW_SHOWPROGRESSBAR) {

      return 0;
    }

    return super.getDefaultValueForIntAttr(longAttrId);
  }

  /**
   * Handles no event of its own; the call goes straight to the superclass.
   */
  @Override
  public void onBindEvent(Context context, View view, long eventId) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(eventId)});
      return;
    }
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public void onClone(DXWidgetNode oldWidgetNode, boolean deep){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, oldWidgetNode, Boolean.valueOf(deep)});
      return;
    }
    // Returns before calling super when the source is null or a different node type, so nothing at
    // all is copied in that case.
    if (oldWidgetNode == null || !(oldWidgetNode instanceof DXCBUVideoPlayerViewWidgetNode)){
      return;
    }
    super.onClone(oldWidgetNode, deep);
    // Fields are assigned directly, so data and trackInfo end up pointing to the same objects as
    // in the source node whatever deep is; deep only reaches super.onClone.
    DXCBUVideoPlayerViewWidgetNode w = (DXCBUVideoPlayerViewWidgetNode) oldWidgetNode;
    this.adjustCardHeightToScreen = w.adjustCardHeightToScreen;
    this.adjustVideoScaleType = w.adjustVideoScaleType;
    this.androidTopOffset = w.androidTopOffset;
    this.aspectRatio = w.aspectRatio;
    this.bottomHeight = w.bottomHeight;
    this.canPlay = w.canPlay;
    this.coverImageScaleType = w.coverImageScaleType;
    this.coverImageURL = w.coverImageURL;
    this.data = w.data;
    this.duration = w.duration;
    this.iconOffsetY = w.iconOffsetY;
    this.iconUrl = w.iconUrl;
    this.loop = w.loop;
    this.mutBtnOffsetY = w.mutBtnOffsetY;
    this.showProgressBar = w.showProgressBar;
    this.trackInfo = w.trackInfo;
    this.videoId = w.videoId;
    this.videoScale = w.videoScale;
    this.videoURL = w.videoURL;
  }

  @Override
  public View onCreateView(Context context){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
    }
    // onRenderView casts its view to HVideoView, so it depends on the type of the view created
    // here.
    HVideoView cbuHVideo = new HVideoView(context);
    cbuHVideo.setId(1002);
    return (View) cbuHVideo;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
      return;
    }
    // Only a positive ratio reaches the branches below, so the division by aspectRatio never
    // divides by zero.
    if (Double.compare(this.aspectRatio, 0.0) <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      int specModeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
      int specModeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
      int specSizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      int specSizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      // This branch does not read aspectRatio's value; the ratio only has to be positive for the
      // branch to be entered.
      if (this.adjustCardHeightToScreen) {
        // Fill the screen height minus the bottom bar and the top offset
        if (specModeWidth == View.MeasureSpec.EXACTLY && specModeHeight != View.MeasureSpec.EXACTLY) {
          int screenHeight = DensityUtil2.getScreenHeight();
          // A listed model with no Activity found keeps the full screen height from DensityUtil2.
          if (smallScreenPhone() && getActivityContext(this.getDXRuntimeContext().getContext()) != null){
            screenHeight = DensityUtil2.getActivityScreenHeight(getActivityContext(this.getDXRuntimeContext().getContext()));
          }
          // The height is the screen height minus the parsed bottomHeight, for example "50.0ap",
          // minus androidTopOffset converted from dp. The result is forced as an EXACTLY height
          // spec.
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight - SystemUtil.parseSize(AppUtil.getApplication(), bottomHeight + "ap", 0) - DensityUtil2.dip2px((float) this.androidTopOffset), View.MeasureSpec.EXACTLY);
        }
      } else {
        // Exact width with loose height gives height = width / ratio. For example, width 300 and
        // ratio 1.5 give height 200, truncated by the int cast.
        if (specModeWidth == View.MeasureSpec.EXACTLY) {
          if (specModeHeight != View.MeasureSpec.EXACTLY) {
            specSizeHeight = (int) (specSizeWidth / this.aspectRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSizeHeight, View.MeasureSpec.EXACTLY);
          }
        }
        // Exact height with loose width gives width = height * ratio. For example, height 400 and
        // ratio 1.5 give width 600. When both specs or neither spec is EXACTLY, both pass through
        // unchanged.
        if (specModeWidth != View.MeasureSpec.EXACTLY) {
          if (specModeHeight == View.MeasureSpec.EXACTLY) {
            specSizeWidth = (int) (specSizeHeight * this.aspectRatio);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSizeWidth, View.MeasureSpec.EXACTLY);
          }
        }
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public void onRenderView(Context context, View view){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
      return;
    }
    // A null view is skipped; any other view has to be an HVideoView or the cast throws.
    if (view != null) {
      HVideoView cbuHVideo = (HVideoView) view;
      cbuHVideo.setMuteIconVisible(true);
      cbuHVideo.setMuteIconOffsetY(this.mutBtnOffsetY);
      cbuHVideo.canPlay(canPlay);
      // map stays null unless data is a Map that converts without error. A failed conversion is
      // logged, and setData still runs with null.
      Map<String, Object> map = null;
      if (this.data != null && this.data instanceof Map) {
        try {
          org.json.JSONObject ret = new org.json.JSONObject((Map) this.data);
          map = p.g(ret);
        } catch (Exception e) {
          AVPlayerLog.e("parse external config failed.\n", e);
        }
      }
      cbuHVideo.setData(map, this.trackInfo);
      cbuHVideo.setVideoId(this.videoId);
      // TextUtils.equals treats two nulls as equal but null and "" as different, so switching
      // between null and an empty URL counts as a change.
      boolean videoChanged = !TextUtils.equals(this.videoURL, cbuHVideo.getVideoUrl());
      // Cover, scale type, play icon and playback are reset only when the URL differs, so
      // re-rendering with the same URL leaves the current player state alone.
      if (videoChanged) {
        cbuHVideo.setCoverImage(this.coverImageURL);
        cbuHVideo.release();
        cbuHVideo.setScaleType(ScaleTypeConverter.convert(this.coverImageScaleType));
        cbuHVideo.setVideoUrl(this.videoURL);
        cbuHVideo.playVideo();
        // A null or empty URL gets an empty play icon instead of iconUrl.
        if (TextUtils.isEmpty(this.videoURL)) {
          cbuHVideo.setPlayIcon("");
        } else {
          cbuHVideo.setPlayIcon(this.iconUrl);
        }
      }
      // Runs on every render; the progress bar is forced off whenever there is no URL, regardless
      // of showProgressBar.
      if (TextUtils.isEmpty(this.videoURL)) {
        cbuHVideo.setProgressVisible(false);
      } else {
        cbuHVideo.setProgressVisible(this.showProgressBar);
      }
    }
  }

  /**
   * Stores one of four double attributes by id; any other id goes to the superclass.
   */
  @Override
  public void onSetDoubleAttribute(long index, double value){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "11")) {
      surgeon.surgeon$dispatch("11", new Object[]{this, Long.valueOf(index), Double.valueOf(value)});
      return;
    }
    if (index == DXCBUVIDEOPLAYERVIEW_ANDROIDTOPOFFSET) {
      this.androidTopOffset = value;
      return;
    }

    if (index == DXCBUVIDEOPLAYERVIEW_ASPECTRATIO) {
      this.aspectRatio = value;
      return;
    }

    if (index == DXCBUVIDEOPLAYERVIEW_BOTTOMHEIGHT) {
      this.bottomHeight = value;
      return;
    }

    if (index == DXCBUVIDEOPLAYERVIEW_MUTBTNOFFSETY) {
      this.mutBtnOffsetY = value;
      return;
    }

    super.onSetDoubleAttribute(index, value);
  }

  /**
   * Boolean ids turn any nonzero value into true and 0 into false. coverImageScaleType, duration
   * and videoScale keep the raw int, and unknown ids fall through to the superclass.
   */
  @Override
  public void onSetIntAttribute(long index, int value){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
      surgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(index), Integer.valueOf(value)});
      return;
    }
    if (index == DXCBUVIDEOPLAYERVIEW_ADJUSTCARDHEIGHTTOSCREEN) {
      this.adjustCardHeightToScreen = (value != 0);
      return;
    }

    if (index == DXCBUVIDEOPLAYERVIEW_ADJUSTVIDEOSCALETYPE) {
      this.adjustVideoScaleType = (value != 0);
      return;
    }

    if (index == DXCBUVIDEOPLAYERVIEW_CANPLAY) {
      this.canPlay = (value != 0);
    }else if (index == DXCBUVIDEOPLAYERVIEW_COVERIMAGESCALETYPE) {
      this.coverImageScaleType = value;
    }else if (index == DXCBUVIDEOPLAYERVIEW_DURATION) {
      this.duration = value;
    }else if (index == DXCBUVIDEOPLAYERVIEW_LOOP) {
      this.loop = (value != 0);
    }else if (index == DXCBUVIDEOPLAYERVIEW_SHOWPROGRESSBAR) {
      this.showProgressBar = (value != 0);
    }else if (index == DXCBUVIDEOPLAYERVIEW_VIDEOSCALE) {
      this.videoScale = value;
    }else{
      super.onSetIntAttribute(index, value);
    }
  }

  /**
   * Only the trackInfo id is stored here, keeping the JSONObject reference exactly as given.
   */
  @Override
  public void onSetMapAttribute(long index, JSONObject value){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(index), value});
      return;
    }
    if (index == DXCBUVIDEOPLAYERVIEW_TRACKINFO) {
      this.trackInfo = value;
    } else {
      super.onSetMapAttribute(index, value);
    }
  }

  /**
   * The data id accepts any object here, but onRenderView only uses it when it is a Map.
   */
  @Override
  public void onSetObjAttribute(long index, Object value){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      surgeon.surgeon$dispatch("8", new Object[]{this, Long.valueOf(index), value});
      return;
    }
    if(index == DXCBUVIDEOPLAYERVIEW_DATA){
      this.data = value;
    }else {
      super.onSetObjAttribute(index, value);
    }
  }

  /**
   * Values are stored as given, null included; ids not listed here go to the superclass.
   */
  @Override
  public void onSetStringAttribute(long index, String value){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      surgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(index), value});
      return;
    }
    if (index == DXCBUVIDEOPLAYERVIEW_COVERIMAGEURL) {
      this.coverImageURL = value;
    } else if (index == DXCBUVIDEOPLAYERVIEW_ICONOFFSETY) {
      this.iconOffsetY = value;
    } else if (index == DXCBUVIDEOPLAYERVIEW_ICONURL) {
      this.iconUrl = value;
    } else if (index == DXCBUVIDEOPLAYERVIEW_VIDEOID) {
      this.videoId = value;
    } else if (index == DXCBUVIDEOPLAYERVIEW_VIDEOURL) {
      this.videoURL = value;
    } else {
      super.onSetStringAttribute(index, value);
    }
  }

  /**
   * Implements IDXBuilderWidgetNode: each build call ignores its argument and returns a new node
   * with default field values.
   */
  public static class Builder implements IDXBuilderWidgetNode{

    /**
     * Kept apart from the outer class's flag, so delegation of Builder.build is decided on its
     * own.
     */
    private static transient ISurgeon $surgeonFlag;

  @Override
    public DXWidgetNode build(Object object){
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, object});
      }
      return new DXCBUVideoPlayerViewWidgetNode();
    }
  }
}
