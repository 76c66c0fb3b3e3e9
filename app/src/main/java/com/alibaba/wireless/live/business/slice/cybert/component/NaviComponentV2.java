/*
 * Renders a horizontal carousel of child cells that snaps into place and has a page indicator,
 * built from a list in the bound data. setRocComponent reads the child component definitions and
 * the data, biz and cell mappings from extraInfo. bindData then turns each entry of the data list
 * into a child RocUIComponent through buildItemData and createCellComponent, and hands the list to
 * NaviAdapterV2. While scrolling, visible items are scaled by how much of each is on screen, and
 * the indicator follows the first fully visible item.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.uikit.component.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NaviComponentV2 extends RocUIComponent<ListComponentData> {
    private View naviRoot;
    private RecyclerView recyclerView;
    protected NaviAdapterV2 mAdapter;
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<RocUIComponent>();
    protected List<ComponentDO> mChildren;
    protected JSONObject mExtraInfo;
    protected final String BIZ_TYPE = "bizType";
    /**
     * Name of the field in each list item that selects the cell type; replaced by
     * bizMapping.bizKey when there are several children.
     */
    protected String bizKey = BIZ_TYPE;
    /**
     * Key of the data array; buildItemData strips a leading $, so "$list" reads the list field.
     */
    protected String dataKey = "$list";
    /**
     * Maps a biz type value to a child component type; it stays null with a single child, so every
     * cell then uses that child.
     */
    protected JSONObject cellMapping;
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<>();

    private IndicatorView indicatorView;

    public NaviComponentV2(Context context) {
        super(context);
        shouldExpose = true;
        this.isContainer = true;
    }

    @Override
    public Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        if (component != null && component.getComponentDO() != null) {
            mExtraInfo = component.getComponentDO().getExtraInfo();
            mChildren = component.getComponentDO().getChildren();
            for (ComponentDO item : mChildren) {
                mChildrenMap.put(item.getComponentType(), item);
            }
        }
        if (mExtraInfo != null) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");

            if (dataMapping != null) {
                this.dataKey = dataMapping.getString("list");

            }
            // bizKey and cellMapping are read only when there is more than one child type to
            // choose between.
            if (mChildren.size() > 1) {
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");

                if (bizMapping != null) {
                    this.bizKey = bizMapping.getString("bizKey");

                }

                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.slice_navi;
    }

    @Override
    protected View createView() {

        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        naviRoot = view.findViewById(R.id.navi_root);
        recyclerView = (RecyclerView) view.findViewById(R.id.navi_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, every attached child is rescaled by its final visible
                // width.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //空闲的时候
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                            // Despite its name, first holds the number of attached children, so
                            // the loop covers every laid-out item, including partly visible ones.
                            int first = mLayoutManager.getChildCount();
                            for (int i = 0; i < first; i++) {
                                View view = mLayoutManager.getChildAt(i);
                                if (view != null) {
                                    setItemViewProperty(view);
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = mLayoutManager.getChildCount();
                    for (int i = 0; i < first; i++) {
                        View view = mLayoutManager.getChildAt(i);
                        if (view != null) {
                            setItemViewProperty(view);
                        }
                    }
                    // The indicator follows the first fully visible item; while none is fully
                    // visible the position is -1 and the indicator keeps its last index.
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0 && indicatorView != null) {
                        indicatorView.setIndex(position);
                    }

                }
            }

            // Scales the item between 0.8 and 1.0 by how much of it is visible
            protected void setItemViewProperty(View itemView) {
                // Example: an item 500 px wide with 250 px on screen gives scale 0.5 and goalScale
                // 0.8 + 0.5 × 0.2 = 0.9. A zero-width item gives 0/0 = NaN and is left unchanged.
                // The pivot at top centre keeps items top-aligned while they shrink toward the
                // middle.
                Rect rect = new Rect();
                itemView.getGlobalVisibleRect(rect);
                int leftOffset = rect.width();
                float scale = 1.0f * leftOffset / itemView.getWidth();
                float goalScale = 0.8f + scale * 0.2f;
                if (Float.isNaN(goalScale)) {
                    return;
                }
                itemView.setPivotX(itemView.getWidth() / 2);
                itemView.setPivotY(0);
                itemView.setScaleX(goalScale);
                itemView.setScaleY(goalScale);
            }
        });

        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params != null) {
            // The list height follows a fixed ratio of screen width: for a 1080 px screen, width =
            // (int)(1080 × 0.65333) = 705 and height = (int)(705 / 0.79675) = 884 px.
            int width = (int) (DisplayUtil.getScreenWidth() * 0.6533333333333333);
            int height = (int) (width / 0.7967479674796748);
            params.height = height;
        }
        recyclerView.setLayoutManager(manager);
        // Spacing is 15 dp before the first item plus an end gap after the last; see
        // SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Tools.dip2px(15)));
        indicatorView = (IndicatorView) view.findViewById(R.id.indicator);

        // LinearSnapHelper settles each fling with an item centred, and the scaling and indicator
        // code then reads that settled layout.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        List<ListItemComponentData> itemDatas = buildItemData(mData);
        // Old children are destroyed and cleared before new ones are created, so mUIComponents
        // never mixes cells from two bindings.
        for (RocUIComponent old : mUIComponents) {
            old.onDestroy();
        }
        mUIComponents.clear();
        // With no items the container stays visible but the list is hidden, and an existing
        // adapter is refreshed against the now-empty list.
        if (itemDatas.size() == 0) {
            //数据为空
            naviRoot.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        } else {
            //数据有数据
            indicatorView.setTotal(itemDatas.size());
            naviRoot.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            for (ListItemComponentData itemData : itemDatas) {
                createCellComponent(itemData);
            }
            // The adapter is created once and given mUIComponents; later binds refill that field
            // and call only notifyDataSetChanged.
            if (mAdapter == null) {

                mAdapter = new NaviAdapterV2();
                mAdapter.setData(mUIComponents);

                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            // After 500 ms the list is nudged by one pixel, which lets onScrolled run and apply
            // item scaling and the indicator position before any user touch; exceptions from this
            // delayed call are ignored.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        recyclerView.scrollBy(1, 1);
                    } catch (Exception ex) {
                    }

                }
            }, 500);
        }
    }

    /**
     * Returns one ListItemComponentData per JSON object in the data array, in order. Null data or
     * a missing array gives an empty list, and a missing array is also logged with the key that
     * was used.
     */
    protected List<ListItemComponentData> buildItemData(ListComponentData data) {
        List<ListItemComponentData> itemDatas = new ArrayList<>();
        if (data == null) {
            return itemDatas;
        }
        // Stripping changes dataKey itself, so "$list" becomes "list" on the first call and later
        // calls find no $ to remove.
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }
        JSONArray objectList = data.getJSONArray(dataKey);
        if (objectList != null) {

            int count = objectList.size();
            for (int i = 0; i < count; i++) {
                ListItemComponentData itemValue = new ListItemComponentData();
                itemValue.putAll(objectList.getJSONObject(i));
                itemDatas.add(itemValue);
            }
        } else {
            Log.a("cybertron_get_data_array_empty", "dataKey=" + dataKey);
        }
        return itemDatas;
    }

    /**
     * Resolves the cell's component type, builds a RocComponent and its UI component, binds the
     * item's data and appends the UI to mUIComponents. Returns null and adds nothing when no type
     * can be resolved or no UI exists for it.
     */
    protected RocUIComponent createCellComponent(ListItemComponentData data) {
        RocUIComponent ui = null;
        RocComponent rocComponent = null;
        String bizType = data.getString(bizKey);
        String componentType = "";
        // Example: with bizKey "bizType", item {"bizType":"video"} and cellMapping
        // {"video":"card"}, the type is "card"; a missing or unmapped bizType falls back to the
        // first child's type.
        if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
            componentType = cellMapping.getString(bizType);
        }
        if (TextUtils.isEmpty(componentType)) {
            if (mChildren != null && mChildren.size() > 0) {
                componentType = mChildren.get(0).getComponentType();
            }
        }
        if (TextUtils.isEmpty(componentType)) {
            return null;
        }
        // componentDO is null when the resolved type matches no child, and such a cell takes the
        // native branch.
        ComponentDO componentDO = mChildrenMap.get(componentType);
        Context context = mComponentContext != null ? mComponentContext : mContext;
        if (componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
            //动态模板
            final DinamicComponent dinamicComponent = new DinamicComponent(context, componentDO);
            rocComponent = dinamicComponent;
            ui = new DinamicUIComponent(context);
            rocComponent.setComponentListener(ui);

            ui.setRocComponent(rocComponent);

            //下载模板
            final DinamicTemplate template = dinamicComponent.getDinamicTemplate();
            DinamicTemplate lastTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(template);
            // The template is downloaded on a pool thread only when the template manager cannot
            // return an exact match for it.
            if (template != null && !template.equals(lastTemplate)) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dinamicComponent.downloadTemplate();
                    }
                });
            }

        } else {
            //cybert native框架
            rocComponent = new RocComponent(context, componentDO);
            // Native cells get their UI from the component registry by type; an unregistered type
            // yields null and the cell is skipped.
            ui = ComponentRegister.get(componentType);
        }
        if (ui != null) {
            ui.mContext = context;
            ui.setRocComponent(rocComponent);
            mUIComponents.add(ui);
            // Data is passed as a JSON string and read back through getData; a failure here is
            // swallowed, so the cell stays in the list without bound data.
            try {
                ui.setData(JSON.toJSONString(data));
                ui.bindData(ui.getData());
            } catch (Exception e) {
            }

        }
        return ui;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUIComponents != null) {
            for (RocUIComponent component : mUIComponents) {
                component.onDestroy();
            }
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    //  设置item间隔的类：首项左侧留间距，末项右侧留白
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {//此处构造方法接收的参数为需要设置的宽度
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example: with space 15 dp and a list 1080 px wide, the first item gets a 15 dp left
            // inset and the last gets (int)(1080 × 260/750 / 2) = 187 px on the right; a single
            // item gets both.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = space;
            } else {
                outRect.left = 0;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = (int) (parent.getWidth() * (260.0 / 750) / 2);
            } else {
                outRect.right = 0;
            }

        }
    }
}
