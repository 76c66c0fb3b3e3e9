/*
 * Hosts a Weex page inside a FrameLayout over the video and places that frame from the interactive
 * object's anchor. init creates the DWWXSDKInstance and registers this class as its render
 * listener, renderView starts the render from an inline template or a URL, and the listener
 * callbacks then attach the Weex root view and size the frame. onRenderSuccess sets
 * mRenderFinished, which updateFrame needs before it repositions; onException hides the frame and
 * clears it. A callback from the context can override anchor, orientation and full-screen mode
 * each time the frame is placed.
 */
package com.taobao.avplayer.component.weex;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.aliweex.adapter.module.prefetch.WXPrefetchModule;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWWXComponent extends DWComponent implements IWXRenderListener {
    /**
     * Sources matched exactly against getSource(); for these the Weex root view and the frame fill
     * their parent instead of wrapping content.
     */
    public static final String[] MATCH_SCREEN_SOURCES = {"taowa", "taowaClue", "taowaLottery", "taowaFollow"};

    private WXPrefetchModule mWXPrefetchModule; //预拉取模块，用weex，加快拉取js；

    public DWWXComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObj, DWVideoScreenType screenType) {
        super(dwContext, dwInteractiveObj, screenType);
    }

    /** The older form: made for the player instance (a DWInstance), on its context, for one orientation. */
    public DWWXComponent(Object dwInstance, android.content.Context context, com.taobao.avplayer.protocol.DWInteractiveObject dwInteractiveObj, boolean isPortrait) {
        super(dwInstance, context, dwInteractiveObj, isPortrait);
    }

    /** The height the Weex content is laid out in: the rendered height. */
    protected int getWXComponentHeight() {
        return mHeight;
    }

    public DWWXSDKInstance getWXSDKInstance() {
        // init stores a DWWXSDKInstance in this field, so this cast holds only after init.
        return ((DWWXSDKInstance) mDWComponentInstance);
    }

    @Override
    protected void init() {
        super.init();
        DWWXSDKInstance wxSDKInstance = new DWWXSDKInstance(mDWContext);
        // Registering here is what routes onViewCreated, onRenderSuccess and onException back to
        // this component.
        wxSDKInstance.registerRenderListener(this);
        wxSDKInstance.mComponent = this;
        mDWComponentInstance = wxSDKInstance;
    }

    @Override
    protected void prefetchWeexTemplateUrl(String jsUrl) {
        // Checks the mJsUrl field rather than the jsUrl argument; the argument only appears in the
        // log lines.
        if (!TextUtils.isEmpty(mJsUrl) && null != mDWComponentInstance) {
            // Created once, on the first prefetch, and bound to this component's Weex instance.
            if (null == mWXPrefetchModule) {
                mWXPrefetchModule = new WXPrefetchModule();
                mWXPrefetchModule.mWXSDKInstance = (WXSDKInstance) mDWComponentInstance;
            }

            ArrayList<String> addList = new ArrayList<String>();
            mWXPrefetchModule.addTask(mJsUrl, addList);
            Log.d("IctPerf", "Prefetch WXUrl Add Task Succeed, Url Is: " + jsUrl);
        } else {
            Log.d("IctPerf", "Prefetch WXUrl Failed, Url Is: " + jsUrl);
        }
    }

    @Override
    protected void initView() {
        mComView = new FrameLayout(mContext);
        // Starts hidden; onException hides it again after a failed render.
        mComView.setVisibility(View.GONE);
    }

    @Override
    public void renderView() {
        // Holds either template source or a URL; isUrlMode decides whether render or renderByUrl
        // reads it.
        String jsFile = mDWInteractiveObject.getJsTemplate();
        if (TextUtils.isEmpty(jsFile)) {
            return;
        }
        String jsData = mDWInteractiveObject.getJsData();
        if (TextUtils.isEmpty(jsData)) {
            jsData = "{}";
        }
        try {
            JSONObject jsonObject = new JSONObject(jsData);
            // The four edge keys are removed from the data before it reaches the page.
            jsonObject.remove("left");
            jsonObject.remove("top");
            jsonObject.remove("right");
            jsonObject.remove("bottom");

            WXRenderStrategy strategy = WXRenderStrategy.APPEND_ASYNC;
            // "taowaClue" renders with APPEND_ONCE; every other source uses APPEND_ASYNC.
            if ("taowaClue".equals(getSource())) {
                strategy = WXRenderStrategy.APPEND_ONCE;
            }

            if (!isUrlMode) {
                getWXSDKInstance().render("Page_DWVideo_Component", jsFile, null, jsonObject.toString(), strategy);
            } else {
                getWXSDKInstance().renderByUrl("Page_DWVideo_Component", jsFile, null, jsonObject.toString(), strategy);
            }
        } catch (JSONException e) {
            // Malformed jsData is only logged, and nothing is rendered.
            e.printStackTrace();
        }
    }

    @Override
    public void refreshComponent(String data) {
        getWXSDKInstance().refreshInstance(data);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        // nothing to do
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();
        // A view that already has a parent would make addView throw IllegalStateException, so it
        // is detached first.
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String source = getSource();
        // For example source "taowaLottery" gets MATCH_PARENT in both directions; an unlisted or
        // null source keeps WRAP_CONTENT.
        for (String screenSource : MATCH_SCREEN_SOURCES) {
            if (!TextUtils.isEmpty(screenSource) && screenSource.equals(source)) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        mComView.addView(view, layoutParams);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (mComView == null) {
            return;
        }
        // Params the frame already has are reused and updated in place; defaults are built only
        // when it has none, using the same source rule as onViewCreated.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mComView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            String source = getSource();
            for (String screenSource : MATCH_SCREEN_SOURCES) {
                if (!TextUtils.isEmpty(screenSource) && screenSource.equals(source)) {
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }

        // -1 stays only when there is no first anchor entry; if the entry exists but lacks "x" or
        // "y", optDouble gives NaN instead.
        float anchorX = -1.0f;
        float anchorY = -1.0f;
        JSONArray anchorArray = mDWInteractiveObject.getAnchorArray();
        String renderOrientation = mDWInteractiveObject.getRenderOrientation();
        boolean isFullMode = false;

        if (anchorArray != null && anchorArray.optJSONObject(0) != null) {
            anchorX = (float) anchorArray.optJSONObject(0).optDouble("x");
            anchorY = (float) anchorArray.optJSONObject(0).optDouble("y");
        }
        if (null != mDWContext.getIctUpdateWeexCmpAnchorCallback()) {
            float[] dwXY = new float[]{anchorX, anchorY};
            try {
                // The callback returns strings under "x", "y", "isFullMode" and
                // "renderOrientation"; a null map or a missing or non-numeric x or y throws, and
                // the catch then places the frame from the original anchor and orientation with
                // full mode off.
                Map<String, String> dwXYMap = mDWContext.getIctUpdateWeexCmpAnchorCallback().update(dwXY, mDWInteractiveObject.getRenderOrientation(), getSource());
                anchorX = Float.valueOf(dwXYMap.get("x"));
                anchorY = Float.valueOf(dwXYMap.get("y"));

                String isFullModeText = dwXYMap.get("isFullMode");
                // Boolean.valueOf is true only for "true" in any case, so "1" or "yes" mean false;
                // a missing key passes null as the orientation.
                isFullMode = TextUtils.isEmpty(isFullModeText) ? false : Boolean.valueOf(isFullModeText).booleanValue();
                String updatedOrientation = dwXYMap.get("renderOrientation");
                DWInteractiveObject.assignLayoutParams(mDWContext, lp, mScreenType, anchorX, anchorY, updatedOrientation, isFullMode);
            } catch (Throwable exception) {
                // fall back to the anchor values from the interactive object
                DWInteractiveObject.assignLayoutParams(mDWContext, lp, mScreenType, dwXY[0], dwXY[1], renderOrientation, false);
            }
        } else {
            DWInteractiveObject.assignLayoutParams(mDWContext, lp, mScreenType, anchorX, anchorY, renderOrientation, isFullMode);
        }

        mComView.setLayoutParams(lp);
        // Lets updateFrame reposition the frame from now on.
        mRenderFinished = true;
    }

    @Override
    public void updateFrame() {
        // Does nothing until a render has succeeded; when the frame has no params yet, the default
        // built here always wraps content, even for the listed sources.
        if (mDWContext == null || mDWInteractiveObject == null || mComView == null || !mRenderFinished) {
            return;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mComView.getLayoutParams();
        if (lp == null) {
            // 默认值
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        float anchorX = -1.0f;
        float anchorY = -1.0f;
        JSONArray anchorArray = mDWInteractiveObject.getAnchorArray();
        String renderOrientation = mDWInteractiveObject.getRenderOrientation();
        boolean isFullMode = false;

        if (anchorArray != null && anchorArray.optJSONObject(0) != null) {
            anchorX = (float) anchorArray.optJSONObject(0).optDouble("x");
            anchorY = (float) anchorArray.optJSONObject(0).optDouble("y");
        }
        if (null != mDWContext && null != mDWContext.getIctUpdateWeexCmpAnchorCallback()) {
            float[] dwXY = new float[]{anchorX, anchorY};
            try {
                Map<String, String> dwXYMap = mDWContext.getIctUpdateWeexCmpAnchorCallback().update(dwXY, mDWInteractiveObject.getRenderOrientation(), getSource());
                anchorX = Float.valueOf(dwXYMap.get("x"));
                anchorY = Float.valueOf(dwXYMap.get("y"));

                String isFullModeText = dwXYMap.get("isFullMode");
                isFullMode = TextUtils.isEmpty(isFullModeText) ? false : Boolean.valueOf(isFullModeText).booleanValue();
                String updatedOrientation = dwXYMap.get("renderOrientation");
                DWInteractiveObject.assignLayoutParams(mDWContext, lp, mScreenType, anchorX, anchorY, updatedOrientation, isFullMode);
            } catch (Throwable exception) {
                // fall back to the anchor values from the interactive object
                DWInteractiveObject.assignLayoutParams(mDWContext, lp, mScreenType, dwXY[0], dwXY[1], renderOrientation, false);
            }
        } else {
            DWInteractiveObject.assignLayoutParams(mDWContext, lp, mScreenType, anchorX, anchorY, renderOrientation, isFullMode);
        }

        mComView.setLayoutParams(lp);
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
        }
        // Clearing the flag stops updateFrame from moving a frame whose render failed.
        mRenderFinished = false;
        DWLogUtils.e("DWWXComponent", s + " " + s1);
    }

    /**
     * These lifecycle hooks are left empty; the Weex instance is torn down only in destroy.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    public boolean isHandleForceShowOrHideForView(){
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Reads "rollBackWeexDestroyModify" from the "hiv_android" group; only the exact string
        // "true" picks onActivityDestroy, and the default "false" or a missing context or adapter
        // calls destroy on the instance.
        boolean isRollBackDestroy = false;
        if (mDWContext != null && mDWContext.mConfigAdapter != null) {
            String rollBackFlag = mDWContext.mConfigAdapter.getConfig("hiv_android", "rollBackWeexDestroyModify", "false");
            isRollBackDestroy = "true".equals(rollBackFlag);
        }
        if(isRollBackDestroy){
            getWXSDKInstance().onActivityDestroy();
        }else {
            getWXSDKInstance().destroy();
        }
    }
}
