/*
 * A container that inflates both icon-font views from one layout and shows only one of them: the
 * Tb view when YWChannel.getAppId() returns 3, and the Wx view otherwise. Each interface call
 * checks the app id again and forwards to the matching child. It falls back to the Wx view when
 * the Tb one is missing, and does nothing when neither was found. Because the app id is read again
 * on every call, both the layout choice and the forwarding assume it stays the same for the view's
 * whole life.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 我们统一使用　ITbInnerIconFontView和IWxInnerIconFontView　接口方法来操作Wx和Tb的iconfont
 */
public class WXIconFontView extends LinearLayout implements TbInnerIconFontView.ITbInnerIconFontView,
        WxInnerIconFontView.IWxInnerIconFontView {
    private TbInnerIconFontView tbIconfont;
    private WxInnerIconFontView wxIconfont;
    //默认的字体颜色
    private int color = Color.parseColor("#777777");

    static {
        ReportUtil.addClassCallTime(-778383897);
        ReportUtil.addClassCallTime(801751156);
        ReportUtil.addClassCallTime(-1764615596);
    }

    public WXIconFontView(Context context) {
        super(context);
        initView(context);
    }
    public WXIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WXIconFontView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }

    public WXIconFontView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
        initView(context);
    }
    public void initView(Context context){
        // Attaching with true makes both children part of this view, so findViewById below can
        // find them. A layout missing either id leaves that field null.
        LayoutInflater.from(context).inflate(R.layout.aliwx_iconfont_layout,this,true);
        wxIconfont = (WxInnerIconFontView) findViewById(R.id.wx_iconfont);
        tbIconfont=(TbInnerIconFontView)findViewById(R.id.tb_iconfont);

        if(YWChannel.getAppId() == 3) {
            wxIconfont.setVisibility(GONE);
            tbIconfont.setVisibility(VISIBLE);
            tbIconfont.setTextColor(color);
        }else {
            wxIconfont.setVisibility(VISIBLE);
            tbIconfont.setVisibility(GONE);
        }
    }
    @Override
    public void initResId(int checkedResId, int uncheckedResId) {
        // The same test is repeated in each method so that calls reach the child that initView
        // made visible.
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.initResId(checkedResId,uncheckedResId);
        }else if(wxIconfont != null){
            wxIconfont.initResId(checkedResId, uncheckedResId);
        }
    }

    @Override
    public void setText(int resId) {
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.setText(resId);
        }else if(wxIconfont != null){
            wxIconfont.setText(resId);
        }
    }

    @Override
    public void setChecked(boolean showStar) {
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.setChecked(showStar);
        }else if(wxIconfont != null){
            wxIconfont.setChecked(showStar);
        }
    }

    @Override
    public boolean isChecked() {
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            return tbIconfont.isChecked();
        }else if(wxIconfont != null){
            return wxIconfont.isChecked();
        }
        // When neither child was found, the view reports unchecked.
        return false;
    }

    @Override
    public void setImageResource(int resId) {
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.setImageResource(resId);
        }else if(wxIconfont != null){
            wxIconfont.setImageResource(resId);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.setImageBitmap(bm);
        }else if(wxIconfont != null){
            wxIconfont.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageUrl(String iconfontUrl) {
        // the Tb iconfont has no url image, only the Wx one loads it
        if(!(YWChannel.getAppId() == 3 && tbIconfont != null) && wxIconfont != null){
            wxIconfont.setImageViewUrl(iconfontUrl);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Both the container and the active child take the new visibility, so showing the view
        // again also shows the child that initView chose. The hidden child is left alone.
        super.setVisibility(visibility);

        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.setVisibility(visibility);
        }else if(wxIconfont != null){
            wxIconfont.setVisibility(visibility);
        }
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.setContentDescription(contentDescription);
        }else if(wxIconfont != null){
            wxIconfont.setContentDescription(contentDescription);
        }
    }

    /**
     * @param l 这里注意判断
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // super is not called, so the listener is set only on the child and this container gets
        // none; clicks on the child reach the listener directly.
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            tbIconfont.setOnClickListener(l);
        }else if(wxIconfont != null){
            wxIconfont.setOnClickListener(l);
        }
    }


    /**
     * 模拟点击事件
     */
    @Override
    public boolean performClick() {
        if(YWChannel.getAppId() == 3 && tbIconfont != null){
            return tbIconfont.performClick();
        }else if(wxIconfont != null){
            return wxIconfont.performClick();
        }
        // The container's own performClick runs only when neither child was found.
        return super.performClick();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding goes to the container alone and is not passed on to the children.
        super.setPadding(left, top, right, bottom);
    }
}
