/*
 * Binds a TabbarWidget to a ViewPager whose pages are built from the named sections in
 * sectionList, which bindData refills and the inner adapter reads. Swiping a page highlights its
 * tab and tapping a tab moves the pager, so the two stay in step. On each bind the tabs are
 * rebuilt, the previously selected tab name or "defaultTab" picks the new selection, and the
 * adapter either rebinds existing pages in place or recreates them. A section with no nested
 * sections, or with one nested section that has no content, shows a "loading" child bound with a
 * status instead.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar paired with a ViewPager. Each named entry of the "section" children becomes one tab and one
 * page.
 */
public class TabbarWidgetInstance extends WidgetInstance<JSONObject> {

    /**
     * Created in createView, so bindData relies on createView having run first.
     */
    private PagerAdapter pageAdapter;
    private List<ViewObject> sectionList = new ArrayList<>();
    /**
     * Kept from the latest bind, so pages the adapter creates later dispatch through it.
     */
    private ActionDispatcher actionDispatcher;

    @Override
    public View createView(Context context, RenderTemplate template) {
        View view = View.inflate(context, R.layout.alimp_tabbar_layout, null);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        pageAdapter = new TabbarPagerAdapter();
        viewPager.setAdapter(pageAdapter);
        TabbarWidget tabLayout = view.findViewById(R.id.tabLayout);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Returning false lets TabbarWidget also run its own highlight after the pager moves.
        tabLayout.setOnTabClickListener((view1, position) -> {
            viewPager.setCurrentItem(position);
            return false;
        });
        return view;
    }

    @Override
    public void bindData(JSONObject object, ActionDispatcher actionDispatcher) {
        ViewGroup viewGroup = (ViewGroup) getView();
        // Without a "section" list the bind does nothing, leaving the previous tabs and pages.
        List<ViewObject> tempList = (List<ViewObject>) getViewObject().children.get("section");
        if(tempList == null) {
            return;
        }
        sectionList.clear();
        this.actionDispatcher = actionDispatcher;
        TabbarWidget tabLayout = viewGroup.findViewById(R.id.tabLayout);
        ViewPager viewPager = viewGroup.findViewById(R.id.viewPager);
        int current = 0;
        // Read before clearTabs, so the selection can survive a rebuild by name.
        String currentTab = tabLayout.getCurrentTab();
        tabLayout.clearTabs();
        String defaultTab = object.getString("defaultTab");
        for(int i = 0; i < tempList.size(); ++i) {
            ViewObject viewObject = tempList.get(i);
            JSONObject data = (JSONObject) viewObject.data;
            String name = data.getString("name");
            // Unnamed sections get neither a tab nor a page, so positions count only named
            // sections.
            if(TextUtils.isEmpty(name)) {
                continue;
            }
            sectionList.add(viewObject);
            // The last match wins. With sections A, B, C, a previous tab "B" and defaultTab "C",
            // current ends at 2; with defaultTab "A" it ends at 1, for B.
            if(TextUtils.equals(name, currentTab) || TextUtils.equals(defaultTab, name)) {
                current = sectionList.size() - 1;
            }
            tabLayout.addTab(name);
        }
        tabLayout.setCurrentTab(current);
        pageAdapter.notifyDataSetChanged();
        final int finalCurrent = current;
        // Posted, so the page switch runs after this bind returns rather than during it.
        viewPager.post(() -> viewPager.setCurrentItem(finalCurrent));
    }

    private class TabbarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sectionList != null ? sectionList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Rebind pages still in range in place; drop the rest
            if (super.getItemPosition(object) == POSITION_UNCHANGED) {
                View view = (View) object;
                WidgetInstance widgetInstance = (WidgetInstance) view.getTag();
                if(widgetInstance != null) {
                    // The position stored by instantiateItem. Views without the widget tag skip
                    // this step and end at POSITION_NONE, so they are recreated on every data
                    // change.
                    int position = (int) view.getTag(R.id.message_vo_position_tag);
                    if (widgetInstance != null && sectionList != null && position >= 0
                            && position < getCount()) {
                        widgetInstance.bindViewObject(sectionList.get(position), actionDispatcher);
                        return POSITION_UNCHANGED;
                    }
                }
            }
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A position beyond the list yields null rather than a page.
            if (sectionList == null || position >= sectionList.size()) {
                return null;
            }
            ViewObject viewObject = sectionList.get(position);

            List<ViewObject> sectionVoList = (List<ViewObject>) viewObject.children.get("section");

            // If createLoadingView returns null, both placeholder branches fall through and the
            // section is rendered normally.
            if (sectionVoList == null || sectionVoList.isEmpty()) {
                View loadingView = createLoadingView("loading");
                if (loadingView != null) {
                    if (container != null) {
                        container.addView(loadingView);
                    }
                    return loadingView;
                }
            } else {
                if (sectionVoList.size() == 1) {
                    List<ViewObject> contentList = (List<ViewObject>) sectionVoList.get(0).children.get("content");
                    if (contentList == null || contentList.isEmpty()) {
                        View loadingView = createLoadingView("no_result");
                        if (loadingView != null) {
                            if (container != null) {
                                container.addView(loadingView);
                            }
                            return loadingView;
                        }
                    }
                }
            }
            RenderTemplate renderTemplate = viewObject.info.renderTemplate;
            WidgetInstance widgetInstance = createSubView(renderTemplate);
            widgetInstance.bindViewObject(viewObject, actionDispatcher);
            View subView = widgetInstance.getView();
            // The widget and position tags let getItemPosition rebind this page later without
            // recreating it.
            subView.setTag(widgetInstance);
            subView.setTag(R.id.message_vo_position_tag, position);
            if (container != null) {
                container.addView(subView);
            }
            return subView;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Binds the single shared "loading" child view object with a fresh data object carrying the
     * status, so each call overwrites that object's data. Returns null when the template, widget
     * or view is missing.
     */
    private View createLoadingView(String status) {
        RenderTemplate template = getSubViewTemplate("loading");
        if (template != null) {
            WidgetInstance widgetInstance = createSubView(template);
            if (widgetInstance != null) {
                ViewObject viewObject = (ViewObject) getViewObject().children.get("loading");
                JSONObject data = new JSONObject();
                data.put("status", status);
                viewObject.data = data;
                widgetInstance.bindViewObject(viewObject, actionDispatcher);
                if (widgetInstance.getView() != null) {
                    return widgetInstance.getView();
                }
            }
        }
        return null;
    }
}
