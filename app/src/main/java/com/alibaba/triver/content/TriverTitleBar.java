/*
 * Adapts a title bar view obtained from IPageLoadProxy to the framework's TitleBar interface,
 * forwarding most calls to that view. The constructor gets the view for the app, and attachPage
 * swaps it for the view the proxy returns for the page. attachPage then pushes the view's
 * translucency to the page context and, when the transparent mode is "auto", hooks the page
 * render's scroll events so the bar's alpha follows scroll distance. setTitle either passes a
 * title through or, for an internal image URL, loads the bytes with the app's ResourceLoadPoint
 * and shows the decoded bitmap. onDestroy always tears the view down on the main thread.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.utils.ResourceUtils;
import com.alibaba.wireless.belrevia.Dog;

public class TriverTitleBar implements TitleBar {
    private App mApp;
    private Page mPage;
    private ITitleBar mTitleBar;
    private TriverAppWrapper mTriverAppWrapper;
    /**
     * Divisor used by calAlphaValue, at least 1; it starts at 1 so a call before autoTransparent
     * cannot divide by zero.
     */
    private int mFinalScale = 1;
    private int mFinalMaxScrollHeight;
    /**
     * Three quarters of the max scroll height, e.g. 255 gives 191 and 510 gives 382; set in
     * autoTransparent, where it is only logged.
     */
    private int switchThemePoint;
    /**
     * Running scroll position used for alpha while scrolling: seeded from the render's scrollY,
     * then increased by each callback's dy.
     */
    private int mDelayDy;
    /**
     * Becomes true once a plain title set from JS is applied; while true, plain titles not from JS
     * are ignored.
     */
    private boolean setTitleFromJs = false;

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverTitleBar(Context context, App app){
        this.mApp = app;
        mTriverAppWrapper = new TriverAppWrapper(app);
        mTitleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(context, mTriverAppWrapper);
    }

    public ITitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void attachPage(Page page) {
        mPage = page;
        // mPage must be assigned first, because autoTransparent reads mPage.getRender().
        mTitleBar = RVProxy.get(IPageLoadProxy.class).attachPage(mTitleBar, new TriverPageWrapper(page, mTriverAppWrapper));
        if(page.getPageContext()!=null) {
            page.getPageContext().applyTransparentTitle(mTitleBar.isTranslucent());
        }
        Bundle bundle = page.getStartParams();
        // A view implementing ITransparentTitleView decides "auto" mode by its own setting; any
        // other view uses the "transparentTitle" start parameter.
        if(mTitleBar instanceof ITransparentTitleView){
            if("auto".equals(((ITransparentTitleView) mTitleBar).getTransparentTitle())){
                autoTransparent(bundle);
            }
        } else if("auto".equals(BundleUtils.getString(bundle, "transparentTitle"))){
            autoTransparent(bundle);
        }
    }

    /**
     * Example: scrollDistance 510 gives scale 510/255 = 2; scrollDistance 100 gives 100/255 = 0,
     * which is raised to 1. Each call re-seeds mDelayDy and installs a new scroll callback.
     */
    private void autoTransparent(final Bundle startParams) {
        // cal alpha value
        mFinalMaxScrollHeight = BundleUtils.getInt(startParams, "scrollDistance", 255);// the default value : 255
        mFinalScale = mFinalMaxScrollHeight/255;
        mFinalScale = mFinalScale == 0 ? 1 : mFinalScale;
        switchThemePoint = mFinalMaxScrollHeight*3/4;
        RVLogger.d("TriverTitleBar", "transparentTitleBar finalMaxScrollHeight is " + mFinalMaxScrollHeight+", switchThemePoint is "+switchThemePoint);
        // Initial alpha uses the render's live scrollY, so a page opened already scrolled starts
        // partly opaque.
        mTitleBar.setAlpha(calAlphaValue(mFinalMaxScrollHeight, mFinalScale, false));
        mDelayDy = mPage.getRender().getScrollY();
        mPage.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // dy is a delta, so summing it tracks position without querying the render on
                // every event.
                mDelayDy += dy;
                // set titleBar alpha value
                mTitleBar.setAlpha(calAlphaValue(mFinalMaxScrollHeight, mFinalScale, true));
            }
        });
    }

    @Override
    public View getContent(){
        return mTitleBar.getContentView();
    }

    @Override
    public void setTitle(String title, String icon, String url, String subtitle, boolean fromJs){
        // A non-empty url marks an image title; only internal resources are loaded here, others
        // are passed to the view as a URL.
        if(!TextUtils.isEmpty(url)){
            String onlineHost = BundleUtils.getString(mApp.getStartParams(), "onlineHost");
            if(ResourceUtils.getResourceType(url, onlineHost) != ResourceUtils.ResourceType.INTERNAL){
                mTitleBar.setTitle(title, icon, url, subtitle);
            } else {
                // Relative internal paths are joined to onlineHost before loading.
                if(!url.startsWith(onlineHost)){
                    url = FileUtils.combinePath(onlineHost, url);
                }
                ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(mApp).create();
                Resource resource = resourceLoadPoint.load(
                        ResourceLoadContext.newBuilder().originUrl(url).build()
                );
                // When the resource cannot be loaded the title is left unchanged.
                if(resource != null){
                    byte[] data = resource.getBytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    mTitleBar.setTitle(title, icon, new BitmapDrawable(bitmap), subtitle);
                }
            }
        } else if(!setTitleFromJs || fromJs) {
            setTitleFromJs = fromJs;
            mTitleBar.setTitle(title, icon, url, subtitle);
        }
    }

    @Override
    public void setTitleColor(int color, boolean needRefresh, boolean fns) {

        // ORing with 0xFF000000 forces a fully opaque alpha byte, e.g. 0x00FF0000 becomes
        // 0xFFFF0000, passed as the decimal string "-65536".
        mTitleBar.setTitleBarBgColor(String.valueOf(color | 0xFF000000));

        if (needRefresh) {
            mTitleBar.resetBackground();
        }

        if (fns) {
            mTitleBar.reset();
        }

    }

    @Override
    public void setTransparentTitle(String titleState){
        // Values other than "always", "auto" and "none" change nothing.
        if("always".equals(titleState)) {
            mTitleBar.setTranslucent(true);
        } else if("auto".equals(titleState)){
            mTitleBar.setTranslucent(true);
            autoTransparent(mPage.getStartParams());
        } else if("none".equals(titleState)){
            mTitleBar.setTranslucent(false);
        }
    }

    @Override
    public long getTitleColor() {
        return mTitleBar.getTitleColor();
    }

    @Override
    public Bitmap getImgTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getTransparentTitle() {
        return null;
    }

    @Override
    public void showTitleLoading(boolean show){
        // A view without a loading action ignores the request.
        ILoadingAction loading = mTitleBar.getAction(ILoadingAction.class);
        if(loading != null) {
            if (show) {
                loading.showLoading();
            } else {
                loading.hideLoading();
            }
        }
    }

    @Override
    public void showOptionMenu(boolean show){

    }

    @Override
    public void showBackButton(boolean show){
        if(show){
            mTitleBar.showBackButton();
        } else {
            mTitleBar.hideBackButton();
        }
    }

    @Override
    public void setDivider(View view) {

    }

    @Override
    public View getDivider() {
        return mTitleBar.getDivider();
    }

    @Override
    public void onDestroy(){
        // On a background thread destruction is posted to the main looper, so it completes after
        // this method returns.
        if(Looper.getMainLooper() == Looper.myLooper()){
            mTitleBar.onDestroy();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mTitleBar.onDestroy();
                }
            });
        }
    }

    /**
     * Example with max 510 and scale 2: scrollY 300 gives 150, 600 gives 255, -600 gives 0, -100
     * gives 50. Division happens before abs, and the result never exceeds 255.
     */
    private int calAlphaValue(int finalMaxScrollHeight, int scale, boolean isScroll) {
        int scrollY = isScroll? mDelayDy : mPage.getRender().getScrollY();
        // 滑到最大值
        if (Math.abs(scrollY) >= finalMaxScrollHeight) {
            return (scrollY <= 0 ? 0 : 255);
        }

        return Math.min(255, Math.abs(scrollY/scale));
    }
}
