/*
 * A header bar component for the message container that stacks an optional status-bar spacer and a
 * HeaderWidget title bar in a vertical LinearLayout, and returns that layout as its UI view.
 * componentWillMount reads the runtime context and params, builds the layout, hides or adopts the
 * activity's action bar, and applies the initial props through update; later props and
 * NotifyEvents go through the same setters. Each setter skips null or empty input and, off the
 * main looper, hands the widget call to MDCUtil.post instead of touching views directly. Header
 * click BubbleEvents carrying an Action are turned into URL navigation or back presses, and
 * "custom" actions are renamed during intercept.
 */
package com.taobao.message.container.ui.component.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.legacy.widget.Space;

import com.taobao.android.nav.Nav;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.tao.util.SystemBarDecorator;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered under NAME with register and preload set in the export annotation.
 */
@ExportComponent(name = HeaderComponent.NAME, register = true, preload = true)
public class HeaderComponent extends AbsComponent<HeaderContract.Props> implements HeaderContract.Interface {

    /**
     * Log tag used when a left-click link action carries an unusable URL.
     */
    public static final String TAG = "HeaderComponent";

    /**
     * Name returned by getName.
     */
    public static final String NAME = "component.key.base.naviBar";

    /**
     * Created by the Context constructor or lazily in onCreate; every other method assumes it is
     * non-null.
     */
    private HeaderWidget mWidget;
    /**
     * Root view returned by getUIView; the immersive background setters paint this layout, so
     * their color also covers the status-bar spacer.
     */
    private LinearLayout mLinearLayout;
    /**
     * Assigned in componentWillMount from the runtime context; handleEvent casts it to Activity,
     * so events must arrive after mount.
     */
    private Context mContext;
    /**
     * Runtime params that nav merges into every outgoing URL via URLUtil.bindParamWith$.
     */
    private Bundle mClientParam;


    public HeaderComponent() {
    }

    public HeaderComponent(Context context) {
        this.mWidget = new HeaderWidget(context);
    }

    /**
     * Left clicks always end in navigation or a back press unless the Action is a link with a bad
     * URL or has another type; other header clicks only ever navigate, and anything not handled
     * here goes to the base handler.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        switch (event.name) {
            case "event.header.left.click":
                // A null object or a non-Action object is treated as plain back navigation.
                if(event.object != null && event.object instanceof Action){
                    Action action = (Action) event.object;
                    if("link".equals(action.actionType)){
                        // Only absolute http or https URLs are navigated; an empty value or
                        // another scheme is logged and the event falls through to
                        // super.handleEvent.
                        if (!TextUtils.isEmpty(action.actionValue) && (action.actionValue.startsWith("http://") || action.actionValue.startsWith("https://"))) {
                            nav(action.actionValue);
                            return true;
                        } else {
                            MessageLog.e(TAG, "actionValue is invalid!!!");
                        }
                    }else if("back".equals(action.actionType)){
                        ((Activity) mContext).onBackPressed();
                        return true;
                    }
                    // Reached for a link with an invalid URL or an action type other than link or
                    // back, so those events are passed on to the base handler rather than
                    // consumed.
                    break;
                }else {
                    ((Activity) mContext).onBackPressed();
                }
                // Only the non-Action branch reaches this return, after onBackPressed.
                return true;
            case "event.header.right.click":
            case "event.header.title.click":
            case "event.header.subTitle.click":
            case "event.header.more.click":
                // Unlike the left button there is no back fallback here, so a missing Action or a
                // non-link Action is passed to the base handler.
                if(event.object != null && event.object instanceof Action){
                    Action action = (Action) event.object;
                    if("link".equals(action.actionType)){
                        if (!TextUtils.isEmpty(action.actionValue) && (action.actionValue.startsWith("http://") || action.actionValue.startsWith("https://"))) {
                            nav(action.actionValue);
                            return true;
                        }
                    }
                }
                break;
        }
        return super.handleEvent(event);
    }

    /**
     * Starts navigation to the URL with mClientParam bound into it; a requestCode query parameter
     * decides which of the two call sequences runs.
     */
    private void nav(String onClickUrl) {
        Uri uri = Uri.parse(onClickUrl);
        String requestCode = uri.getQueryParameter("requestCode");
        Nav nav;
        // The requestCode must be present and pass MDCUtil.isInteger; for a URL whose query has
        // requestCode=7 the value 7 is passed to nav.a before nav.e, while a missing or
        // non-numeric value skips nav.a.
        if (!TextUtils.isEmpty(requestCode) && MDCUtil.isInteger(requestCode)) {
            nav = new Nav(mContext);
            nav.a(Integer.valueOf(requestCode));
            // The full original URL, requestCode included, is what gets the client params bound to
            // it.
            nav.e(URLUtil.bindParamWith$(onClickUrl, mClientParam));
        } else {
            nav = new Nav(mContext);
            nav.e(URLUtil.bindParamWith$(onClickUrl, mClientParam));
        }
    }

    /**
     * Runs before the base intercept so that a "custom" Action on any of the five header click
     * events is re-labelled with its actionValue.
     */
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        switch (event.name){
            case "event.header.left.click":
            case "event.header.right.click":
            case "event.header.title.click":
            case "event.header.subTitle.click":
            case "event.header.more.click":
                if(event.object != null && event.object instanceof Action){
                    Action action = (Action) event.object;
                    if("custom".equals(action.actionType)){
                        // The event keeps its object but now travels under the custom name, so it
                        // no longer matches the header click cases in handleEvent.
                        event.name = action.actionValue;
                    }
                }
                break;
            default:break;
        }
        return super.intercept(event);
    }

    /**
     * Builds the view tree once; mWidget must already exist, which the Context constructor or
     * onCreate ensures.
     */
    @Override
    public void componentWillMount(HeaderContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        mClientParam = getRuntimeContext().getParam();
        this.mLinearLayout = new LinearLayout(mContext);
        this.mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Adopting the support action bar needs both the prop and an AppCompatActivity; otherwise
        // the header is drawn inside this layout.
        boolean isUseActionBar = props.isUseActionBar() && mContext instanceof AppCompatActivity;
        if (isUseActionBar) {
            mWidget.init(mContext, props.isTitleInCenter(), props.isUseDivideLine());
            mWidget.setActionBar(((AppCompatActivity) mContext).getSupportActionBar());
        } else {
            mWidget.init(mContext, props.isTitleInCenter(), props.isUseDivideLine());
            if (mContext instanceof AppCompatActivity) {
                ActionBar ac = ((AppCompatActivity) mContext).getSupportActionBar();
                if (ac != null) {
                    // When the header draws its own bar, any system action bar is hidden so the
                    // title does not appear twice.
                    ac.hide();
                }
            } else {
                // A non-AppCompat context is cast to Activity here, so the runtime context must be
                // an Activity.
                android.app.ActionBar ac = ((Activity) mContext).getActionBar();
                if (ac != null) {
                    ac.hide();
                }
            }
        }
        // The spacer has the status bar's height, keeping the title bar below the status bar when
        // the layout is drawn behind it.
        if (!isUseActionBar) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.height = SizeUtil.getStatusBarHeight(mContext);
            Space space = new Space(mContext);
            mLinearLayout.addView(space, lp);
        }
        View titleBarView = mWidget.getCustomView();
        // A view may have only one parent in Android, so the custom view is detached first;
        // addView would throw if it were still attached elsewhere, for example after a second
        // mount.
        ViewParent parent = titleBarView.getParent();
        if (null != parent) {
            ((ViewGroup) parent).removeView(mWidget.getCustomView());
        }
        // The title bar height is CompatWXViewUtil.getRealPxByWidth(100) truncated to int by
        // intValue.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Float.valueOf(CompatWXViewUtil.getRealPxByWidth(100)).intValue());
        mLinearLayout.addView(mWidget.getCustomView(), lp1);
        // Lets the widget send its click events back through this component's intercept and
        // handleEvent.
        mWidget.setDispatchParent(this);
        update(props);
    }

    /**
     * Applies every prop field; each setter ignores null or empty values, so absent fields leave
     * the current header state unchanged rather than clearing it.
     */
    private void update(HeaderContract.Props props) {
        if (null != props) {
            setLeftItem(props.getLeft());
            setRightItem(props.getRight());
            setMoreItem(props.getMore());
            setTitle(props.getTitle());
            setSubTitle(props.getSubTitle());
            setFontColor(props.getFontColor());
            setBackgroundColor(props.getBgColor());
            setBackgroundColorWithImmersive(props.getBgColorImmersive());
            // Visibility is boxed so that an absent value leaves the current visibility as it is.
            if(props.getVisible() != null){
                setVisibility(props.getVisible());
            }
        }
    }

    @Override
    public void componentWillReceiveProps(HeaderContract.Props props) {
        super.componentWillReceiveProps(props);
        update(props);
    }

    @Override
    public void onCreate(RuntimeContext context) {
        super.onCreate(context);
        if (this.mWidget == null) {
            this.mWidget = new HeaderWidget(context.getContext());
        }
    }

    /**
     * Each ".set" event updates one header part; events whose object has the wrong type are
     * ignored.
     */
    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        switch (event.name) {
            case "event.header.left.set":
                if(event.object instanceof DynamicViewVO){
                    setLeftItem((DynamicViewVO) event.object);
                }
                break;
            case "event.header.right.set":
                if(event.object instanceof DynamicViewVO){
                    setRightItem((DynamicViewVO) event.object);
                }
                break;
            case "event.header.more.set":
                if(event.object instanceof DynamicViewVO){
                    setMoreItem((DynamicViewVO) event.object);
                }
                break;
            case "event.header.title.set":
                if(event.object instanceof DynamicViewVO){
                    setTitle((DynamicViewVO) event.object);
                }
                break;
            case "event.header.subTitle.set":
                if(event.object instanceof DynamicViewVO){
                    setSubTitle((DynamicViewVO) event.object);
                }
                break;
            case "event.header.bgDrawable.set":
                if(event.object instanceof Drawable){
                    setBackground((Drawable) event.object);
                }
                break;
            case "event.header.bgDrawableImsv.set":
                if(event.object instanceof Drawable){
                    setBackgroundWithImmersive((Drawable) event.object);
                }
                break;
            case "event.header.fontColor.set":
                // A null object falls back to strArg0; otherwise the object is cast to String.
                setFontColor(event.object == null ? event.strArg0 : (String) event.object);
                break;
            case "event.header.bgColor.set":
                setBackgroundColor(event.object == null ? event.strArg0 : (String) event.object);
                break;
            case "event.header.bgColorImsv.set":
                setBackgroundColorWithImmersive(event.object == null ? event.strArg0 : (String) event.object);
                break;
            case "event.header.visible.set":
                // A null object falls back to intArg0; otherwise the object is unboxed from
                // Integer.
                setVisibility(event.object == null ? event.intArg0 : (Integer) event.object);
                break;
            default:break;
        }
    }

    @Override
    public DynamicViewVO getItemVO(String type) {
        return mWidget.getItemVO(type);
    }

    @Override
    @Nullable
    public View getItemView(String type) {
        return mWidget.getItemView(type);
    }

    /**
     * 获取快照,需要保存的数据
     */
    @Override
    public Map<String, Object> getSnapshot() {
        // Always holds exactly these five keys; a value is whatever the widget returns for that
        // type and may be null, which HashMap accepts.
        Map<String, Object> snapShot = new HashMap<String, Object>();
        DynamicViewVO vo = mWidget.getItemVO("title");
        snapShot.put("title", vo);
        vo = mWidget.getItemVO("subtitle");
        snapShot.put("subtitle", vo);
        vo = mWidget.getItemVO("left");
        snapShot.put("left", vo);
        vo = mWidget.getItemVO("right");
        snapShot.put("right", vo);
        vo = mWidget.getItemVO("more");
        snapShot.put("more", vo);
        return snapShot;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mLinearLayout;
    }

    @Override
    public boolean isActionBar() {
        return mWidget.isActionBar();
    }

    @Override
    public void setBackground(Drawable background) {
        if (null == background) {
            return;
        }
        // Every setter below uses the same check: calls from another thread are posted via
        // MDCUtil.post, calls already on the main thread run immediately.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setBackground(background));
        } else {
            mWidget.setBackground(background);
        }
    }

    @Override
    public void setBackgroundWithImmersive(Drawable background) {
        if (null == background) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> ViewCompat.setBackground(mLinearLayout, background));
        } else {
            ViewCompat.setBackground(mLinearLayout, background);
        }
    }

    @Override
    public void setBackgroundColor(String bgColor) {
        if (TextUtils.isEmpty(bgColor)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setBackgroundColor(bgColor));
        } else {
            mWidget.setBackgroundColor(bgColor);
        }
    }

    @Override
    public void setBackgroundColorWithImmersive(String bgColorImmersive) {
        if (TextUtils.isEmpty(bgColorImmersive)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as a missing "#"; when posted, that throw happens inside the posted task, not in
            // this call.
            MDCUtil.post(() -> mLinearLayout.setBackgroundColor(Color.parseColor(bgColorImmersive)));
        } else {
            mLinearLayout.setBackgroundColor(Color.parseColor(bgColorImmersive));
        }
    }

    @Override
    public void setFontColor(String fontColor) {
        if(TextUtils.isEmpty(fontColor)){
            return;
        }
        if(Looper.getMainLooper() != Looper.myLooper()){
            MDCUtil.post(() -> mWidget.setFontColor(fontColor));
        }else {
            mWidget.setFontColor(fontColor);
        }
    }

    @Override
    public void setLeftItem(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setLeftItem(vo));
        } else {
            mWidget.setLeftItem(vo);
        }
    }

    @Override
    public void setMoreItem(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setMoreItem(vo));
        } else {
            mWidget.setMoreItem(vo);
        }
    }

    @Override
    public void setRightItem(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setRightItem(vo));
        } else {
            mWidget.setRightItem(vo);
        }
    }

    /**
     * Only "dark" and "light" change anything; any other value, including null, is ignored, and a
     * new SystemBarDecorator is built on each call.
     */
    @Override
    public void setStatusFontColor(String color) {
        SystemBarDecorator systemBarDecorator = new SystemBarDecorator(getRuntimeContext().getContext());
        if("dark".equals(color)){
            systemBarDecorator.a(true);
        } else if("light".equals(color)){
            systemBarDecorator.a(false);
        }
    }

    @Override
    public void setSubTitle(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setSubTitle(vo));
        } else {
            mWidget.setSubTitle(vo);
        }
    }

    @Override
    public void setTips(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setTips(vo));
        } else {
            mWidget.setTips(vo);
        }
    }

    @Override
    public void setTitle(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setTitle(vo));
        } else {
            mWidget.setTitle(vo);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Unlike the other setters there is no input check, so any int is forwarded to the widget.
        if(Looper.getMainLooper() != Looper.myLooper()){
            MDCUtil.post(() -> mWidget.setVisibility(visibility));
        }else {
            mWidget.setVisibility(visibility);
        }
    }

    /**
     * The update methods keep the same null guard and thread check as the set methods and differ
     * only in the widget method they call.
     */
    @Override
    public void updateLeftItem(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateLeftItem(vo));
        } else {
            mWidget.updateLeftItem(vo);
        }
    }

    @Override
    public void updateMoreItem(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateMoreItem(vo));
        } else {
            mWidget.updateMoreItem(vo);
        }
    }

    @Override
    public void updateRightItem(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateRightItem(vo));
        } else {
            mWidget.updateRightItem(vo);
        }
    }

    @Override
    public void updateSubTitle(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateSubTitle(vo));
        } else {
            mWidget.updateSubTitle(vo);
        }
    }

    @Override
    public void updateTitle(DynamicViewVO vo) {
        if (null == vo) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateTitle(vo));
        } else {
            mWidget.updateTitle(vo);
        }
    }
}
