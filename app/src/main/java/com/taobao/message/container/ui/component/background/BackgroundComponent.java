/*
 * Paints the parent component's root view with a solid color, a two-color gradient or images, and
 * drives an error view inside its own inflated layout. Props reach update on mount and on every
 * props change, while named notify events and the action bridge call the same setters directly.
 * The layout is inflated asynchronously in onCreate, and synchronously in componentWillMount if
 * the async result has not arrived yet; whichever view lands first is kept. The setters need both
 * mRootView and mView, so they work only after componentWillMount has run. Color and image-URL
 * strings set through the string setters are recorded in a snapshot map.
 */
package com.taobao.message.container.ui.component.background;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicView;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: Background component
 */
@ExportComponent(name = BackgroundComponent.NAME, preload = true, register = true)
public class BackgroundComponent extends AbsComponent<BackgroundContract.Props> implements BackgroundContract.Interface{

    public static final String NAME = "component.key.base.bg";

    /**
     * Inflated background layout holding the back and fore image views and the error layout; it is
     * assigned once, by whichever of the two inflation paths finishes first.
     */
    private View mView;
    /**
     * The parent's UI view; every color and gradient goes onto it rather than onto mView.
     */
    private ViewGroup mRootView;
    /**
     * Last string values set, under the keys "background", "backImage" and "foreImage";
     * getSnapshot returns this map as it is.
     */
    private Map<String, Object> mSnapshot = new HashMap<>(3);

    /**
     * Called when the asynchronous inflation of the background layout finishes.
     */
    private void onPreRender(View view, int i, ViewGroup viewGroup){
        // A null result is only logged; mView stays null and componentWillMount inflates
        // synchronously instead.
        if(null == view){
            MessageLog.e("mdc_perf_tag", "bg preRender null");
        }
        // If componentWillMount already inflated synchronously, the late async view is dropped so
        // the mounted one is not replaced.
        if(mView == null){
            mView = view;
        }
    }

    @Override
    public void componentWillMount(BackgroundContract.Props props) {
        super.componentWillMount(props);
        // Must be set before update, since every setter writes to the parent's view.
        mRootView = (ViewGroup)getParent().getUIView();
        if(mView == null){
            mView = LayoutInflater.from(getRuntimeContext().getContext()).inflate(R.layout.msg_opensdk_bg, mRootView, false);
        }
        update(props);
    }

    @Override
    public void componentWillReceiveProps(BackgroundContract.Props props) {
        super.componentWillReceiveProps(props);
        update(props);
    }

    /**
     * Only one source is applied per call, in the order image URL, gradient, color, so props with
     * both a URL and a color show only the image. If all three are empty, the previous background
     * is left untouched.
     */
    private void update(BackgroundContract.Props props){
        String mBgColor = props.getBgColor();
        String mBgImageUrl = props.getBgImageUrl();
        Style.BgGradientColor mBgGradient = props.getBgGradientColor();
        if(!TextUtils.isEmpty(mBgImageUrl)){
            setBackground4BackImage(mBgImageUrl);
        }else if(mBgGradient != null){
            setBackgroundGradient(mBgGradient, 0);
        }else{
            if(!TextUtils.isEmpty(mBgColor)){
                setBackground(mBgColor);
            }
        }
    }

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        MsgAsyncLayoutInflater asyncLayoutInflater=new MsgAsyncLayoutInflater(runtimeContext.getContext());
        asyncLayoutInflater.inflate(R.layout.msg_opensdk_bg, mRootView, this::onPreRender);
    }

    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        super.onReceive(notifyEvent);
        // Null or empty names return early, since a switch on a null String throws
        // NullPointerException.
        if(TextUtils.isEmpty(notifyEvent.name)){
            return;
        }
        switch (notifyEvent.name){
            case "event.back.color.set":
                if(notifyEvent.object instanceof String){
                    setBackground((String)notifyEvent.object);
                }
                break;
            case "event.fore.image.set":
                if(notifyEvent.object instanceof String){
                    setBackground4ForeImage((String)notifyEvent.object);
                }else if(notifyEvent.object instanceof Drawable){
                    setBackground4ForeImage((Drawable)notifyEvent.object);
                }
                break;
            case "event.back.image.set":
                if(notifyEvent.object instanceof String){
                    setBackground4BackImage((String)notifyEvent.object);
                }else if(notifyEvent.object instanceof Drawable){
                    setBackground4BackImage((Drawable)notifyEvent.object);
                }
                break;
            case "event.error.visibility.set":
                if(notifyEvent.object instanceof Integer){
                    setErrorVisibility(((Integer)notifyEvent.object).intValue());
                }
            case "event.error.show.set":
                if(notifyEvent.object instanceof String){
                    showErrorViewStr((String)notifyEvent.object);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setBackground(String color) {
        // Starts from the resource color so that null, empty or unparsable input resets the root
        // to the default. For example, "#1A1A1A" replaces it, while "#12" makes parseColor throw,
        // is logged, and leaves the default.
        int back = ContextCompat.getColor(getRuntimeContext().getContext(), R.color.open_page_head_title_bar_gb);
        if(!TextUtils.isEmpty(color)) {
            // The raw string is recorded before parsing, so a value that fails to parse still
            // appears in the snapshot.
            mSnapshot.put("background", color);
            try {
                back = Color.parseColor(color);
            } catch (Exception e) {
                MessageLog.e("AbsComponent", e.toString());
            }
        }
        mRootView.setBackgroundColor(back);
    }

    @Override
    public void setBackground4BackImage(String url) {
        // An empty URL falls back to the default root color, which is not recorded in the
        // snapshot.
        if(TextUtils.isEmpty(url)){
            setBackground(null);
        }else{
            mSnapshot.put("backImage", url);
            // The root's own color or gradient is cleared so that the back image view inside mView
            // is what shows.
            mRootView.setBackgroundDrawable(null);
            TUrlImageView backView = (TUrlImageView) mView.findViewById(R.id.back);
            // Views hidden with GONE are made visible; INVISIBLE views are left as they are.
            if(backView.getVisibility() == View.GONE) {
                backView.setVisibility(View.VISIBLE);
            }
            backView.setImageUrl(url);
        }
    }

    @Override
    public void setBackground4BackImage(Drawable drawable) {
        // Same flow as the URL variant, but the drawable becomes the image view's background and
        // nothing goes into the snapshot.
        if(null == drawable){
            setBackground(null);
        }else{
            mRootView.setBackgroundDrawable(null);
            TUrlImageView backView = (TUrlImageView) mView.findViewById(R.id.back);
            if(backView.getVisibility() == View.GONE) {
                backView.setVisibility(View.VISIBLE);
            }
            backView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackground4ForeImage(String url) {
        // Unlike the back-image setter, an empty URL does nothing here and leaves the root color
        // alone.
        if(!TextUtils.isEmpty(url)) {
            mSnapshot.put("foreImage", url);
            TUrlImageView foreView = (TUrlImageView) mView.findViewById(R.id.fore);
            if(foreView.getVisibility() == View.GONE) {
                foreView.setVisibility(View.VISIBLE);
            }
            foreView.setImageUrl(url);
        }
    }

    @Override
    public void setBackground4ForeImage(Drawable drawable) {
        // A null drawable resets the root to the default color; the fore view itself is not
        // hidden.
        if(null == drawable){
            setBackground(null);
        }else{
            TUrlImageView foreView = (TUrlImageView) mView.findViewById(R.id.fore);
            if(foreView.getVisibility() == View.GONE) {
                foreView.setVisibility(View.VISIBLE);
            }
            foreView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundGradient(Style.BgGradientColor colorArr, int cornerRadius) {
        // With a null stroke, style2Gradient returns null unless there are at least two non-empty
        // colors; in that case the root background stays as it was.
        GradientDrawable drawable = DynamicView.style2Gradient(colorArr, cornerRadius, null);
        if(drawable != null){
            mRootView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setErrorVisibility(int visibility) {
        // Accepts any View visibility constant, for example View.GONE to hide the error layout.
        View errorView = mView.findViewById(R.id.error_layout);
        if (errorView != null) {
            errorView.setVisibility(visibility);
        }
    }

    @Override
    public void showErrorView(String title, String subTitle, int iconResId, String buttonText, View.OnClickListener listener) {
        // Empty text and a zero icon keep whatever the error view already shows, so each call
        // changes only the fields passed.
        TBErrorView errorView = (TBErrorView) mView.findViewById(R.id.error_layout);
        if(errorView != null){
            if(!TextUtils.isEmpty(title)){
                errorView.setTitle(title);
            }
            if(!TextUtils.isEmpty(subTitle)){
                errorView.setSubTitle(subTitle);
            }
            if(iconResId != 0){
                errorView.setIcon(iconResId);
            }

            // The left button is set only when both a listener and a label are given; the right
            // button is hidden on every call.
            if(listener != null && !TextUtils.isEmpty(buttonText)){
                errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttonText, listener);
            }
            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorViewStr(String json) {
        if(!TextUtils.isEmpty(json)) {
            // Expects an object with "title", "subTitle" and "iconRes". A missing "iconRes" reads
            // as 0 and leaves the icon unchanged, and no button is configured from this path.
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject != null) {
                showErrorView(jsonObject.getString("title"), jsonObject.getString("subTitle"), jsonObject.getIntValue("iconRes"), null, null);
            }
        }
    }

    @Override
    public Map<String, Object> getSnapshot() {
        // The same map instance is returned, so later setter calls show up in it and changes made
        // by callers reach it too.
        return mSnapshot;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
