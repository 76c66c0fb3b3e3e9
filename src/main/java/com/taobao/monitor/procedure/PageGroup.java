/*
 * Combines several IPage objects into one. Each call to a standard, setter or lifecycle accessor
 * returns a fresh adapter whose methods pass the same arguments on to each member page in list
 * order. Members are asked again on each forwarded call; for example, page.getPageDataSetter()
 * runs once per member for every addProperty. The group reports fixed name and session strings
 * rather than any member's. With an empty list, every forwarded call does nothing.
 */
package com.taobao.monitor.procedure;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageGroup implements IPage{

    /**
     * Private copy of the pages given at construction; later changes to the caller's list do not
     * reach the group, and nothing adds or removes members afterwards.
     */
    private final List<IPage> pages = new ArrayList<>();

    public PageGroup(@NonNull List<IPage> pages){
        // addAll throws NullPointerException if pages is null.
        this.pages.addAll(pages);
    }

    @Override
    public void setFspBackCalculator(@NonNull View decorView, @NonNull IFspBackCalculator calculator) {
        // Each member receives the same decorView and calculator instance.
        for(IPage page : pages){
            page.setFspBackCalculator(decorView,calculator);
        }
    }

    @Override
    public @NonNull PageBeginStandard getPageBeginStandard() {
        // Builds a new anonymous adapter on each call; it reads the pages field directly, so it
        // targets this group's members.
        return new PageBeginStandard() {
            @Override
            public void onPageClickTime(long time) {
                for(IPage page : pages){
                    // Calls getPageBeginStandard on the member each time, so whatever standard
                    // object the member returns now receives the time.
                    page.getPageBeginStandard().onPageClickTime(time);
                }
            }

            @Override
            public void onPageNavStartTime(long time) {
                for(IPage page : pages){
                    page.getPageBeginStandard().onPageNavStartTime(time);
                }
            }
        };
    }

    @Override
    public @NonNull PageDataSetter getPageDataSetter() {
        return new PageDataSetter() {
            @Override
            public void addBiz(String bizName, Map<String, Object> map) {
                for(IPage page : pages){
                    // The same bizName and map reference go to each member.
                    page.getPageDataSetter().addBiz(bizName,map);
                }
            }

            @Override
            public void addProperty(String name, Object value) {
                for(IPage page : pages){
                    page.getPageDataSetter().addProperty(name,value);
                }
            }

            @Override
            public void addStatisticListElement(String key, Object value) {
                for(IPage page : pages){
                    page.getPageDataSetter().addStatisticListElement(key,value);
                }
            }

            @Override
            public void onEvent(String name, Object value) {
                for(IPage page : pages){
                    page.getPageDataSetter().onEvent(name,value);
                }
            }

            @Override
            public void onStage(String name, long time) {
                for(IPage page : pages){
                    page.getPageDataSetter().onStage(name,time);
                }
            }
        };
    }

    @Override
    public @NonNull PageLifecycleCallback getPageLifecycleCallback() {
        return new PageLifecycleCallback() {
            @Override
            public void onPageAppear() {
                for(IPage page : pages){
                    page.getPageLifecycleCallback().onPageAppear();
                }
            }

            @Override
            public void onPageCreate(String pageName, String pageSession, Map<String, Object> args) {
                for(IPage page : pages){
                    // Every member gets the same pageName, pageSession and args, whatever its own
                    // identity.
                    page.getPageLifecycleCallback().onPageCreate(pageName,pageSession,args);
                }
            }

            @Override
            public void onPageDestroy() {
                for(IPage page : pages){
                    page.getPageLifecycleCallback().onPageDestroy();
                }
            }

            @Override
            public void onPageDisappear() {
                for(IPage page : pages){
                    page.getPageLifecycleCallback().onPageDisappear();
                }
            }
        };
    }

    @Override
    public @Nullable String getPageName() {
        // Constant label; member names are not exposed through the group.
        return "PageGroup";
    }

    @Override
    public @NonNull PageRenderStandard getPageRenderStandard() {
        return new PageRenderStandard() {
            @Override
            public void onPageInteractive(long time) {
                for(IPage page : pages){
                    page.getPageRenderStandard().onPageInteractive(time);
                }
            }

            @Override
            public void onPageLoadError(int errorCode) {
                for(IPage page : pages){
                    page.getPageRenderStandard().onPageLoadError(errorCode);
                }
            }

            @Override
            public void onPageRenderPercent(float percent, long time) {
                for(IPage page : pages){
                    page.getPageRenderStandard().onPageRenderPercent(percent,time);
                }
            }

            @Override
            public void onPageRenderStart(long time) {
                for(IPage page : pages){
                    page.getPageRenderStandard().onPageRenderStart(time);
                }
            }

            @Override
            public void onPageVisible(long time) {
                for(IPage page : pages){
                    page.getPageRenderStandard().onPageVisible(time);
                }

                // Visibility is also reported as interactivity, after all members have seen
                // onPageVisible. With time 1200 and pages A and B, the calls run in this order:
                // A.visible(1200), B.visible(1200), A.interactive(1200), B.interactive(1200).
                onPageInteractive(time);
            }
        };
    }

    @Override
    public @NonNull String getPageSession() {
        // Fixed session string shared by every PageGroup instance, so the session value cannot
        // tell groups apart.
        return "PageGroupSession";
    }
}
