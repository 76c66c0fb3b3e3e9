/*
 * Hosts a web page and takes its enter and exit animations from query parameters of the URL it
 * loads. dealUrlBeforeLoad parses each URL and lets extractAnimConfig record an animation choice
 * in animConfig. It then runs a debug-only check for repeated navigations and returns the URL
 * either unchanged or passed through UrlRewriter. onCreate and finish read animConfig to pick
 * their transitions, so the choice applies only once dealUrlBeforeLoad has seen a URL. Every
 * method first offers its call to the $surgeonFlag dispatcher and skips its own body when that
 * accepts it.
 */
package com.alibaba.wireless.container.zenlarex;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ArchConfig;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;

import keyboard.layout.KeyboardAdjuster;
import logging.GlobalFlags;
import urls.UrlRewriter;

@SuppressLint("SetJavaScriptEnabled")
public class AliZenlarexActivity extends AliBaseWebViewActivity {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;

    private String animConfig;                          //页面离场动画配置

    /***
     * debug模式下，检测链接跳转异常
     */
    private static long mDebugLastActvitiyTime;
    /**
     * Both debug fields are static, so the last URL and its time are shared by every instance of
     * this activity rather than kept per page; this is what lets a newly opened page compare
     * itself with the one opened before it.
     */
    private static String mDebugLastActvitiyUrl;

    /**
     * 解析自定义的入场&离场动画配置
     */
    private void extractAnimConfig(final Uri innerUri) {
        ISurgeon surgeon = $surgeonFlag;
        // When the dispatcher supports this method's index, it runs instead of the body below, and
        // the body is skipped entirely.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, innerUri});
            return;
        }
        if (AliZenlarexPageAnimConfig.BASE_BOTTOM.equals(innerUri.getQueryParameter("anim"))) {
            animConfig = AliZenlarexPageAnimConfig.BASE_BOTTOM;
        }
        // This is checked after anim, so forbidAnimate=true wins:
        // ?anim=baseBottom&forbidAnimate=true ends as NONE. With neither parameter present,
        // animConfig keeps whatever value it already held.
        if (TextUtils.equals("true", innerUri.getQueryParameter("forbidAnimate"))) {
            animConfig = AliZenlarexPageAnimConfig.NONE;
        }
    }

    private String getRawUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, url});
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.startsWith("http://")) {
            return url.replace("http://", "");
        } else if (url.startsWith("https://")) {
            return url.replace("https://", "");
        } else {
            return url;
        }
    }

    @Override
    public String dealUrlBeforeLoad(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final Uri uri = Uri.parse(url);
        extractAnimConfig(uri);

        // 用于检测页面跳转异常
        if (GlobalFlags.isDebuggable()) {
            long now = 0;
            // On the very first call now stays 0, so the now > 0 test below cannot close the page.
            if (mDebugLastActvitiyTime == 0) {
                mDebugLastActvitiyTime = System.currentTimeMillis();
            } else {
                now = System.currentTimeMillis() - mDebugLastActvitiyTime;
            }
            // Closes this page when the same URL, ignoring scheme and containing that host, was
            // loaded less than 1.5 seconds earlier. For example, loads 800 ms apart give now =
            // 800, and finish() runs.
            if (getRawUrl(url).equals(getRawUrl(mDebugLastActvitiyUrl))
                && url.contains("pages.market.example")
                && now < 1500 && now > 0) {
                finish();
            }
            // Updated even after finish(), so the next load is compared with this one.
            mDebugLastActvitiyUrl = url;
            mDebugLastActvitiyTime = System.currentTimeMillis();
        }


        // When AppUtil.isCyb() holds, the URL is used without rewriting. Otherwise any Throwable
        // from UrlRewriter falls back to the original URL instead of propagating out of this
        // method.
        if(AppUtil.isCyb()){
            return  url;
        }
        try{
            return UrlRewriter.rewrite(url);
        }catch (Throwable ignore){}
        return url;
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.finish();
        // The default exit animation is set first. A later overridePendingTransition call for
        // BASE_BOTTOM or NONE replaces it, and any other animConfig keeps the default.
        if (!AppUtil.isCyb()) {
            overridePendingTransition(R.anim.v7_finish_reenter, R.anim.v7_finish_return);
        }
        if (AliZenlarexPageAnimConfig.BASE_BOTTOM.equals(animConfig)) {
            overridePendingTransition(R.anim.anim_slide_stay, R.anim.anim_slide_down);
        } else if (AliZenlarexPageAnimConfig.NONE.equals(animConfig)) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // animConfig is set only through dealUrlBeforeLoad. If it is still null here, neither
        // branch applies and the system default transition stays.
        if (AliZenlarexPageAnimConfig.NONE.equals(animConfig)) {
            overridePendingTransition(0, 0);
        } else if (AliZenlarexPageAnimConfig.BASE_BOTTOM.equals(animConfig)) {
            overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_stay);
        }
        if (ArchConfig.isAliZenlarexActAdjustResize(this)) {
            KeyboardAdjuster.install(this);
        }
    }
}
