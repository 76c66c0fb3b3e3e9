/*
 * Bundles the analyzers run on one activity's views: a page type analyzer, a URL analyzer and up
 * to five checks, each enabled by its own switch and all on by default. analysis fans each view
 * out to all of them, so a traverser drives the group one view at a time and result is read
 * afterwards. Only the switchable checks feed result; the page type and URL are read separately
 * through their getters.
 */
package com.taobao.monitor.terminator.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Collections of some analyzers
 */
@Keep
public final class UiAnalyzerGroup implements UiAnalysis, UiResult<UiAnalyzerResultGroup> {

    private List<UiAnalyzer> children = new ArrayList<>();
    private final PageTypeAnalyzer typeAnalyzer;
    private final UrlAnalyzer urlAnalyzer = new UrlAnalyzer();

    public UiAnalyzerGroup(Activity activity) {
        // A page counts as simple if its class name is configured. For a WXActivity not matched by
        // name, it also counts if its intent data URL is configured. Only the count check uses
        // this.
        boolean isSimePage = PageConfigure.inSimplePage(activity.getClass().getName());
        if (!isSimePage && "WXActivity".equals(activity.getClass().getSimpleName())) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                isSimePage = PageConfigure.inSimpleUrl(intent.getDataString());
            }
        }
        // 创建 analyzers
        typeAnalyzer = createPageTypeAnalyzer(activity);
        // 添加各个analyzer
        if (Switcher.value("UiCountAnalyzer", true)) {
            this.children.add(new UiCountAnalyzer(isSimePage));
        }
        if (Switcher.value("UiTextAnalyzer", true)) {
            this.children.add(new UiTextAnalyzer());
        }
        if (Switcher.value("UiImageAnalyzer", true)) {
            this.children.add(new UiImageAnalyzer());
        }
        if (Switcher.value("UiServerErrorAnalyzer", true)) {
            this.children.add(new UiServerErrorAnalyzer());
        }
        if (Switcher.value("UiWebViewAnalyzer", true)) {
            this.children.add(new UiWebViewAnalyzer());
        }
    }

    /**
     * Picks the starting type by simple class name. TBWMLActivity gets a fixed WEEX type that
     * views cannot change; the others may be refined while views are analysed.
     */
    private PageTypeAnalyzer createPageTypeAnalyzer(Activity activity) {
        String className = activity.getClass().getSimpleName();
        if (className.endsWith("BrowserActivity")) {
            return new PageTypeAnalyzer("H5");
        } else if (className.equals("ShopRenderActivity")) {
            return new PageTypeAnalyzer("WEEX");
        } else if (className.equals("WXActivity")) {
            return new PageTypeAnalyzer("WEEX");
        } else if (className.equals("TBWMLActivity")) {
            return new PageTypeAnalyzer("WEEX", true);
        } else {
            return new PageTypeAnalyzer("NATIVE");
        }
    }

    @Override
    public void analysis(View view) {
        if (typeAnalyzer != null) {
            typeAnalyzer.analysis(view);
        }
        urlAnalyzer.analysis(view);
        for (UiAnalyzer analyzer : children) {
            analyzer.analysis(view);
        }
    }

    @Override
    public UiAnalyzerResultGroup result() {
        UiAnalyzerResultGroup resultGroup = new UiAnalyzerResultGroup();
        // Results with null or empty summaries are dropped, and each kept result is keyed by the
        // analyzer's simple class name.
        for (UiAnalyzer uiAnalyzer : children) {
            UiAnalyzerResult result = uiAnalyzer.result();
            if (result != null && !TextUtils.isEmpty(result.getSummary())) {
                resultGroup.addResult(uiAnalyzer.getClass().getSimpleName(), result);
            }
        }
        return resultGroup;
    }

    public String getInnerUrl() {
        return urlAnalyzer.result();
    }

    public String getPageType() {
        return typeAnalyzer.getPageType();
    }
}
