/*
 * Context wrapper that carries page-wide state: an event bus and event center, a weak fragment
 * reference, the URL option map, page ids, and a scene name derived from the render URL.
 * PageComponent detects it with instanceof and writes the URL parameters into it through
 * setOption.
 */
package com.alibaba.wireless.roc.component.page;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.event.core.EventCenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PageContext extends ContextWrapper {
    private Map<String, String> mOption;
    private EventBus mBus;
    private EventCenter eventCenter;
    /**
     * Held weakly, so the context does not keep the fragment alive.
     */
    private WeakReference<Fragment> fragmentWeakReference;
    private String protocolPageId;//protocol pageId
    private String sceneName;
    private String renderUrl;

    /**
     * native容器业务自己定义的字段封装在这里
     */
    public UTInfo utInfo = new UTInfo();

    public PageContext(Context base) {
        super(base);
    }

    public void attachEventBus(EventBus bus) {
        mBus = bus;
    }

    public EventBus getEventBus() {
        return mBus;
    }

    public EventCenter getEventCenter() {
        return eventCenter;
    }

    public void setEventCenter(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
    }

    public WeakReference<Fragment> getFragmentWeakRef() {
        return fragmentWeakReference;
    }

    public void setFragmentWeakRef(WeakReference<Fragment> fragmentWeakRef) {
        this.fragmentWeakReference = fragmentWeakRef;
    }

    public Map<String, String> getOption() {
        return mOption;
    }

    public void setOption(Map<String, String> option) {
        this.mOption = option;
    }

    //判断是否使用秒合流的曝光统计方式
    public boolean isUseNewExpose() {
        return utInfo.useNewExpose;
    }

    public String getPageId() {
        // Never returns null; a missing id comes back as "".
        return TextUtils.isEmpty(utInfo.pageId) ? "" : utInfo.pageId;
    }

    public String getProtocolPageId() {
        return protocolPageId;
    }

    public void setPageId(String pageId) {
        // Null or empty ids are ignored, so an earlier id is kept.
        if (!TextUtils.isEmpty(pageId)) {
            utInfo.pageId = pageId;
        }
    }

    public void setProtocolPageId(String protocolPageId) {
        this.protocolPageId = protocolPageId;
    }

    /**
     * An explicit name wins. Otherwise, for a render URL whose query has sceneName=home, the
     * result is "home", cached for later calls. Without that parameter the URL itself is returned
     * and parsing repeats on the next call. Once a name is cached, changing the render URL does
     * not change it.
     */
    public String getSceneName() {
        if (!TextUtils.isEmpty(sceneName)) {
            return sceneName;
        }
        if (!TextUtils.isEmpty(renderUrl)) {
            Uri uri = Uri.parse(renderUrl);
            sceneName = uri.getQueryParameter("sceneName");
            return TextUtils.isEmpty(sceneName) ? renderUrl : sceneName;
        }
        return renderUrl;
    }

    public String getRenderUrl() {
        return renderUrl;
    }

    public void setRenderUrl(String renderUrl) {
        this.renderUrl = renderUrl;
    }

    public static class UTInfo {
        public String pageId;
        public boolean useNewExpose;
    }
}
