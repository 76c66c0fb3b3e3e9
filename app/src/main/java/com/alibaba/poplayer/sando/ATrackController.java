/*
 * Abstract base for a controller that builds a view of type T and holds the settings it is
 * attached with: group id, threshold, keep-alive flag and target view id. A subclass implements
 * createView and must then call onViewCreated, which stores the view, marks it created and tells
 * the registered listener whether the save worked. The container is held only weakly, so
 * getViewContainer can return null once it is collected. fireEvent sends a local broadcast tagged
 * with this controller's group id, and onReceiveEvent is left for subclasses to handle incoming
 * events.
 */
package com.alibaba.poplayer.sando;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.poplayer.utils.PopLayerLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class ATrackController<T extends View> {

    public interface CreateViewListener{
        void onViewCreated(ATrackController atc);
        void onException(ATrackController atc, String errorMsg);
    }

    private boolean mKeepAlive;
    private String mGroupId;
    private double mModelThreshold;
    private int mTargetViewId;
    /**
     * Atomic so that isViewCreated sees the flag set in onViewCreated even when the two run on
     * different threads.
     */
    private AtomicBoolean mIsViewCreated = new AtomicBoolean(false);

    private CreateViewListener mCreateViewListener;

    protected T mView;
    private WeakReference<View> mViewContainer;

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }
    public void setModelThreshold(double m){
        mModelThreshold = m;
    }

    public void setKeepAlive(boolean keepAlive) {
        mKeepAlive = keepAlive;
    }

    public final void registerCreateViewListener(CreateViewListener listener){
        mCreateViewListener = listener;
    }

    /**
     * 使用者必须回调这个方法去告知框架，VIEW已经被创建，并保存创建的View。
     * @param view 创建的View
     */
    protected final void onViewCreated(T view){
        mView = view;
        // The flag is set before the null check, so isViewCreated returns true even when view is
        // null; in that case the listener gets onException with "save fail" instead of
        // onViewCreated.
        mIsViewCreated.set(true);
        if(mCreateViewListener != null){
            if(mView == null){
                mCreateViewListener.onException(this, "save fail");
            }else {
                mCreateViewListener.onViewCreated(this);
            }
        }
    }

    public View getViewContainer() {
        return mViewContainer == null ? null : mViewContainer.get();
    }

    public void setViewContainer(View view) {
        // Only a weak reference is kept, so this controller does not keep the container alive.
        mViewContainer = new WeakReference<View>(view);
    }

    public String getGroupId() {
        return mGroupId;
    }
    public double getModelThreshold() {
        return mModelThreshold;
    }
    public boolean isKeepAlive() {
        return mKeepAlive;
    }

    public boolean isViewCreated(){
        return mIsViewCreated.get();
    }

    public int getTargetViewId() {
        return mTargetViewId;
    }

    public void setTargetViewId(int targetViewId) {
        mTargetViewId = targetViewId;
    }

    public T getView() {
        return mView;
    }

    public abstract void createView(Context context, JSONObject attrs, int width, int height);

    public abstract void onViewAdded(Context context);

    public abstract void onViewRemoved(Context context);

    public abstract void destroyView();

    public abstract void onReceiveEvent(Context context, String groupId, String eventName);

    /**
     * Any failure here, such as a null context, is caught and logged rather than thrown to the
     * caller.
     */
    protected final void fireEvent(Context context, String eventName, String params){
        try{
            Intent intent = new Intent("com.alibaba.poplayer.sando.TrackManager.Info");
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("eventName", eventName);
            intent.putExtra("params", params);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }catch (Throwable t){
            PopLayerLog.dealException("TrackController.fireEvent error.",  t);
        }
    }

    @Override
    public String toString() {
        // The group id is wrapped in single quotes; the target view id and the view are not
        // included.
        return "ATrackController{" +
                "mKeepAlive=" + mKeepAlive +
                ", mGroupId='" + mGroupId + '\'' +
                ", mModelThreshold=" + mModelThreshold +
                '}';
    }
}
