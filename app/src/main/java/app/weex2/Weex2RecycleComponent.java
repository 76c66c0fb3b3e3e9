/*
 * Hosts one weex instance and puts its rendered view into a FrameLayout that it creates and owns.
 * The constructor reads size, render mode and opacity from a string map. `createView` makes the
 * container, and `renderByUrl` builds a config and an instance from those settings, then renders.
 * The instance hands its view back through `mOnCreateViewListener`, which places it in the
 * container. So `createView` has to run before the view arrives, and `setSplashView` before
 * `renderByUrl`. Lifecycle, event and refresh calls are passed to the instance once it exists, and
 * `destroy` releases the instance, the config and the container.
 */
package app.weex2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.weex.config.WeexApmCustomData;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.ui.ISplashView;

import java.util.Map;

import json.JsonParams;
import app.weex.WeexApmGenerator;

/**
 * A weex2 page or component, which displays only one weex instance
 */
public class Weex2RecycleComponent {
  /**
   * Each method reads this flag first. When `InstrumentAPI.support` accepts the method's key, the
   * call goes to `surgeon$dispatch` with `this` and the arguments, and the method's own body is
   * skipped.
   */
  private static transient /* synthetic */ ISurgeon $surgeonFlag;
  public static final String TAG="Weex2RecycleComponent";
  private final Context mContext;
  /**
   * Null until `renderByUrl` builds it and again after `destroy`, and each forwarding method
   * checks for null before use.
   */
  @Nullable private MUSInstance mInstance;
  private MUSInstanceConfig mInstanceConfig;
  private ISplashView mSplashView;
  private FrameLayout renderContainer;

  /**
   * Defaults are the layout constants WRAP_CONTENT and MATCH_PARENT. `setViewSize` overwrites them
   * only with positive pixel values, so a map with width "360" and no height gives 360 by
   * WRAP_CONTENT.
   */
  private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
  private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
  private boolean mOpaque = true;
  private String mRenderUrl;
  private JSONObject mRenderData;
  /**
   * Receives the instance's rendered view and makes it the only child of `renderContainer`, sized
   * by `mWidth` and `mHeight` as they stand at that moment.
   */
  private final IMUSOnCreateViewListener mOnCreateViewListener =
      new IMUSOnCreateViewListener() {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        @Override
        public final void onCreateView(View view) {
          ISurgeon iSurgeon = $surgeonFlag;
          if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
          } else {
            // The view is dropped if `createView` was never called or `destroy` already cleared
            // the container.
            if (view == null || renderContainer == null) {
              return;
            }
            // Stops the rendered view from applying system window insets as padding inside the
            // container.
            view.setFitsSystemWindows(false);
            if (renderContainer.getChildCount() > 0) {
              renderContainer.removeAllViews();
            }
            renderContainer.addView(view, new FrameLayout.LayoutParams(mWidth, mHeight));
            return;
          }
        }
      };

  /**
   * Registered on the instance by `renderByUrl`, while `setRenderListener` only changes what the
   * proxy holds, so a listener set before or after rendering goes through the same registered
   * object.
   */
  private final RenderListenerProxy mRenderListener = new RenderListenerProxy();
  private MUSInstanceConfig.RenderMode mWXRenderMode = MUSInstanceConfig.RenderMode.surface;

  public Weex2RecycleComponent(Context context) {
    this(context, (Map<String, String>) null);
  }

  /**
   * An empty map is treated like null. Only the exact value "0" for `wx_opaque` turns opacity off,
   * and any other value or a missing key keeps the view opaque.
   */
  public Weex2RecycleComponent(Context context, @Nullable Map<String, String> params) {
    this.mContext = context;
    if (params != null && !params.isEmpty()) {
      initViewSize(params.get("width"), params.get("height"));
      initWXRenderMode(params.get("wxRenderMode"));
      if ("0".equals(params.get("wx_opaque"))) {
        this.mOpaque = false;
      }
    }
  }

  @SuppressLint({"RestrictedApi"})
  private void initInstance() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      iSurgeon.surgeon$dispatch("4", new Object[]{this});
    } else if (this.mInstanceConfig == null) {
    } else {
      // The same timestamp source is read twice, so the start and container-start values are set
      // to the moment of creation.
      this.mInstance = MUSInstanceFactory.getInstance().createInstance(this.mContext, this.mInstanceConfig);
      WeexApmCustomData weexApmCustomData = new WeexApmCustomData();
      weexApmCustomData.setWxCustomStartTimeStamp(System.currentTimeMillis());
      weexApmCustomData.setWxCustomContainerStartTimeStamp(System.currentTimeMillis());
      ((MUSDKAdapterInstance) this.mInstance).getWeexInstance().setWeexApmCustomData(weexApmCustomData);
    }
  }

  @SuppressLint({"RestrictedApi"})
  private void initInstanceConfig(String str) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
      return;
    }
    MUSInstanceConfig mUSInstanceConfig = new MUSInstanceConfig();
    MUSInstanceConfig.MUSRenderType mUSRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
    mUSInstanceConfig.setApmGenerater(new WeexApmGenerator());
    mUSInstanceConfig.setUseDomAPI(true);
    mUSInstanceConfig.setMusRenderType(mUSRenderType);
    mUSInstanceConfig.setOnCreateViewListener(this.mOnCreateViewListener);
    mUSInstanceConfig.setRenderMode(this.mWXRenderMode);
    if (this.mSplashView != null) {
      mUSInstanceConfig.setSplashView(this.mSplashView);
    }
    mUSInstanceConfig.setOpaque(this.mOpaque);
    mUSInstanceConfig.setForceNewWXF(true);
    mUSInstanceConfig.setBundleUrl(str);
    this.mInstanceConfig = mUSInstanceConfig;
  }

  private void initViewSize(@Nullable String str, @Nullable String str2) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "6")) {
      iSurgeon.surgeon$dispatch("6", new Object[]{this, str, str2});
    } else {
      setViewSize(parseSize(str), parseSize(str2));
    }
  }

  /**
   * Returns 0 for anything unusable, which `setViewSize` treats as "keep the default". "-1" and
   * "100px" fail the digit check, while an empty string passes the check and "99999999999" passes
   * it and overflows, and parseInt rejects both, so each returns 0.
   */
  private static int parseSize(@Nullable String str) {
    if (str == null || !TextUtils.isDigitsOnly(str)) {
      return 0;
    }
    try {
      return Integer.parseInt(str);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * "texture" and "image" select those modes. Any other non-null string, such as "gl", falls back
   * to surface, and null leaves the current mode unchanged.
   */
  private void initWXRenderMode(@Nullable String str) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "7")) {
      iSurgeon.surgeon$dispatch("7", new Object[]{this, str});
    } else if (str == null) {
    } else {
      if (!str.equals("texture")) {
        if (!str.equals("image")) {
          this.mWXRenderMode = MUSInstanceConfig.RenderMode.surface;
        } else {
          this.mWXRenderMode = MUSInstanceConfig.RenderMode.image;
        }
      } else {
        this.mWXRenderMode = MUSInstanceConfig.RenderMode.texture;
      }
    }
  }

  private void setViewSize(int width, int height) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "5")) {
      iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
      return;
    }
    // Zero and negative values are ignored, so layout constants such as MATCH_PARENT (-1) can
    // never be stored through here.
    if (width > 0) {
      this.mWidth = width;
    }
    if (height > 0) {
      this.mHeight = height;
    }
  }

  /**
   * Calling this again replaces the container. The earlier container no longer receives views from
   * the instance.
   */
  public View createView() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }
    this.renderContainer = new FrameLayout(this.mContext);
    return this.renderContainer;
  }

  public void destroy() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "22")) {
      iSurgeon.surgeon$dispatch("22", new Object[]{this});
      return;
    }
    // The render listener is removed before the instance is destroyed.
    if (this.mInstance != null) {
      this.mInstance.removeRenderListener();
      this.mInstance.destroy();
      this.mInstance = null;
    }
    if (this.mInstanceConfig != null) {
      // Clearing the listener means the config no longer refers back to this component.
      this.mInstanceConfig.setOnCreateViewListener(null);
      this.mInstanceConfig = null;
    }
    if (this.renderContainer != null) {
      this.renderContainer.removeAllViews();
      this.renderContainer = null;
    }
  }

  /**
   * Passes the caller's event type through unchanged, whereas `fireEvent` always uses type 2.
   * Before `renderByUrl` the event is silently dropped.
   */
  public void dispatchEvent(int event, String str, @Nullable JSONObject obj) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "10")) {
      iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(event), str, obj});
      return;
    }
    if (this.mInstance == null) {
      return;
    }
    this.mInstance.fireEvent(event, str, obj);
  }

  @SuppressLint({"RestrictedApi"})
  public void fireEvent(String str, JSONObject jSONObject) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "9")) {
      iSurgeon.surgeon$dispatch("9", new Object[]{this, str, jSONObject});
      return;
    }
    if (this.mInstance == null) {
      return;
    }
    this.mInstance.fireEvent(2, str, jSONObject);
  }

  @Nullable
  public MUSInstance getMUSInstance() {
    ISurgeon iSurgeon = $surgeonFlag;
    return InstrumentAPI.support(iSurgeon, "12") ? (MUSInstance) iSurgeon.surgeon$dispatch("12", new Object[]{this}) : this.mInstance;
  }

  public boolean isRenderCalled() {
    ISurgeon iSurgeon = $surgeonFlag;
    // Returns false when no instance exists.
    return InstrumentAPI.support(iSurgeon, "19") ? ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this})).booleanValue() : this.mInstance != null && this.mInstance.isRenderCalled();
  }

  /**
   * The four lifecycle methods do nothing until `renderByUrl` has created an instance.
   */
  public void onPause() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "15")) {
      iSurgeon.surgeon$dispatch("15", new Object[]{this});
    } else if (this.mInstance != null) {
      this.mInstance.onActivityPause();
    }
  }

  public void onResume() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "14")) {
      iSurgeon.surgeon$dispatch("14", new Object[]{this});
    } else if (this.mInstance != null) {
      this.mInstance.onActivityResume();
    }
  }

  public void onStart() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "13")) {
      iSurgeon.surgeon$dispatch("13", new Object[]{this});
    } else if (this.mInstance != null) {
      this.mInstance.onActivityStart();
    }
  }

  public void onStop() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "16")) {
      iSurgeon.surgeon$dispatch("16", new Object[]{this});
    } else if (this.mInstance != null) {
      this.mInstance.onActivityStop();
    }
  }

  /**
   * Data given before the first render is dropped, not queued.
   */
  public void refresh(JSONObject data, @Nullable Map<String, Object> renderOption) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "18")) {
      iSurgeon.surgeon$dispatch("18", new Object[]{this, data, renderOption});
    } else if (this.mInstance == null || !isRenderCalled()) {
    } else {
      this.mInstance.refresh(data, renderOption);
    }
  }

  /**
   * The config and instance are built before the URL is checked, so an empty URL still creates an
   * instance but never renders it.
   */
  public void renderByUrl(String str, JSONObject jSONObject, @Nullable Map<String, Object> map) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "17")) {
      iSurgeon.surgeon$dispatch("17", new Object[]{this, str, jSONObject, map});
      return;
    }
    initInstanceConfig(str);
    initInstance();
    if (this.mInstance == null) {
      return;
    }
    if (TextUtils.isEmpty(str)) {
      return;
    }
    this.mRenderUrl = str;
    this.mRenderData = jSONObject;
    // Both keys carry the same string, serialized as JSON into the `instanceInfo` environment
    // value.
    JSON createParams = JsonParams.of("url", str, "bundleUrl", str);
    this.mInstance.addInstanceEnv("instanceInfo", createParams.toJSONString());
    // Registers the proxy only when the instance does not already hold it, so the proxy is never
    // registered twice on the same instance.
    if (this.mInstance.getRenderListener() != this.mRenderListener) {
      this.mInstance.registerRenderListener(this.mRenderListener);
    }
    // The URL is set on the instance before `render` is called with the data and options.
    this.mInstance.initWithURL(Uri.parse(str));
    this.mInstance.render(jSONObject, map);
  }

  public void setRenderListener(@Nullable IMUSRenderListener iMUSRenderListener) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "11")) {
      iSurgeon.surgeon$dispatch("11", new Object[]{this, iMUSRenderListener});
    } else {
      this.mRenderListener.setListener(iMUSRenderListener);
    }
  }

  public void setSplashView(ISplashView iSplashView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      iSurgeon.surgeon$dispatch("1", new Object[]{this, iSplashView});
      return;
    }
    this.mSplashView = iSplashView;
  }

  /**
   * Nothing happens when both values already match. For a 360×WRAP_CONTENT component, calling (-1,
   * 640) stores only the height, and the child becomes 360×640.
   */
  public void updateWXViewSize(int width, int height) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "8")) {
      iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
    } else if (width == this.mWidth && height == this.mHeight) {
    } else {
      setViewSize(width, height);
      // Only the child at index 0 is resized, which is enough because `onCreateView` keeps a
      // single child.
      if (this.renderContainer != null && this.renderContainer.getChildCount() > 0 && this.renderContainer.getChildAt(0) != null) {
        View childAt = this.renderContainer.getChildAt(0);
        // Copies the child's current layout params so that fields other than width and height are
        // kept.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(childAt.getLayoutParams());
        layoutParams.height = this.mHeight;
        layoutParams.width = this.mWidth;
        childAt.setLayoutParams(layoutParams);
      }
    }
  }

  public void debugPanelAttach() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "20")) {
      iSurgeon.surgeon$dispatch("20", new Object[]{this});
    }
  }

  public void debugPanelDetach() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "21")) {
      iSurgeon.surgeon$dispatch("21", new Object[]{this});
    }
  }
}
