// Stand-in for the APM SDK interface IPage: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
// DEFAULT_PAGE is the page handed out when no APM is set up: it records nothing.
package com.taobao.monitor.procedure;

import android.view.View;
import java.util.HashMap;
import java.util.Map;

public interface IPage {
    PageDataSetter getPageDataSetter();

    PageLifecycleCallback getPageLifecycleCallback();

    void setFspBackCalculator(View view, IFspBackCalculator iFspBackCalculator);

    public interface IFspBackCalculator {
        BackCalculateResult doBackCalculate(IPage page);
    }

    /** What a page reports about itself: business data, properties, events and stage times. */
    public interface PageDataSetter {
        void addBiz(String bizName, Map map);

        void addProperty(String name, Object value);

        void onEvent(String name, Object value);

        void onStage(String name, long time);
    }

    /** The page's lifecycle as its owner reports it. */
    public interface PageLifecycleCallback {
        void onPageCreate(String pageName, String pageUrl, Map params);

        void onPageAppear();

        void onPageDisappear();

        void onPageDestroy();
    }

    IPage DEFAULT_PAGE = new IPage() {
        private final PageDataSetter dataSetter = new PageDataSetter() {
            @Override public void addBiz(String bizName, Map map) { }
            @Override public void addProperty(String name, Object value) { }
            @Override public void onEvent(String name, Object value) { }
            @Override public void onStage(String name, long time) { }
        };
        private final PageLifecycleCallback lifecycleCallback = new PageLifecycleCallback() {
            @Override public void onPageCreate(String pageName, String pageUrl, Map params) { }
            @Override public void onPageAppear() { }
            @Override public void onPageDisappear() { }
            @Override public void onPageDestroy() { }
        };

        @Override public PageDataSetter getPageDataSetter() { return dataSetter; }

        @Override public PageLifecycleCallback getPageLifecycleCallback() { return lifecycleCallback; }

        @Override public void setFspBackCalculator(View view, IFspBackCalculator iFspBackCalculator) { }
    };
}
