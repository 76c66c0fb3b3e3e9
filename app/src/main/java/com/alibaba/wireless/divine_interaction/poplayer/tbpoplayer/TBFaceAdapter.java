/*
 * Connects the PopLayer library to the host app through its IFaceAdapter hooks. It routes
 * navigation through Navn, registers a "webview" view type that builds PopLayerWebView, supplies
 * the clock and app version, and hands pop and crowd check requests to singleton helpers.
 * Runnables are passed to Coordinator. The nested interceptor, installed on Navn by
 * registerNavPreprocessor, turns navigations whose data string starts with "poplayer" into a local
 * POP broadcast and reports them as handled by returning true.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.ICrowdCheckRequestListener;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.IPopLayerViewFactoryAdapter;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop.CrowdPopCheckHelper;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop.MtopPopCheckHelper;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: Point to Point interface implementation
 */
public final class TBFaceAdapter implements IFaceAdapter {

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    TBFaceAdapter() {}

    @Override
    public void registerNavPreprocessor(Context context, PopLayer popLayer) {
        Navn navn = Navn.from();
        PopLayerHooker interceptor = new PopLayerHooker();
        // The key passed here is the interceptor's own getKey value, so registration and lookup
        // share "popLayerHooker".
        navn.registeInterceptor(interceptor.getKey(), interceptor);
    }

    @Override
    public void registerTrackViewTypes(Context context, PopLayer popLayer) {
        List<String> alias = new ArrayList<String>();
        alias.add("webview");
        // The factory is registered under the alias list and the type "webview", so it is asked
        // only for that name.
        popLayer.registerViewType(new IPopLayerViewFactoryAdapter() {
            //@formatter:off
        /*
        * @description 生成刚才注册类型的view的实例对象
        * <p> 您也可以自行实现定制化的View，实现PopLayerBaseView、IPopLayerViewAdapter并且进行自己的registerViewType注册
        * @param context 上下文环境
        * @param viewType 刚才注册的view类型
        * @return 必须实现的PopLayer基类
        * */
            //@formatter:on
            @Override
            public PopLayerBaseView generatePopLayerViewByType(Context context, String viewType) {
                try {
                    // A null or empty type gives null. Only "webview" builds a view, and every
                    // other type also falls through to null.
                    if (TextUtils.isEmpty(viewType)) {
                        return null;
                    }

                    switch (viewType) {
                        case "webview": {
                            return new PopLayerWebView(context);
                        }
                        default: {
                            return null;
                        }
                    }
                } catch (Throwable t) {
                    // Any failure while building the view is logged and turned into a null return
                    // instead of reaching PopLayer.
                    PopLayerLog.dealException("IPopLayerViewAdapter.generatePopLayerViewByType.error.", t);
                }

                return null;
            }
        }, alias, "webview");
    }

    /**
     *
     * @param context 上下文
     * @param url undecodedUrl undecoded url.
     */
    @Override
    public void navToUrl(Context context, String url) {
        // The URL is parsed as given, still undecoded.
        Navn.from(context).to(Uri.parse(url));
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // 如果是debug包，返回本地时间
        if (PopLayerLog.DEBUG && !mIsTBGlobalTesting) {
            return System.currentTimeMillis();
        }
        // 正式包和灰度，返回服务器时间
        return TimeStampManager.getServerTime();
    }

    /**
     * Static, so every adapter instance shares the same flag.
     */
    private static boolean mIsTBGlobalTesting = false;


    @Override
    public String getCurAppVersion(Context context) {
        return AppUtil.getVersionName();
    }

    @Override
    public void preparePopCheckRequest(PopRequest request) {
        // Prepare, start, cancel and the mock check all go to the one MtopPopCheckHelper instance,
        // so they act on shared state.
        MtopPopCheckHelper.instance().preparePopCheckRequest(request);
    }

    @Override
    public boolean startPopCheckRequest(PopRequest request, IUserCheckRequestListener listener) {
        return MtopPopCheckHelper.instance().startPopCheckRequest(request, listener);
    }

    @Override
    public boolean cancelPopCheckRequest(PopRequest request){
        return MtopPopCheckHelper.instance().cancelPopCheckRequest(request);
    }

    /**
     * Crowd checks need no preparation here. Start and cancel go to CrowdPopCheckHelper.
     */
    @Override
    public void prepareCrowdPopCheckRequest(PopRequest request) {
    }

    @Override
    public boolean startCrowdPopCheckRequest(PopRequest request, ICrowdCheckRequestListener requestListener) {
        return CrowdPopCheckHelper.instance().startCrowdPopCheckRequest(request, requestListener);
    }

    @Override
    public boolean cancelCrowdPopCheckRequest(PopRequest request) {
        return CrowdPopCheckHelper.instance().cancelCrowdPopCheckRequest(request);
    }

    @Override
    public boolean doneConstraintMockRequest(){
        return MtopPopCheckHelper.instance().doneConstraintMockRequest();
    }

    @Override
    public boolean runNewRunnable(Runnable newRun){
        // A null runnable is skipped, and the method still returns true. Every non-null one is
        // queued on Coordinator, so the result is always true.
        if(newRun == null){
            return true;
        }

        Coordinator.execute(newRun);

        return true;
    }

    private void setIsTBGlobalTesting(boolean isTesting) {
        mIsTBGlobalTesting = isTesting;
    }

    /**
     * 可以在这里添加不同类型的拦截器，以完成一些特殊的事情
     *
     */
    public static class PopLayerHooker implements Interceptor {

        private PopLayerHooker() {}

        @Override
        public boolean intercept(Context context, Uri uri, Intent intent) {
            try {

                // The URL is read from the intent's data string, not from the uri parameter.
                String url = intent.getDataString();

                PopLayerLog.LogiTrack("triggerEvent", "", "BroadcastTrigger.PopLayerHooker.url={%s}", url);

                // A missing URL, or one not starting with "poplayer", returns false and leaves the
                // navigation to other handlers.
                if (url == null) {
                    return false;
                }

                if (!url.startsWith("poplayer")) {
                    return false;
                }

                // The full URL is sent as both "event" and "param". The source key keeps its
                // spelling "triggetSrouce" and carries "navUrl".
                Intent popLayerIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");

                //跳转url传过来的参数
                popLayerIntent.putExtra("event", url);

                //navUrl过来的参数
                popLayerIntent.putExtra("param", url);
                popLayerIntent.putExtra("triggetSrouce", "navUrl");
                // LocalBroadcastManager delivers only to receivers inside this app's process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(popLayerIntent);

                PopLayerLog.LogiTrack("triggerEvent", "", "BroadcastTrigger.PopLayerHooker.hook.success");

                Map<String, String> properties = new HashMap<String, String>();
                properties.put("notificationEvent", "urlNav");

                // Records the trigger with notificationEvent=urlNav.
                UserTrackManager.instance().trackAction("triggerEvent", "", null, properties);

                return true;
            } catch (Throwable t) {
                // Any exception is logged under "TBPoplayer", and the method falls through to
                // return false.
                Log.e("TBPoplayer", "PopLayerHooker.hook.error");
            }

            return false;
        }

        @Override
        public void setConfig(String config) {

        }

        @Override
        public String getKey() {
            return "popLayerHooker";
        }
    }

}
