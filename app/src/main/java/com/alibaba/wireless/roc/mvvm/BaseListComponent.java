/*
 * Base for a list component that expands its own data into child cell components and splices them
 * into a shared RocBaseAdapter, tracking the range they occupy with startPosition and endPosition.
 * registerAdapter must come first: it sets the adapter and a starting position, and without it
 * setDataOnUiThreadNew drops the data. setData calls the buildItemData hook, then posts
 * setDataOnUiThreadNew. That method builds one cell per item through createCellComponent into
 * mAppendComponents, then adds them at startPosition, replaces the old range, or appends them at
 * the adapter's end. Subclasses supply the hooks, which return null by default.
 */
package com.alibaba.wireless.roc.mvvm;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class BaseListComponent<T extends ComponentData, D extends ComponentData> extends BaseMVVMComponent<T> implements IListComponent {
    /**
     * Checked at the start of every method here, including the run methods of the posted
     * Runnables. When InstrumentAPI.support accepts a method's id, the dispatcher runs instead of
     * the body.
     */
    private static transient ISurgeon $surgeonFlag;

    public BaseListComponent(Context context) {
        super(context);
        shouldExpose = false;

    }

    /**
     * Children currently held, in adapter order. When this list is empty, the next data set is
     * handled as a first load.
     */
    protected List<RocUIComponent> mComponents = new ArrayList<>();
    /**
     * Batch built by one setDataOnUiThreadNew call; it is cleared when that call starts and added
     * to mComponents when it ends.
     */
    protected List<RocUIComponent> mAppendComponents = new ArrayList<>();
    protected RocBaseAdapter adapter;
    /**
     * Adapter range of this component's children, start inclusive and end exclusive. startPosition
     * stays -1 until registerAdapter runs, and endPosition stays -1 until the first load sets it.
     */
    private int startPosition = -1;
    private int endPosition = -1;
    protected int insertPosition = -1;

    // 重新设置数据时是否清除旧组件
    protected boolean clearOldComponent = true;

    @Override
    public void remove(RocUIComponent component) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, component});
            return;
        }
        // Only the local list and endPosition change here; nothing is removed from the adapter.
        boolean b = mComponents.remove(component);
        if (b) {
            endPosition--;
        }
    }

    @LayoutRes
    @Override
    public int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Number) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.roc_list_component_layout;
    }

    @Override
    public void insert(int position, List<RocUIComponent> components) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, position, components});
            return;
        }
        // Rejects a position beyond the current size; a position equal to the size appends.
        if (components == null || components.size() <= 0) {
            return;
        }
        if (mComponents == null || mComponents.size() < position) {
            return;
        }
        mComponents.addAll(position, components);
        // Like remove, this changes only the local list and endPosition, not the adapter. For
        // example, inserting 2 components at position 1 of a 3-item list moves endPosition from 5
        // to 7.
        endPosition = endPosition + components.size();
    }

    @Override
    public List getComponents() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (List) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return mComponents;
    }


    @Override
    public void loadData() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.loadData();
        // Each child that is itself a BaseMVVMComponent loads its own data after this component
        // does.
        if (mComponents != null && mComponents.size() > 0) {
            for (RocUIComponent component : mComponents) {
                if (component instanceof BaseMVVMComponent) {
                    ((BaseMVVMComponent) component).loadData();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mComponents != null && mComponents.size() > 0) {
            mComponents.clear();
        }
        if (mAppendComponents != null && mAppendComponents.size() > 0) {
            mAppendComponents.clear();
        }

    }

    @Override
    public void registerAdapter(RocBaseAdapter adapter, int headerCount) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, adapter, headerCount});
            return;
        }
        // headerCount becomes the provisional start of the children; the first load may move it to
        // this component's own index in the adapter.
        this.adapter = adapter;
        startPosition = headerCount;
    }

    public void setClearOldComponent(boolean clearOldComponent) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, clearOldComponent});
            return;
        }
        this.clearOldComponent = clearOldComponent;
    }

    @Override
    public void setData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, data});
            return;
        }
        try {
            super.setData(data);
        } catch (Exception e) {

        }
        // buildItemData runs on the calling thread, and the posted Runnable captures its list; a
        // null list produces no cells.
        final List<D> itemDatas = buildItemData(mData);
        JSONObject extraInfo = mRocComponent.getComponentDO().getExtraInfo();
        // The isAndroidUsePostFrontUI flag in the component's extra info picks postAtFrontOfQueue
        // over post. Both paths pass the same itemDatas to setDataOnUiThreadNew.
        if (extraInfo != null && extraInfo.getBooleanValue("isAndroidUsePostFrontUI")) {
            Handler_.b().postAtFrontOfQueue(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    setDataOnUiThreadNew(itemDatas);
                }
            });
        } else {
            Handler_.b().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    setDataOnUiThreadNew(itemDatas);
                }
            });
        }
    }

    public void setDataOnUiThreadNew(List<D> itemDatas) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, itemDatas});
            return;
        }
        // Without a registered adapter the whole update is skipped, and mAppendComponents and
        // mComponents stay unchanged.
        if (adapter == null) {
            return;
        }
        mAppendComponents.clear();
        if (itemDatas != null && itemDatas.size() > 0) {
            // 生成子组件
            for (D itemData : itemDatas) {
                setItemData(itemData);

            }
        }




        // 组件第一次加载
        if (mComponents.size() == 0) {
            // 检查下自己是否有位置变更
            int index = adapter.getComponents().indexOf(this);
            // If this component is found in the adapter's list, its index replaces the start set
            // by registerAdapter.
            if (index > -1) {
                startPosition = index;
            }


            // A header goes before the cells only when cells exist. With no cells, a single empty
            // component is added instead, if the subclass supplies one.
            if (mAppendComponents != null && mAppendComponents.size() > 0) {
                // 组件中数据不为空，新增一个头部组件
                RocUIComponent emptyComponent = createHeaderComponent();
                if (emptyComponent != null) {
                    emptyComponent.setRocComponent(mRocComponent);
                    mAppendComponents.add(0, emptyComponent);
                }
            } else {
                // 如果没有子组件，则新增一个空组件
                RocUIComponent emptyComponent = createEmptyComponent();
                if (emptyComponent != null) {
                    mAppendComponents.add(emptyComponent);
                }
            }
            // If the batch is still empty here, nothing is added, mComponents stays empty, and the
            // next call takes this first-load path again.
            adapter.addData(startPosition, mAppendComponents);
            // Example: with startPosition 2, a header and three cells add four items and set
            // endPosition to 6.
            endPosition = startPosition + mAppendComponents.size();

        } else {

            if (shouldClearOldComponent()) {
                // 移除之前首次生成并添加的组件
                mComponents.clear();
                // 将原有的empty或header view移除（第一次设置组件不会移除）
                // 组件替换前，新增一个头部组件
                RocUIComponent emptyComponent = createHeaderComponent();
                if (emptyComponent != null) {
                    emptyComponent.setRocComponent(mRocComponent);
                    mAppendComponents.add(0, emptyComponent);
                }
                // The old range [startPosition, endPosition) is swapped for the new batch.
                // Continuing the example, a header and two cells replace items 2 to 5, and
                // endPosition becomes 5. No empty component is added on this path.
                adapter.replaceData(startPosition, endPosition, mAppendComponents);
                endPosition = startPosition + mAppendComponents.size();
            } else {
                int size = adapter.getItemCount();
                // New items go to the adapter's current end, not to endPosition, while endPosition
                // still grows by the batch size. For example, 2 new cells move endPosition from 6
                // to 8.
                adapter.addData(size, mAppendComponents);
                endPosition = endPosition + mAppendComponents.size();
            }


        }

        // 组件缓存起来
        mComponents.addAll(mAppendComponents);

    }

    public void setItemData(D itemData) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, itemData});
            return;
        }
        // 生成子组件
        RocUIComponent component = createCellComponent(itemData);
        if (component != null) {
            // The cell joins the batch before its data is bound, so it stays in the list even if
            // setData throws.
            component.setRocComponent(mRocComponent);
            mAppendComponents.add(component);
            try {

                component.setData(itemData, false);

            } catch (Exception e) {

            }
        }
    }

    /**
     * 判断是否需要清空之前的组件
     */
    public boolean shouldClearOldComponent() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        // Subclasses can override this to decide per load. By default it returns the flag set
        // through setClearOldComponent, which is true unless changed.
        return clearOldComponent;
    }


    public List<D> buildItemData(T data) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (List) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, data});
        }
        // The default returns null, so setDataOnUiThreadNew builds no cells.
        return null;
    }

    /**
     * 创建子组件
     */

    public RocUIComponent createCellComponent(D data) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (RocUIComponent) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, data});
        }
        // Returning null skips the item, so setItemData adds nothing for it.
        return null;
    }

    /**
     * 如果数据中没有子组件，则添加一个空组件
     */
    public RocUIComponent createEmptyComponent() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (RocUIComponent) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        // Consulted only on a first load that produced no cells.
        return null;

    }

    /**
     * 如果返回一个header，则插入到子组件前面
     */
    public RocUIComponent createHeaderComponent() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (RocUIComponent) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        // Consulted on a first load that has cells and on every replacing load. The returned
        // component gets mRocComponent before it is inserted at index 0.
        return null;
    }

    @Override
    public String getScope() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return "list_component";
    }

    /**
     * 如果复用该组件，实现该方法后，在复用前调用该方法，清空之前绑定的数据
     */
    public void resetData() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
    }
}
