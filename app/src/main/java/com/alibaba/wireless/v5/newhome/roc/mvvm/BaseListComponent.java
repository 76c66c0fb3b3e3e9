/*
 * A list component that expands its own data into child cell components and splices them into a
 * shared adapter list in place of itself. setData asks the subclass hook buildItemData for
 * per-item data, then posts the list work through Handler_, where earlier children are removed
 * from the adapter list, new ones are built by createCellComponent, and notifyChildChange inserts
 * them. registerAdapter must be called before a second data set arrives, because the removal step
 * reads the adapter list directly.
 */
package com.alibaba.wireless.v5.newhome.roc.mvvm;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.newhome.roc.base.recycleview.RecyclerViewBaseAdapter;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.ArrayList;
import java.util.List;

public class BaseListComponent<T extends ComponentData, D extends ComponentData> extends BaseMVVMComponent<T> implements IListComponent {
    protected List<BaseMVVMComponent> mComponents = new ArrayList<>();
    private RecyclerViewBaseAdapter adapter;
    /**
     * Adapter-list index where the previous children began; -1 means this component itself still
     * sits in the list and will be replaced.
     */
    private int insertPosition = -1;

    public BaseListComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_base_list_component_layout;
    }

    @Override
    public List getComponents() {
        return mComponents;
    }

    @Override
    public void registerAdapter(RecyclerViewBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        if (mData != null) {
            // buildItemData runs on the calling thread; only the edits to the adapter list are
            // posted.
            final List<D> itemDatas = buildItemData(mData);
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setDataOnUiThread(itemDatas);
                }
            });
        }
    }

    private void setDataOnUiThread(List<D> itemDatas) {
        // On a repeat call, insertPosition keeps the index of the first old child still found,
        // e.g. children at 4, 5, 6 give 4, and the new children go back at 4 once the list has
        // closed up.
        if (mComponents != null && mComponents.size() > 0) {//解除上次的依赖关系
            insertPosition = -1;
            List<RocUIComponent> components = adapter.getData();
            for (RocUIComponent component : mComponents) {
                if (insertPosition < 0) {
                    insertPosition = components.indexOf(component);
                }
                components.remove(component);
            }
        }
        mComponents.clear();
        // Null or empty item data leaves no children, so notifyChildChange only refreshes the
        // adapter.
        if (itemDatas != null && itemDatas.size() > 0) {
            //这里先做转化
            for (D d : itemDatas) {
                setItemData(d);
            }
        }
        notifyChildChange();
    }

    //用来给子类覆写。
    public List<D> buildItemData(T data) {
        return null;
    }

    public void setItemData(D d) {
        BaseMVVMComponent component = createCellComponent(d);
        // Each child shares the parent's mRocComponent and is added to mComponents before its data
        // binds.
        component.mRocComponent = mRocComponent;
        mComponents.add(component);
        component.setData(d);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (mComponents != null && mComponents.size() > 0) {
            for (BaseMVVMComponent component : mComponents) {
                component.loadData();
            }
        }
    }

    /**
     * Must return a non-null component whenever buildItemData returns items, since setItemData
     * uses it directly.
     */
    protected BaseMVVMComponent createCellComponent(D d) {
        return null;
    }

    @Override
    public String getScope() {
        return "list_component";
    }

    protected void notifyChildChange() {
        if (adapter != null) {
            if (mComponents != null && mComponents.size() > 0) {
                List<RocUIComponent> components = adapter.getData();
                // First fill: this component is found by identity and swapped for its children at
                // its own index, e.g. at index 2 three children occupy 2 to 4.
                if (insertPosition < 0) {
                    for (RocUIComponent component : components) {
                        if (component == this) {
                            int index = components.indexOf(component);
                            components.remove(component);
                            components.addAll(index, mComponents);
                            break;
                        }
                    }
                } else {
                    components.addAll(insertPosition, mComponents);
                }
            }
            adapter.notifyDataChanged();
        }
    }
}
