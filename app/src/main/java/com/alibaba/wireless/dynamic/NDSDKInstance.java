/*
 * Represents one rendered page: it holds the Android context, a unique id taken from NDSDKManager,
 * and a data manager created at construction. Rendering goes from render to
 * NDSDKManager.createInstance, which registers this instance and parses the JSON. Afterwards,
 * onRootCreated stores the root component and its host view, and onCreateFinish passes that view
 * to the registered listener. The static initializer starts NDEngine with the application once,
 * when the class is first used.
 */
package com.alibaba.wireless.dynamic;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.dynamic.adapter.HttpDownload;
import com.alibaba.wireless.dynamic.adapter.INDImgLoaderAdapter;
import com.alibaba.wireless.dynamic.data.NDDataManager;
import com.alibaba.wireless.dynamic.dom.DomContext;
import com.alibaba.wireless.dynamic.protocol.DYRenderStrategy;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;
import com.alibaba.wireless.dynamic.utils.NDLogUtils;
import com.alibaba.wireless.util.AppUtil;

/**
 * weex instance ，页面的入口
 *
 */

public class NDSDKInstance implements DomContext {

    Context mContext;
    private WXComponent mRootComp; //组件的第一个节点也是组件的顶层节点
    /**
     * Defaults to 750 and changes only through setInstanceViewPortWidth.
     */
    private int mInstanceViewPortWidth = 750;
    private View mRenderContainer;
    /**
     * Taken from the shared counter at construction, so the first instance in a process gets "1",
     * the next "2", and so on.
     */
    private final String mInstanceId = NDSDKManager.getInstance().generateInstanceId(); //一个页面的唯一实例ID
    private INDRenderListener mRenderListener;
    private NDDataManager mDataManager;

    public NDSDKInstance(Context context){
        init(context);
    }

    public void init(Context context){
        this.mContext = context;
        this.mDataManager = new NDDataManager(this);
    }


    public void render(String jsonStr){
        render(jsonStr,DYRenderStrategy.RENDER_SYNC);
    }

    public void renderByUrl(String url){
        //下载数据
        HttpDownload.download(url, this);
    }

    /**
     * Runs registration and parsing on the caller's thread.
     */
    public void render(String jsonStr, DYRenderStrategy strategy){
            NDSDKManager.getInstance().createInstance(this,jsonStr);
    }

    public void renderByUrl(String componentId, String url){

    }


    /**
     * 把数据放入数据池
     * @param dataStr 数据字符串
     */
    public void refreshData(String dataStr){

        // Any exception from putToDataPool is caught and printed, so bad data strings never
        // propagate to the caller.
        try {
            if(this.mDataManager !=null){
                this.mDataManager.putToDataPool(dataStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public Context getContext() {
        // Only logs; the null context is still returned.
        if(mContext == null)
            NDLogUtils.e("WXSdkInstance mContext == null");
        return mContext;
    }

    @Override
    public Context getUIContext() {
        return mContext;
    }


    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    public int getInstanceViewPortWidth() {
        return mInstanceViewPortWidth;
    }

    public void setInstanceViewPortWidth(int instanceViewPortWidth) {
        mInstanceViewPortWidth = instanceViewPortWidth;
    }


    public int getWeexHeight() {
        // Reports 0 until onRootCreated has set the render container.
        return mRenderContainer == null ? 0 : mRenderContainer.getHeight();
    }


    public int getWeexWidth() {
        return mRenderContainer == null ? 0 : mRenderContainer.getWidth();
    }

    public INDImgLoaderAdapter getImgLoaderAdapter() {
        return NDSDKManager.getInstance().getIWXImgLoaderAdapter();
    }


    public void onRootCreated(WXComponent rootComp) {
        this.mRootComp = rootComp;
        // The root must already have a host view, whose current width and height are passed to
        // setSize.
        this.mRenderContainer = rootComp.getHostView();
        //第一个根节点默认的宽度
        this.setSize(mRenderContainer.getWidth(),mRenderContainer.getHeight());
    }


    public void onCreateFinish() {
        // The listener is notified only when both the context and a listener are set, so
        // registerRenderListener must be called before this; the view passed is null if
        // onRootCreated has not run.
        if (mContext != null && mRenderListener != null) {
            View renderContainer = mRenderContainer;
            mRenderListener.onViewCreated(this, renderContainer);
        }

    }

    public void setSize(int width, int height) {

    }

    public void registerRenderListener(INDRenderListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.mRenderListener = listener;
    }


    public NDDataManager getDataManager() {
        return mDataManager;
    }

    static {
        NDEngine.init(AppUtil.getApplication());
    }

}
