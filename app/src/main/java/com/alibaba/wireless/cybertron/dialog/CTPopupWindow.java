/*
 * Shows a url-driven popup as a Dialog. startShow picks a PopupContainer through the layout
 * adapter, reads placement and size from the url's query string in initView, then renders the url
 * and shows the dialog once the container reports success. A static set of ids, built from the
 * Activity's class, the Activity hash and the url hash, stops the same popup from being shown
 * twice at once; show adds the id, and dismiss and destroy remove it. An optional duration
 * schedules an automatic dismiss through a main-looper Handler, and start, show and dismiss events
 * are reported through DataTrack.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.api.e;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import popwindow.cybert.DefaultLayoutAdapter;
import popwindow.cybert.PopupLayoutAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PopupWindowLog;

import logging.GlobalFlags;

import ui.dimen.SystemUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CTPopupWindow extends Dialog {
    /**
     * When InstrumentAPI.support reports this flag for a method's index string, that method defers
     * to surgeon$dispatch instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * initView matches the url's orientation value against these constant names with valueOf, so
     * renaming a constant changes which query values are accepted.
     */
    public enum Orientation {
        fromBottom,
        fromTop,
        fromLeft,
        fromRight
    }
    /**
     * Returning false makes show return without showing the popup or recording its id.
     */
    public interface BeforeShowListener {
        boolean checkBeforeShow();
    }

    /**
     * Timeout messages carry this dialog as their obj, which lets removeCallbacksAndMessages(this)
     * cancel them.
     */
    private static final int MSG_TIMEOUT = 0;
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so an unset side fills its axis.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private Orientation orientation = Orientation.fromBottom;
    private ViewGroup mRoot;
    private String mUrl;
    private Activity mActivity;
    private String mUUid;
    /**
     * Shared by all instances: it holds the ids of popups now showing, so a second instance with
     * the same Activity and url is refused by show until the first is dismissed or destroyed.
     */
    private static Set<String> mShownPopups = new HashSet<>();
    private PopupLayoutAdapter mLayoutAdapter;
    /**
     * renderSuccess reuses these params for the rendered view, so initView or layout must build
     * them before rendering completes.
     */
    private ViewGroup.LayoutParams params;
    private PopupContainer mContainer;
    public long startShowTimeStamp;
    private BeforeShowListener beforeShowListener;
    /**
     * Bound to the main looper, so the timeout's dismiss runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public boolean handleMessage(Message msg) {
            if(InstrumentAPI.support($surgeonFlag, "1")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, msg});
            }
            switch (msg.what) {
                case MSG_TIMEOUT:
                    dismiss();
                    return true;
            }
            return false;
        }
    });

    /**
     * Seconds until an automatic dismiss; zero or a negative value disables it.
     */
    private int mPendingCloseTime = -1;

    public CTPopupWindow(@NonNull Activity context, String url) {
        super(context, R.style.base_ct_popupwindow);
        mActivity = context;
        mUrl = url;
        // The url must be non-null because its hashCode is taken. For example, an Activity of
        // class com.example.MainActivity with hash 42 and a url hashing to 7 gives
        // "com.example.MainActivity:42:CTPopupWindow:7".
        mUUid = mActivity.getClass().getCanonicalName() + ":" + mActivity.hashCode() + ":CTPopupWindow:" + mUrl.hashCode();
    }

    /**
     * Reads the orientation, width, height and duration query parameters. An unknown orientation
     * name keeps the current orientation.
     */
    private void initView() {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        Uri uri = Uri.parse(mUrl);
        if (!TextUtils.isEmpty(uri.getQueryParameter("orientation"))) {
            try {
                orientation = Orientation.valueOf(uri.getQueryParameter("orientation"));
            } catch (IllegalArgumentException e) {
            }
        }
        mWidth = readSideLen("width", uri);
        mHeight = readSideLen("height", uri);

        if (!TextUtils.isEmpty(uri.getQueryParameter("duration"))){
            // A non-numeric duration is ignored and the current close time is kept.
            try {
                mPendingCloseTime = Integer.parseInt(uri.getQueryParameter("duration"));
            } catch (NumberFormatException e) {
            }
        }

        // Each orientation sets the window gravity and its matching animation style.
        if (orientation == Orientation.fromBottom) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_bottom);
        } else if (orientation == Orientation.fromTop) {
            getWindow().setGravity(Gravity.TOP);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_top);
        } else if (orientation == Orientation.fromLeft) {
            getWindow().setGravity(Gravity.LEFT);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_left);
        } else if (orientation == Orientation.fromRight) {
            getWindow().setGravity(Gravity.RIGHT);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_right);
        }
        // The same width and height go to the content view's params and to the window attributes,
        // so -1 makes both fill the screen along that axis.
        params = new ViewGroup.LayoutParams(mWidth, mHeight);
        View contentView = getRootView();
        contentView.setLayoutParams(params);
        setContentView(contentView);
        // A touch outside cancels the dialog, and cancelling goes through the dismiss override
        // below.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = mWidth;
        attributes.height = mHeight;
        getWindow().setAttributes(attributes);
    }

    public static CTPopupWindow newInstance(Activity activity, String url){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (CTPopupWindow) $surgeonFlag.surgeon$dispatch("1", new Object[]{activity, url});
        }
        return new CTPopupWindow(activity, url);
    }

    private int readSideLen(String sideName, Uri uri) {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, sideName, uri});
        }
        // A ratio parameter takes precedence over a plain size, and -1 is returned when neither
        // parameter is given or neither can be used.
        int sideLen = -1;
        String ratioKey = e.c(sideName, "Ratio");
        if (!TextUtils.isEmpty(uri.getQueryParameter(ratioKey))) {
            String ratio = uri.getQueryParameter(ratioKey);
            float ratioFloat;
            try {
                ratioFloat = Float.parseFloat(ratio);
                // Ratios outside (0, 1] become 1.0. For example, heightRatio=0.5 on a screen whose
                // larger side is 2000 px gives 1000, while 1.5 gives the full 2000.
                if (ratioFloat > 1 || ratioFloat <= 0)
                    ratioFloat = 1.0f;
                if ("height".equals(sideName)) {
                    sideLen = (int) (ratioFloat * SystemUtil.getMaxScreenPixels(AppUtil.getApplication()));
                } else {
                    // Width is scaled against the smaller screen dimension, height against the
                    // larger.
                    sideLen = (int) (ratioFloat * SystemUtil.getMinScreenPixels(AppUtil.getApplication()));
                }
            } catch (NumberFormatException e) {
            }
        } else if (!TextUtils.isEmpty(uri.getQueryParameter(sideName))) {
            String size = uri.getQueryParameter(sideName);
            // "fullscreen" keeps -1; any other value goes to SystemUtil.parseSize, with 0 as its
            // fallback argument.
            if (!"fullscreen".equals(size)) {
                String sizeKey = e.c(size, "ap");
                sideLen = SystemUtil.parseSize(AppUtil.getApplication(), sizeKey, 0);
            }
        }
        return sideLen;
    }

    public CTPopupWindow addOnShowListener(DialogInterface.OnShowListener listener) {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            return (CTPopupWindow) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, listener});
        }
        setOnShowListener(listener);
        return this;
    }

    /**
     * Takes effect only after startShow has created mContainer; earlier calls just return this.
     */
    public CTPopupWindow background(IWVWebView webView) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            return (CTPopupWindow) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, webView});
        }
        if (mContainer != null) {
            mContainer.setBackWebView(webView);
        }
        return this;
    }

    /**
     * Releases the container, cancels any pending timeout and frees the shown id, so the same
     * Activity and url can be shown again.
     */
    public void destroy(){
        if(InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        if (mContainer != null){
            mContainer.destroy();
            mContainer = null;
        }
        mHandler.removeCallbacksAndMessages(this);
        setOnShowListener(null);
        mShownPopups.remove(mUUid);
    }

    @Override
    public void dismiss() {
        if(InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The id is removed before the finishing check, so it is freed even when super.dismiss is
        // skipped, and the finally block always runs destroy.
        try {
            mShownPopups.remove(mUUid);
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
                return;
            if (mContainer != null) {
                mContainer.onDismiss();
            }
            super.dismiss();
            Map<String, String> arg = new HashMap<>();
            arg.put("url", mUrl);
            // "type" is "cybert" for a CybertPopupContainer and "web" otherwise; it is read before
            // destroy clears mContainer.
            arg.put("type", mContainer instanceof CybertPopupContainer ? "cybert" : "web");
            DataTrack.getInstance().customEvent("", "AMPopManagerDidDismiss", arg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            destroy();
        }
    }

    /**
     * A duration query parameter, read later by initView, replaces the value set here.
     */
    @Deprecated
    public CTPopupWindow duration(int second) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            return (CTPopupWindow) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, second});
        }
        mPendingCloseTime = second;
        return this;
    }

    /**
     * Creates a FrameLayout on the Activity lazily unless setRootView supplied one; initView and
     * renderSuccess both use this view.
     */
    public ViewGroup getRootView() {
        if(InstrumentAPI.support($surgeonFlag, "13")) {
            return (ViewGroup) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        if (mRoot == null)
            mRoot = new FrameLayout(mActivity);
        return mRoot;
    }

    /**
     * Top and bottom placements fill the width and use the given height, while left and right fill
     * the height and use the given width. A null orientation leaves the stored orientation and
     * sizes unchanged.
     */
    public CTPopupWindow layout(Orientation orientation, int width, int height) {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            return (CTPopupWindow) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, orientation, Integer.valueOf(width), Integer.valueOf(height)});
        }
        if (orientation != null)
            this.orientation = orientation;
        if (orientation == Orientation.fromBottom) {
            mWidth = -1;
            mHeight = height;
        } else if (orientation == Orientation.fromTop) {
            mWidth = -1;
            mHeight = height;
        } else if (orientation == Orientation.fromLeft) {
            mWidth = width;
            mHeight = -1;
        } else if (orientation == Orientation.fromRight) {
            mWidth = width;
            mHeight = -1;
        }
        params = new ViewGroup.LayoutParams(mWidth, mHeight);
        return this;
    }

    public CTPopupWindow setBeforeShowListener(BeforeShowListener beforeShowListener) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            return (CTPopupWindow) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, beforeShowListener});
        }
        this.beforeShowListener = beforeShowListener;
        return this;
    }

    /**
     * Binds the adapter back to this window, so a null adapter throws; startShow installs a
     * DefaultLayoutAdapter when none was set.
     */
    public void setLayoutAdapter(PopupLayoutAdapter layoutAdapter) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, layoutAdapter});
            return;
        }
        mLayoutAdapter = layoutAdapter;
        mLayoutAdapter.setPopupWindow(this);
    }

    public void setRootView(ViewGroup root) {
        if(InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, root});
            return;
        }
        mRoot = root;
    }

    @Override
    public void show() {
        if(InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        try {
            // The guards run in order: a finishing Activity, then an id already shown, then the
            // before-show check, and any of them returns silently.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
                return;
            if (mShownPopups.contains(mUUid))
                return;
            if (beforeShowListener != null && !beforeShowListener.checkBeforeShow())
                return;
            if (mContainer != null) {
                mContainer.onShow();
            }
            // The id is recorded before super.show, so a later call for the same Activity and url
            // is refused.
            mShownPopups.add(mUUid);
            super.show();
            if (mPendingCloseTime > 0) {
                // A pending timeout is cleared first, so re-showing restarts the countdown; for
                // example, a duration of 3 posts the message 3000 ms later.
                mHandler.removeCallbacksAndMessages(this);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, this), mPendingCloseTime * 1000);
            }
            Map<String, String> arg = new HashMap<>();
            arg.put("url", mUrl);
            arg.put("type", mContainer instanceof CybertPopupContainer ? "cybert" : "web");
            DataTrack.getInstance().customEvent("", "AMPopManagerDidShow", arg);
        } catch (Exception e) {
            e.printStackTrace();
            // When GlobalFlags.isDebuggable() is true the exception is rethrown; otherwise it is
            // only printed.
            if (GlobalFlags.isDebuggable()) {
                throw e;
            }
        }
    }

    public void startShow(){
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Off the main thread, only debuggable builds throw; other builds carry on.
        if (Looper.myLooper() != Looper.getMainLooper() && GlobalFlags.isDebuggable())
            throw new RuntimeException("current thread must be main thread");
        Uri uri = Uri.parse(mUrl);
        if (mLayoutAdapter == null) {
            setLayoutAdapter(new DefaultLayoutAdapter());
        }
        // The adapter chooses the container type from the parsed uri.
        mContainer = mLayoutAdapter.
                createContainer(mActivity, mLayoutAdapter.getContainerType(uri), uri);
        startShowTimeStamp = System.currentTimeMillis();

        // A finishing Activity stops here, after the container has been created but before
        // initView, listener registration and rendering.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
            return;
        // initView must run before rendering, because renderSuccess applies the params it builds.
        initView();

        mContainer.registerListener(new PopupContainer.IRenderListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void renderSuccess(View view) {
                if(InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                ViewGroup contentView = getRootView();
                if (contentView != null) {
                    // Any previous content is replaced by the rendered view.
                    contentView.removeAllViews();
                    view.setLayoutParams(params);
                    contentView.addView(view);
                    // With display=true the view is attached but not shown, which leaves showing
                    // to a later caller.
                    if (!uri.getBooleanQueryParameter("display", false))
                        show();
                }
                Map<String, String> map = new HashMap<>();
                map.put("url", mUrl);
                map.put("activity", mActivity.getLocalClassName());
                PopupWindowLog.reportPopupSuccess();
            }

            @Override
            public void renderError(String error) {
                if(InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, error});
                    return;
                }
                // A render error dismisses the dialog, and that dismiss also frees the id and
                // container through destroy.
                dismiss();
                Map<String, String> errorInfo = new HashMap<>();
                errorInfo.put("url", mUrl);
                errorInfo.put("activity", mActivity.getLocalClassName());
                PopupWindowLog.reportPopupFailed();
            }
        });
        mContainer.renderByUrl(mUrl);
        Map<String, String> arg = new HashMap<>();
        arg.put("url", mUrl);
        arg.put("type", mContainer instanceof CybertPopupContainer ? "cybert" : "web");
        // The start event is logged once rendering has been requested, so "type" reflects the
        // container the adapter chose.
        DataTrack.getInstance().customEvent("", "AMPopManagerStartShow", arg);
    }
}
