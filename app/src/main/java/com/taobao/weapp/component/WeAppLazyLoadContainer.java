/*
 * Builds a container's children lazily against a height budget. addSubViews creates unloaded
 * sub-descriptions one at a time, estimates each child's height and stops once the remaining
 * budget reaches zero, leaving later entries for a later pass; realHeight sums what was charged.
 * Entries already loaded are not rebuilt: if their child is itself a lazy container, it is found
 * through builtSubViews and handed the remaining budget by continueAddUnLoadSubViews. The budget
 * travels down as lazyQutaHeight on each description, so nested containers build only within what
 * their parent has left.
 */
package com.taobao.weapp.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class WeAppLazyLoadContainer extends WeAppContainer {
    protected int realHeight;
    protected boolean isLazyLoadOpen;
    public boolean isAllSubViewLoad;
    /**
     * The child built for each sub-description; a module child holds a copy of its description, so
     * it is found here, not by its own one. Left without an initializer because the first pass
     * runs inside the super constructor.
     */
    private Map<WeAppComponentDO, WeAppComponent> builtSubViews;

    public WeAppLazyLoadContainer(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,
                              Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
        isLazyLoadOpen = this.configurableViewDO.isLazyLoadOpen;
    }

    @Override
    protected void addSubViews(Activity context, WeAppComponentDO cv, View parent, List<WeAppComponentDO> subViews,
                               WeAppEngine engine, boolean isHeader, Map<String, Object> initData) {
        // Read again from the description on every call, because the first call can come from the
        // super constructor, before the assignment in this class's constructor has run.
        isLazyLoadOpen = this.configurableViewDO.isLazyLoadOpen;
        if (!isLazyLoadOpen) {
            super.addSubViews(context, cv, parent, subViews, engine, isHeader, initData);
        } else {
            realHeight = 0;
            if (subViews == null || subViews.size() == 0 || isAllSubViewLoad) {
                return;
            }
            // A quota of zero or less counts as unset, so one screen height is used.
            if (cv.lazyQutaHeight <= 0) {
                cv.lazyQutaHeight = ViewUtils.SCREEN_HEIGHT;
            }
            int toatlHeight = cv.lazyQutaHeight;
            // In this branch isLazyLoadOpen is true, so the loop runs while the budget stays
            // positive. Example: on a 1920 screen where every child falls back to the 480 default,
            // the budget goes 1920, 1440, 960, 480, 0, and only the first four children are built.
            for (int i = 0; i < subViews.size() && (toatlHeight > 0 || !isLazyLoadOpen); i++) {
                WeAppComponentDO wvd = subViews.get(i);
                if (wvd != null && !wvd.isLoad) {
                    // Marked loaded before building, so a later pass takes the else branch for
                    // this entry even if its child turns out null or viewless and nothing was
                    // charged.
                    wvd.isLoad = true;
                    wvd.lazyQutaHeight = toatlHeight;
                    wvd.isLazyLoadOpen = isLazyLoadOpen;
                    WeAppComponent child = WeAppComponentFactory.generateFromParent(context, wvd,
                        configurableViewDO, parent, engine, initData, i, false);
                    if (child != null) {
                        if (child.getView() == null) {
                            continue;
                        }
                        if (addSubview(child, parent, isHeader)) {
                            addSubviews(child);
                            if (builtSubViews == null) {
                                builtSubViews = new IdentityHashMap<WeAppComponentDO, WeAppComponent>();
                            }
                            builtSubViews.put(wvd, child);
                        }
                        View view = child.getView();
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        // Height estimate from weakest to strongest: a quarter screen, then the
                        // child's recommended height, then a positive layout height or measured
                        // height, and for an open nested lazy container the height it actually
                        // built.
                        int height = ViewUtils.SCREEN_HEIGHT / 4;
                        if(child.isLazyLoadRecommendHeightValid()){
                            height = child.getLazyLoadRecommendHeight();
                        }
                        if (lp != null && lp.height > 0) {
                            height = lp.height;
                        } else if(view.getHeight()>0){
                            height = view.getHeight();
                        }
                        if(child instanceof WeAppLazyLoadContainer && wvd.isLazyLoadOpen){
                            height = ((WeAppLazyLoadContainer) child).getRealHeight();
                        }
                        if (!engine.getScrollView().isLazyLoadNormalMode()) { // lazy load not in normal mode
                            // Outside normal mode, a child whose parent view has a zero layout
                            // height is charged nothing, so collapsed content does not use up the
                            // budget.
                            if (view.getParent() != null && ((View) view.getParent()).getLayoutParams().height == 0) {
                                height = 0;
                            }
                            if (ConfigUtils.isApkDebugable()) {
                                WeAppLogUtils.printViewStateLog(child, "lazyLoad", true, "request error or request data is null, add children not normal");
                            }
                        }
                        toatlHeight = toatlHeight - height;
                        this.realHeight = this.realHeight + height;
                        if (ConfigUtils.isApkDebugable()) {
                            WeAppLogUtils.printViewStateLog(child, "lazyLoad", true, "height is ", String.valueOf(height), ",residual ",
                                String.valueOf(toatlHeight));
                        }
                        // Subclasses can override this to end the pass after the current child;
                        // realHeight then covers only what was built so far.
                        if (breakLazyLoad()) {
                            return;
                        }
                    }
                } else {
                    // Null or already-loaded entries are not rebuilt; only an earlier-built child
                    // that is itself a lazy container can use more budget here, and anything else
                    // charges 0.
                    int newHeight = 0;
                    int builtIndex = indexOfBuiltSubView(wvd);
                    if (builtIndex >= 0) {
                        newHeight = continueAddUnLoadSubViews(builtIndex, toatlHeight);
                    }
                    toatlHeight = toatlHeight - newHeight;
                    this.realHeight = this.realHeight + newHeight;
                }

            }
        }
    }

    protected boolean breakLazyLoad() {
        return false;
    }

    private int indexOfBuiltSubView(WeAppComponentDO wvd) {
        if (wvd == null || subViews == null || builtSubViews == null) {
            return -1;
        }
        WeAppComponent built = builtSubViews.get(wvd);
        return built == null ? -1 : subViews.indexOf(built);
    }

    public int getRealHeight() {
        return realHeight;
    }

    /**
     * Passes the budget to the child at index i and has it add more children, returning the height
     * it then reports; any other kind of child, a closed nested container or an index past the end
     * returns 0.
     */
    protected int continueAddUnLoadSubViews(int i, int lazyQutaHeight) {
        int realHeight = 0;
        if (subViews != null && i + 1 <= subViews.size()) {
            WeAppComponent wac = subViews.get(i);
            if (wac != null && wac instanceof WeAppLazyLoadContainer && ((WeAppLazyLoadContainer) wac).isLazyLoadOpen()) {
                ((WeAppLazyLoadContainer) wac).setLazyQutaHeight(lazyQutaHeight);
                ((WeAppLazyLoadContainer) wac).addChildren();
                realHeight = ((WeAppLazyLoadContainer) wac).getRealHeight();
            }
        }
        return realHeight;
    }

    protected void setLazyQutaHeight(int lazyQutaHeight) {
        if (configurableViewDO != null) {
            configurableViewDO.lazyQutaHeight = lazyQutaHeight;
        }
    }

    public boolean isLazyLoadOpen() {
        return configurableViewDO != null ? configurableViewDO.isLazyLoadOpen : false;
    }

    /**
     * Judges completeness by following only the last sub-description down the tree: it must be
     * non-null, have a styleBinding and be loaded, and if it has children the same test repeats on
     * it. A description with no children answers with its own isLoad. Example: children [a, b]
     * where b is loaded but b's last child is not gives false, whatever a's state.
     */
    public boolean isAllSubViewLoad(WeAppComponentDO configurableViewDO) {
        boolean isAllSubViewLoad = false;
        if (configurableViewDO != null) {
            if (configurableViewDO.subViews == null || configurableViewDO.subViews.size() == 0) {
                isAllSubViewLoad = configurableViewDO.isLoad;
            } else {
                int size = configurableViewDO.subViews.size();
                WeAppComponentDO comDO = configurableViewDO.subViews.get(size - 1);
                if (comDO == null || comDO.styleBinding == null) {
                    isAllSubViewLoad = false;
                } else {
                    if (comDO != null) {
                        if (comDO.isLoad) {
                            if (comDO.subViews != null && comDO.subViews.size() > 0) {
                                isAllSubViewLoad = isAllSubViewLoad(comDO);
                            } else {
                                isAllSubViewLoad = comDO.isLoad;
                            }
                        }
                    }
                }
            }
        }
        return isAllSubViewLoad;
    }
}
