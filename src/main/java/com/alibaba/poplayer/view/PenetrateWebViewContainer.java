/*
 * Hosts a web view inside an inflated layout that holds a penetrate frame for the web view, a
 * close button and a sando container. Callers set the web view, config, event, activity and event
 * manager, then call displayMe to show the container and notify PopLayer, the page and the
 * listener. removeMe takes the container out of its parent, destroys the web view and frame, ends
 * sando and notifies the same parties, running on the main thread. Pressing the close button
 * removes with isOver false, which asks the event manager to reopen a PopLayer for the attached
 * activity.
 */
package com.alibaba.poplayer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.poplayer.InternalEventManager;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.R;
import com.alibaba.poplayer.exception.PoplayerException;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.sando.SandO;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.WebViewCompat;

import java.lang.ref.WeakReference;

/**
 * The ViewGroup which will contain the WebView we will show.It will not receive touch event(not intercept), PopLayerPenetrateFrame will.
 */
public class PenetrateWebViewContainer extends FrameLayout {
    
    private PopLayerPenetrateFrame mPopLayerView;
    private SandoContainer mSandoContainer;
    private View mBtnClose;
    private IWVWebView mWebView;
    
    private PopLayer.Event mEvent;
    private IConfigItem mConfig;
    /**
     * Held weakly so the container does not keep the activity alive.
     */
    private WeakReference<Activity> mActivityAttachTo;
    private boolean mEmbed;
    
    /**
     * Bound to this container and ended during removal.
     */
    public final SandO sando = new SandO(this);
    
    private InternalEventManager mEventManager; 
    
  /* for event listener */
    public interface OnEventListener {
        public void onPopLayerViewDisplayed();
        public void onPopLayerViewRemoved();
    }
    
    private OnEventListener mEventListener;

    
    public PenetrateWebViewContainer(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public PenetrateWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PenetrateWebViewContainer(Context context) {
        super(context);
        initialize(context);
    }
    
    public PopLayerPenetrateFrame getPopLayerView() {
        return mPopLayerView;
    }
    
    /**
     * Runs from every constructor, so the layout must contain these ids with these view types, or
     * construction throws.
     */
    private void initialize(Context context) {
        inflate(context, R.layout.pop_layer_container, this);
        this.mPopLayerView = (PopLayerPenetrateFrame) findViewById(R.id.poplayer_view);
        //close button
        this.mBtnClose = findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new CloseButtonLsn());
        //sando
        mSandoContainer = (SandoContainer) findViewById(R.id.sando_container);
        mSandoContainer.setPopLayerContainer(this);
        //logger
        PopLayerLog.Logi("PenetrateWebViewContainer.initialize.success?this=%s", this);
    }
    
    /**
     * Throws PoplayerException until setWebView has supplied a web view.
     */
    public void loadUrl(String url) {
        if (mWebView == null) {
            throw new PoplayerException("PenetrateWebViewContainer haven't been setted a webview");
        }
        this.mWebView.loadUrl(url);
    }
    
    /**
     * Get current url in the container.
     * @return loaded url
     */
    public String getUrl() {
        if (mWebView == null) {
            throw new PoplayerException("PenetrateWebViewContainer haven't been setted a webview");
        }
        
        return mWebView.getUrl();
    }
    
    /**
     * Set the WebView we will make it prepared to show and display in our container
     * @param wvWebView the WebView to show
     */
    public void setWebView(IWVWebView wvWebView) {
        // Passing the current instance does nothing, so it is neither initialized nor added twice.
        // A new web view is initialized before it is added, and the old one is only detached from
        // the frame here, not destroyed.
        if (wvWebView != mWebView) {
            initializeWebView(getContext(), wvWebView);
            
            //remove old one
            if (this.mWebView != null) {
                mPopLayerView.removeView((View)this.mWebView);
            }
            
            this.mPopLayerView.addView((View)wvWebView);
            this.mWebView = wvWebView;
            
            PopLayerLog.Logi("PenetrateWebViewContainer.setWebView.success");
        }
    }
    
    public void setEventListener(OnEventListener onEventListener) {
        this.mEventListener = onEventListener;
    }
    
    public IWVWebView getWebView() {
        return this.mWebView;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView(Context context, final IWVWebView wvWebView) {
        WebViewCompat.initialize(context, wvWebView, this);
    }
    
    public void setPenetrateAlpha(int alpha) {
        this.mPopLayerView.setPenetrateAlpha(alpha);
    }
    
    public int getPenetrateAlpha() {
        return this.mPopLayerView.getPenetrateAlpha();
    }

    public void setEmbed(boolean isEmbed) {
        this.mEmbed = isEmbed;
    }
    
    public boolean isEmbed() {
        return this.mEmbed;
    }

    public void removeMe() {
        removeMe(true);
    }

    /**
     * Remove myself from control and parent, on the main thread
     */
    public void removeMe(final boolean isOver) {
        // Compares the current thread with the main looper's thread; from any other thread the
        // work is posted to this view's message queue.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){
            removeMeOnMainThread(isOver);
        }else{
            post(new Runnable() {
                @Override
                public void run() {
                    removeMeOnMainThread(isOver);
                }
            });
        }
    }

    private void removeMeOnMainThread(boolean isOver) {
        try{
            ViewParent parent = getParent();
            // Without a ViewGroup parent nothing is torn down, so a second removeMe after a
            // successful one is a no-op.
            if (parent instanceof ViewGroup) {
            	//load an empty page before destroying the WebView
            	mWebView.loadUrl("about:blank");
                ((ViewGroup) parent).removeView(this);
                // Destruction happens after the container has left the hierarchy, so no further
                // draw reaches the web view.
                WebViewCompat.destroy(mWebView);
                mPopLayerView.destroy();
                this.sando.end();
                if (this.mEventListener != null) {
                    // Locks on the listener object, so this callback cannot interleave with the
                    // displayed callback made under the same lock in displayMe.
                    synchronized(this.mEventListener) {
                        this.mEventListener.onPopLayerViewRemoved();
                    }
                }
                
                PopLayer popLayer = PopLayer.getReference();
                if (popLayer != null) {
                    popLayer.internalNotifyDismissedIfPopLayerView(this);
                }
                
                PopLayerLog.Logi("PenetrateWebViewContainer.removeMe.success");

                //not over yet: let the event manager reopen a PopLayer for the activity
                if (!isOver) {
                    // Needs setEventManager to have been called; getActivity may return null if
                    // the activity was collected. Any exception raised here is logged by the catch
                    // below.
                    mEventManager.reopenPopLayer(getActivity());
                }
            }
        }catch (Throwable throwable) {
            PopLayerLog.dealException("PenetrateWebViewContainer.removeMeOnMainThread", throwable);
        }
    }
    
    /**
     * Show myself to users
     */
    public void displayMe() {
        //Show ourselves
        this.setVisibility(View.VISIBLE);
        // Raises the container above its siblings in the parent so that it draws on top.
        this.bringToFront();
        
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer != null) {
            popLayer.internalNotifyDisplayedIfPopLayerView(this);
        }
        
        // Fires into the page, so setWebView must have been called before displayMe.
        sendEventToZenlaRex("PopLayer.Displayed");
        
        if (this.mEventListener != null) {
            synchronized(this.mEventListener) {
                this.mEventListener.onPopLayerViewDisplayed();
            }
        }
        
        PopLayerLog.Logi("PenetrateWebViewContainer.displayMe.success");
    }
    
    public void showCloseButton(boolean isShown) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        int visiablity = isShown ? VISIBLE : GONE;
        this.mBtnClose.setVisibility(visiablity);
        
        PopLayerLog.Logi("PenetrateWebViewContainer.showCloseButton.show{%s}", isShown);
    }
    
    public void showSandoContainer(boolean isShown) {
        int visiablity = isShown ? VISIBLE : GONE;
        this.mSandoContainer.setVisibility(visiablity);
        
        PopLayerLog.Logi("PenetrateWebViewContainer.showSandoContainer?show=%s", isShown);
    }
    
    public SandoContainer getSandoContainer() {
        return this.mSandoContainer;
    }
    
    public void setConfigItem(IConfigItem itemConfig) {
        this.mConfig = itemConfig;
    }
    
    public void setPopLayerEvent(PopLayer.Event event) {
        this.mEvent = event;
    }
    
    public IConfigItem getConfigItem() {
        return this.mConfig;
    }
    
    public PopLayer.Event getPopLayerEvent() {
        return this.mEvent;
    }
    
    public void setActivity(Activity activity) {
        this.mActivityAttachTo = new WeakReference<Activity>(activity);
    }
    
    /**
     * Returns null before setActivity is called or after the activity has been garbage collected.
     */
    public Activity getActivity() {
        return this.mActivityAttachTo == null ? null : this.mActivityAttachTo.get();
    }    
    
    public void setEventManager(InternalEventManager internalEventManager) {
        this.mEventManager = internalEventManager;
    }
    
    /**
     * A user close is not final: removeMe(false) leads the event manager to reopen a PopLayer for
     * the activity.
     */
    private class CloseButtonLsn implements OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                removeMe(false);
            }
            catch (Throwable throwable) {
                PopLayerLog.dealException("CloseButtonLsn.onClick.fail." + throwable.toString(), throwable);
            }
        }
    }

    /**
     * Use by internal, fire a event in the container page
     *
     * @param eventType type of the event to fire
     */
    private void sendEventToZenlaRex(String eventType) {
        PopLayerLog.Logi("sendEventToZenlaRex eventType:%s.", eventType);
        // Sends the event with no payload.
        getWebView().fireEvent(eventType, null);
    }
    
}
