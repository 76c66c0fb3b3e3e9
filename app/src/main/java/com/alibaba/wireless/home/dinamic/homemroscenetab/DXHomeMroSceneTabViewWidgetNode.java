/*
 * Turns the listData attribute into a horizontal strip of scene tabs and handles taps on them. The
 * framework supplies listData and staticData through the attribute setters. onRenderView parses
 * them into mList and wires a RecyclerView to HomeMroSceneTabAdapter, which shares mList and the
 * click listener. A tap flips the select flags in mList, rebinds the adapter, writes crowdId,
 * sceneZid and sceneTid into the PageContext options, and asks the home page instance to refresh
 * the components whose extra info carries the matching key. Exposure and click events are sent to
 * DataTrack, and each model is exposed at most once.
 */
package com.alibaba.wireless.home.dinamic.homemroscenetab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.home.v9.widgetNode.DXNoScrollerRecyclerView;
import com.alibaba.wireless.home.widget.CenterLayoutManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;
import com.taobao.android.dinamicx.asyncrender.ViewContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native PelriTo node that draws a horizontal strip of scene tabs from the listData attribute.
 * Tapping a tab moves the selection, writes the tab's ids into the page options and refreshes the
 * components keyed on those ids.
 */
public class DXHomeMroSceneTabViewWidgetNode extends DXWidgetNode implements OnItemExposeListener {
    /**
     * When InstrumentAPI.support reports a handler for a method's key, that method passes its
     * arguments to this object and skips its own body; every method here begins with that check.
     */
    private static transient ISurgeon $surgeonFlag;
    private JSONArray listData;
    private Object staticData;
    /**
     * Rebuilt on each render and handed by reference to the adapter, so select flags changed here
     * show up once the adapter is notified.
     */
    private ArrayList<HomeMroSceneTabModel> mList = new ArrayList<>();
    private DXNoScrollerRecyclerView sceneRv;
    private HomeMroSceneTabAdapter adapter;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;
    /**
     * Attribute keys the framework passes to the attribute setters; only LISTDATA and STATICDATA
     * are compared in this class.
     */
    public static final long DXHOMEMROSCENETABVIEW_HOMEMROSCENETABVIEW = 8615125798915906410L;
    public static final long DXHOMEMROSCENETABVIEW_LISTDATA = 4399723831998020670L;
    public static final long DXHOMEMROSCENETABVIEW_STATICDATA = 6724191510385868044L;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onClick(View v) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                return;
            }
            Object viewTag = v.getTag();
            // The adapter tags each tab view with its model, so the tag tells which tab was
            // tapped.
            if (viewTag != null && viewTag instanceof HomeMroSceneTabModel) {
                HomeMroSceneTabModel model = (HomeMroSceneTabModel) viewTag;
                // Tapping the tab that is already selected does nothing: no refresh and no click
                // event.
                if (model.isSelect()) {
                    return;
                }
                // Selection is matched by typeKey, so every tab sharing that key becomes selected
                // and selectIndex ends at the last match; tapping B in keys A,B,C gives flags
                // false,true,false and selectIndex 1.
                int selectIndex = -1;
                for (int i = 0; i < mList.size(); i++) {
                    HomeMroSceneTabModel modelTemp = mList.get(i);
                    if (model.getTypeKey().equals(modelTemp.getTypeKey())) {
                        modelTemp.setSelect(true);
                        selectIndex = i;
                    } else {
                        modelTemp.setSelect(false);
                    }
                }
                // 滚动到最中间的位置
                if (sceneRv != null) {
                    sceneRv.smoothScrollToPosition(selectIndex);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The runtime context is either a PageContext or a ViewContext wrapping one; in
                // any other case no options are written and nothing is refreshed, but the click is
                // still tracked.
                Context context = getDXRuntimeContext().getContext();
                if (context instanceof PageContext) {
                    refreshView(context, model);
                } else if (context instanceof ViewContext) {
                    Context viewContext = ((ViewContext) context).getCurrentContext();
                    if (viewContext instanceof PageContext) {
                        refreshView(viewContext, model);
                    }
                }
                HashMap<String, String> arg = new HashMap<>();
                arg.put("tab_name", model.getTitle());
                arg.put("tab_type_key", model.getTypeKey());
                arg.put("position", String.valueOf(selectIndex));
                arg.put("spm-cnt", model.getTrackInfo().getSpmd());
                DataTrack.getInstance().viewClick(PageUtil.getPageName(), "industry_crowd_tab_clk", arg);
            }
        }
    };

    /**
     * The expose flag lives on the model, so a tab reports once for as long as its model stays in
     * mList, however often it scrolls back into view.
     */
    private void exposeItem(HomeMroSceneTabModel model, int position) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, model, position});
            return;
        }
        if (model == null) {
            return;
        }
        if (!model.isExpose()) {
            HashMap<String, String> arg = new HashMap<>();
            arg.put("tab_name", model.getTitle());
            arg.put("tab_type_key", model.getTypeKey());
            arg.put("position", String.valueOf(position));
            arg.put("spm-cnt", model.getTrackInfo().getSpmd());
            arg.put("expoData", model.getTrackInfo().getExpoData());
            DataTrack.getInstance().viewExpose(PageUtil.getPageName(), "industry_crowd_tab_exp", 0L, arg);
            model.setExpose(true);
        }
    }

    /**
     * Walks fragment weak reference, CybertronFragment, V10HomePageSDKInstance and
     * ListPageRenderer in turn; if any link is missing or of another type, the method returns
     * without refreshing anything. Only the presence of key in a component's extra info matters,
     * not its value.
     */
    private void refreshComponent(String key, PageContext pageContext) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, key, pageContext});
            return;
        }
        Fragment fragment = pageContext.getFragmentWeakRef().get();
        if (fragment instanceof CybertronFragment) {
            CTSDKInstance sdkInstance = ((CybertronFragment) fragment).getCTSDKInstance();
            if (sdkInstance instanceof V10HomePageSDKInstance) {
                V10HomePageSDKInstance sdk = (V10HomePageSDKInstance) sdkInstance;
                IRenderer renderer = sdkInstance.getRenderer();
                if (renderer instanceof ListPageRenderer) {
                    List<RocComponent> components = ((ListPageRenderer) renderer).getAllRocComponents();
                    if (components != null && components.size() != 0) {
                        for (int i = 0; i < components.size(); i++) {
                            RocComponent component = components.get(i);
                            JSONObject extra = component.getComponentDO().getExtraInfo();
                            if (extra != null && extra.containsKey(key)) {
                                sdk.refreshComponent(component);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutates the page's option map in place so refreshed components see the new ids. crowdId is
     * stored without a refresh of its own. Empty ids leave the previous option value untouched. A
     * component carrying both sceneZid and sceneTid is refreshed twice.
     */
    private void refreshView(Context pageContext, HomeMroSceneTabModel model) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, pageContext, model});
            return;
        }
        PageContext ctx = (PageContext) pageContext;
        Map<String, String> option = ctx.getOption();
        String sceneZID = model.getZid();
        String crowdId = model.getTypeKey();
        if (!TextUtils.isEmpty(crowdId)) {
            option.put("crowdId", crowdId);
        }
        if (!TextUtils.isEmpty(sceneZID)) {
            option.put("sceneZid", sceneZID);
            refreshComponent("sceneZid", ctx);
        }
        String sceneTID = model.getTid();
        if (!TextUtils.isEmpty(sceneTID)) {
            option.put("sceneTid", sceneTID);
            refreshComponent("sceneTid", ctx);
        }
    }

    /**
     * 返回native DXWidgetNdoe
     */
    @Override
    public DXWidgetNode build(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, o});
        }
        // The argument is ignored; each call yields a fresh node.
        return new DXHomeMroSceneTabViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        if (!InstrumentAPI.support($surgeonFlag, "9")) {
            super.onBindEvent(context, view, eventId);
            return;
        }
        $surgeonFlag.surgeon$dispatch("9", new Object[]{this, context, view, eventId});
    }

    /**
     * 克隆节点
     */
    @Override
    public void onClone(DXWidgetNode node, boolean deep) {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            // Only the attribute values are copied, as shared references; mList, the views and the
            // adapter are rebuilt by onRenderView on the clone.
            if (node == null || !(node instanceof DXHomeMroSceneTabViewWidgetNode)) {
                return;
            }
            super.onClone(node, deep);
            DXHomeMroSceneTabViewWidgetNode mDxHomeMroSceneTabViewWidgetNode = (DXHomeMroSceneTabViewWidgetNode) node;
            this.listData = mDxHomeMroSceneTabViewWidgetNode.listData;
            this.staticData = mDxHomeMroSceneTabViewWidgetNode.staticData;
            return;
        }
        $surgeonFlag.surgeon$dispatch("6", new Object[]{this, node, deep});
    }

    /**
     * 创建view
     */
    @Override
    public View onCreateView(Context context) {
        if (!InstrumentAPI.support($surgeonFlag, "7")) {
            // Inflating without a parent means the layout root's own layout_ attributes are not
            // applied.
            return LayoutInflater.from(context).inflate(R.layout.home_mro_scene_tab, null);
        }
        return (View) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, context});
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean isGridItem, int position) {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            // Guards against positions reported after mList shrank and against null entries.
            if (mList != null && mList.size() > 0 && position < mList.size() && mList.get(position) != null) {
                HomeMroSceneTabModel model = mList.get(position);
                exposeItem(model, position);
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch("3", new Object[]{this, recyclerView, isGridItem, position});
    }

    /**
     * 测量view
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!InstrumentAPI.support($surgeonFlag, "10")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
        }
    }

    /**
     * 渲染view
     */
    @Override
    public void onRenderView(Context context, View view) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        if (view == null) {
            return;
        }
        // An empty list returns before mList is cleared, so the previously bound tabs stay on
        // screen.
        if (listData == null || listData.size() == 0) {
            return;
        }
        JSONObject staticInfo = null;
        if (staticData != null && staticData instanceof JSONObject) {
            staticInfo = (JSONObject) staticData;
        }
        mList.clear();
        int lastSelect = 0;
        for (int i = 0; i < listData.size(); i++) {
            JSONObject item = listData.getJSONObject(i);
            HomeMroSceneTabModel model = HomeMroSceneTabModel.parser(item);

            // The dc background replaces the selected-tab background only when both keys exist,
            // isOpenDc is true and the image is non-empty.
            if (staticInfo != null && staticInfo.containsKey("isOpenDc") && staticInfo.containsKey("dcBgImage")) { // 处理dc 选中的背景图
                boolean isOpen = staticInfo.getBoolean("isOpenDc");
                String dcBgImage = staticInfo.getString("dcBgImage");
                if (isOpen && !TextUtils.isEmpty(dcBgImage)) {
                    model.setSelectBgImage(dcBgImage);
                }
            }

            // If several tabs arrive selected, the last one wins; if none does, index 0 is
            // centred.
            if (model.isSelect()) {
                lastSelect = i;
            }
            mList.add(model);
        }

        // Each render builds a new exposure manager, layout manager and adapter for the same
        // RecyclerView.
        sceneRv = (DXNoScrollerRecyclerView) view.findViewById(R.id.home_mro_scene_tab_rv);
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(sceneRv);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        // 设置滚动方向为水平
        sceneRv.setLayoutManager(new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HomeMroSceneTabAdapter(mList, onClickListener);
        sceneRv.setAdapter(adapter);
        // Captured in a separate local so the posted runnable can use it.
        int selectIndexC = lastSelect;
        // Posted so that it runs after layout, when the widths and the selected item's view are
        // known.
        sceneRv.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) sceneRv.getLayoutManager();
                layoutManager.scrollToPosition(selectIndexC);
                int parentWidth = sceneRv.getWidth();
                View selectedView = layoutManager.findViewByPosition(selectIndexC);
                if (selectedView != null) {
                    int itemWidth = selectedView.getWidth();
                    // Centres the item: with a parent 1080 wide, an item 300 wide and a left edge
                    // at 900, the offset is 900 - 390 = 510, which brings the left edge to 390. If
                    // the item's view is still not laid out, only scrollToPosition takes effect.
                    int offset = selectedView.getLeft() - (parentWidth - itemWidth) / 2;
                    sceneRv.scrollBy(offset, 0);
                }
            }
        });
    }

    @Override
    public void onSetListAttribute(long index, JSONArray value) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, index, value});
            return;
        }
        // Other list keys go to the base class.
        if (index == DXHOMEMROSCENETABVIEW_LISTDATA) {
            this.listData = value;
        } else {
            super.onSetListAttribute(index, value);
        }
    }

    @Override
    public void onSetObjAttribute(long index, Object value) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, index, value});
            return;
        }
        // staticData is kept as an Object; onRenderView uses it only when it is a JSONObject.
        if (index == DXHOMEMROSCENETABVIEW_STATICDATA) {
            this.staticData = value;
        } else {
            super.onSetObjAttribute(index, value);
        }
    }

    /**
     * 创建节点builder
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object o) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
            }
            // A fresh node per call, the argument unused.
            return new DXHomeMroSceneTabViewWidgetNode();
        }
    }
}
