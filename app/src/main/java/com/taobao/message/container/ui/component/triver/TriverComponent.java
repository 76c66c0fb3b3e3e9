/*
 * Hosts a Triver canal page inside a FrameLayout as a message-container component. On mount it
 * picks the props, merges the page parameters into the render data and renders the page URL; the
 * rendered view goes into the root layout, and both success and failure are bubbled up as events
 * carrying the URL. Page lifecycle steps reach the canal instance through a subscription or
 * through dispatchLifecycle. Unmount drops the subscription and destroys the instance.
 */
package com.taobao.message.container.ui.component.triver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.TRCanalWrapper;
import com.alibaba.triver.cannal_engine.TRCannalInstance;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.weex.utils.WXViewUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

/**
 * Renders a Triver page by URL into a FrameLayout.
 */
@ExportComponent(name = TriverComponent.NAME, preload = true)
public class TriverComponent extends AbsComponent<TriverContract.Props> {
    public static final String NAME = "component.key.base.triver";

    private FrameLayout mRootView;

    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Created only when the host is a FragmentActivity; otherwise it stays null and nothing is
     * rendered.
     */
    private TRCannalInstance cannalInstance;

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(final TriverContract.Props props) {
        super.componentWillMount(props);
        // 如果bizData存在，则覆盖props
        String temp = getRuntimeContext().getBizData();
        // When bizData is non-empty it replaces the passed props entirely, so no field of the
        // passed props is kept.
        TriverContract.Props props1 = props;
        if (!TextUtils.isEmpty(temp)) {
            props1 = JSON.parseObject(temp, TriverContract.Props.class);
        }
        final Activity context = getRuntimeContext().getContext();

        mRootView = new FrameLayout(context);
        // Data can be null, either from the caller or when the bizData JSON has no data; an empty
        // object lets the merge below run.
        if(props1.data==null){
            props1.data = new JSONObject();
        }
        // Page parameters are merged into the render data and overwrite entries with the same key.
        props1.data.putAll(MDCUtil.bundle2Map(getRuntimeContext().getParam()));
        if(context instanceof FragmentActivity){
            cannalInstance = new TRCannalInstance((FragmentActivity) context);
            //生命周期处理
            mDisposables.add(
                    getRuntimeContext().getPageLifecycle().subscribe(lifecycle -> handleLifecycle(lifecycle), throwable ->
                            MessageLog.e("AbsComponent", throwable.toString()))
            );

            // Height and width are converted with Weex's width-based scaling and truncated to int;
            // note that height is passed before width.
            cannalInstance.renderByUrl(props1.url, props1.data, (int) WXViewUtils.getRealPxByWidth(props1.height), (int) WXViewUtils.getRealPxByWidth(props1.width), new TRCanalWrapper.RenderListener() {
                @Override
                public void onRenderError(ErrorInfo errorInfo, @Nullable Map<String, String> map) {
                    MessageLog.e("AbsComponent", "triver render fail, " + JSON.toJSONString(errorInfo));
                    BubbleEvent event = new BubbleEvent("event.base.triver.renderFail");
                    // Carries mProps.url, which is the passed props, not bizData's URL.
                    event.strArg0 = mProps.url;
                    dispatch(event);
                }

                @Override
                public void onRenderSuccess(View view) {
                    // The rendered view is sized to fill the root, which is the view returned by
                    // getUIView.
                    mRootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    BubbleEvent event = new BubbleEvent("event.base.triver.renderSuccess");
                    event.strArg0 = mProps.url;
                    dispatch(event);
                }
            });
        }else{
            MessageLog.e("AbsComponent","fragment activity is necessary!!!");
        }

    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The lifecycle subscription is cleared before destroy, so no later lifecycle step reaches
        // the destroyed instance.
        mDisposables.clear();
        if (cannalInstance != null) {
            cannalInstance.destroy();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public View getUIView() {
        // Null until componentWillMount has run.
        return mRootView;
    }

    /**
     * The lifecycle step as the tree's ModelEventConsumer dispatches it.
     */
    public static void dispatchLifecycle(TriverComponent component, PageLifecycle lifecycle) throws Exception {
        // Lets outside code forward a lifecycle step without the page-lifecycle subscription.
        component.handleLifecycle(lifecycle);
    }

    private void handleLifecycle(PageLifecycle lifecycle) throws Exception{
        // Only resume, pause, stop and destroy are forwarded; any other step is ignored.
        if(PageLifecycle.PAGE_RESUME.equals(lifecycle)){
            cannalInstance.resume();
        }else if(PageLifecycle.PAGE_PAUSE.equals(lifecycle)){
            cannalInstance.pause();
        }else if(PageLifecycle.PAGE_STOP.equals(lifecycle)){
            cannalInstance.stop();
        }else if(PageLifecycle.PAGE_DESTORY.equals(lifecycle)){
            cannalInstance.destroy();
        }
    }
}
