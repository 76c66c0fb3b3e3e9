// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.PageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

import java.util.ArrayList;
import java.util.List;

/** One page of a PHA container: keeps its index, its model and the listeners of its showing and hiding. There is no web view here. */
public class PageFragment extends AbstractPageFragment {
    private int pageIndex = -1;
    private PHAContainerModel.Page pageModel;
    private final List<OnPageAppearListener> appearListeners = new ArrayList<>();
    private final List<OnPageDisappearListener> disappearListeners = new ArrayList<>();

    @Override
    public void destroy() {
        appearListeners.clear();
        disappearListeners.clear();
    }

    @Override
    public int getPageIndex() { return pageIndex; }

    @Override
    public void setPageIndex(int index) { pageIndex = index; }

    @Override
    public PHAContainerModel.Page getPageModel() { return pageModel; }

    @Override
    public void updatePageModel(PHAContainerModel.Page model) { pageModel = model; }

    @Override
    public IWebView getWebView() { return null; }

    @Override
    public void registerPageAppearListener(OnPageAppearListener listener) {
        if (listener != null) appearListeners.add(listener);
    }

    @Override
    public void registerPageDisappearListener(OnPageDisappearListener listener) {
        if (listener != null) disappearListeners.add(listener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            for (OnPageDisappearListener l : disappearListeners) l.onDisappear(pageIndex);
        } else {
            for (OnPageAppearListener l : appearListeners) l.onAppear(pageIndex);
        }
    }
}
