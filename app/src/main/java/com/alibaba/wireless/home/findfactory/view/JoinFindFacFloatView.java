/*
 * Builds and shows a floating bottom banner that invites the user to enroll, styled entirely from
 * a server map. Calls must come in order: the constructor creates the request; initView stores the
 * host view, inflates the layout and asks the server; the request then calls addView with the
 * asset map. A tap on the background opens landingUrl, while a tap on close reports the close to
 * the server and then removes the banner. joinFindFacLayout is shared by all these methods and is
 * null after removeView.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.request.JoinFindFacRequest;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;

import com.alibaba.wireless.core.ServiceManager;

import java.util.Map;

/**
 * 找工厂入驻引导浮层
 */
public class JoinFindFacFloatView implements View.OnClickListener {
    /**
     * The host view, which must contain the cybertron_bottom FrameLayout that addView and
     * removeView look up.
     */
    private View superView;
    /**
     * The inflated banner; it stays detached until addView runs and is null after removeView.
     */
    private View joinFindFacLayout;
    private Context context;
    private JoinFindFacRequest request;
    /**
     * Set from the map in addView, and read only when the background is tapped.
     */
    private String landingUrl;
    LayoutInflater lf;

    public JoinFindFacFloatView(Context context) {
        this.context = context;
        request = new JoinFindFacRequest(this);
    }

    /**
     * Rounds to the nearest pixel. For example, 9dp at density 3.0 gives 27.5, which is cast down
     * to 27.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public void initView(View supView, LayoutInflater _lf) {
        superView = supView;
        lf = _lf;
        // The exposure is logged before any server reply, so it is recorded even if the banner
        // never appears.
        UTLog.viewExpose("find_factory_settled_entry",null);
        // Inflated with no parent; layout params are supplied later, when addView attaches it.
        joinFindFacLayout = lf.inflate(R.layout.v9_home_joinfindfactory, null);
        request.sendRequest(false);
    }


    public void addView(final Map map) {
        FrameLayout cybertronBottom = (FrameLayout) superView.findViewById(R.id.cybertron_bottom);
        ImageView leftIcon = (ImageView) joinFindFacLayout.findViewById(R.id.v9_home_joinfindfac_leftIcon);
        ImageView backgroundImg = (ImageView) joinFindFacLayout.findViewById(R.id.v9_home_joinFindFac_btn);
        ImageView closeButtonImg = (ImageView) joinFindFacLayout.findViewById(R.id.v9_home_joinFindFac_closeBtn);

        TextView enrollButtonText = (TextView) joinFindFacLayout.findViewById(R.id.v9_home_joinFindFac_btn_text);
        TextView titleText = (TextView) joinFindFacLayout.findViewById(R.id.v9_home_joinfindfac_titleText);
        TextView subTitleText = (TextView) joinFindFacLayout.findViewById(R.id.v9_home_joinfindfac_subTitleText);
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Each key is read through toString, so the map must contain every key used here, or a
        // NullPointerException is thrown.
        enrollButtonText.setText(map.get("enrollButtonText").toString());
        // The button and subtitle sizes are parsed as Integer and the title size as Float, so
        // "14.5" works only for the title. setTextSize treats the value as sp. The colors must be
        // in a form Color.parseColor accepts, such as "#RRGGBB".
        enrollButtonText.setTextSize(new Integer(map.get("enrollButtonFontSize").toString()));
        //字体
        titleText.setText(map.get("titleText").toString());
        titleText.setTextSize(new Float(map.get("titleFontSize").toString()));
        titleText.setTextColor(Color.parseColor(map.get("titleColor").toString()));
        //字体
        subTitleText.setText(map.get("subtitleText").toString());
        subTitleText.setTextSize(new Integer(map.get("subtitleFontSize").toString()));
        subTitleText.setTextColor(Color.parseColor(map.get("subtitleColor").toString()));
        // Images are bound only for non-empty URLs, so an empty value leaves the layout's default
        // drawable.
        if (!TextUtils.isEmpty(map.get("backgroundImg").toString())) {
            imageService.bindImage(backgroundImg, map.get("backgroundImg").toString());
        }

        //关闭按钮
        if (!TextUtils.isEmpty(map.get("closeButtonImg").toString())) {
            imageService.bindImage(closeButtonImg, map.get("closeButtonImg").toString());
        }
         //左侧图标
        if (!TextUtils.isEmpty(map.get("leftIconImg").toString())) {
            imageService.bindImage(leftIcon, map.get("leftIconImg").toString());
        }
        // The banner is centered at the bottom with 9dp side and bottom margins and a fixed 48dp
        // height; its width wraps its content.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.rightMargin = dip2px(9);
        layoutParams.leftMargin = dip2px(9);
        layoutParams.bottomMargin = dip2px(9);
        layoutParams.height = dip2px(48);

        cybertronBottom.setVisibility(View.VISIBLE);

        // An alpha of 180 out of 255 makes the background about 70% opaque. Making the layout
        // clickable lets it consume taps, so they do not reach the views beneath.
        joinFindFacLayout.getBackground().setAlpha(180);
        joinFindFacLayout.setClickable(true);

        // Only these two views get listeners; onClick tells them apart by view id.
        backgroundImg.setOnClickListener(this);
        closeButtonImg.setOnClickListener(this);

        landingUrl=map.get("landingUrl").toString();
        // Attached last, after all styling. A second addView without a removeView would fail,
        // because the layout already has a parent.
        cybertronBottom.addView(joinFindFacLayout, layoutParams);
    }

    public View getView() {
        return joinFindFacLayout;
    }

    /**
     * The close path notifies the server before detaching the banner.
     */
    public void onClick(View v) {
        //关闭请求数据
        if (v.getId()==R.id.v9_home_joinFindFac_closeBtn) {
            request.sendRequest(true);
            removeView();
        }else if(v.getId()==R.id.v9_home_joinFindFac_btn){
               //跳转地址
            Navn.from().to(Uri.parse(landingUrl));
        }
    }

    /**
     * Hides the banner, detaches it and drops the reference; call it at most once after addView,
     * because it dereferences joinFindFacLayout.
     */
    public void removeView() {
        FrameLayout cybertronBottom = (FrameLayout) superView.findViewById(R.id.cybertron_bottom);
        joinFindFacLayout.setVisibility(View.INVISIBLE);
        cybertronBottom.removeView(joinFindFacLayout);
        joinFindFacLayout = null;


    }
}
