/*
 * Shows a component as a placeholder row and, when an adapter is registered, builds child
 * components with buildItem and inserts them into that adapter's component list directly after
 * itself. Either a BaseOfferAdapter or a BaseOfferListAdapter is held, and getAdapterComponents
 * prefers the first. registeAdapter must run once this component is already in the adapter's list,
 * and buildItem receives mData as it stands then. onDestroy removes the children again, destroys
 * each, and notifies a full refresh.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

public abstract class BaseListComponent<T extends ComponentData> extends BaseComponet<T> {
    private BaseOfferAdapter mAdapter;
    private BaseOfferListAdapter mListAdapter;
    private List<BaseComponet> mList;
    private int mPosition;
    private int mCount;

    public BaseListComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // The row is full width and 1 pixel tall, with AbsListView layout params so a ListView
        // accepts it.
        View view = new View(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }


    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    public abstract List<BaseComponet> buildItem(T data);

    private void exposeItem() {
        List<BaseComponet> list = buildItem(mData);
        mList = list;
        List<BaseComponet> mBackComponents = getAdapterComponents();
        // Children go in at mPosition + 1: with this component at index 3 and four built items,
        // they take indexes 4 to 7. No adapter notification is sent here.
        mPosition = mBackComponents.indexOf(this);

        if (mPosition == -1) {
            throw new IllegalStateException("This Component must in component list!");
        } else {
            mCount = list.size();
            mBackComponents.addAll(mPosition + 1, list);
            mList = list;
        }
    }

    /**
     * Initializes the child's data with the raw value, shares this component's parent helper and
     * manager, gives it a new type when a manager exists, and only then sets the data.
     */
    protected <T extends ComponentData, D> void initComponent(BaseComponet<T> component, ComponentData<D> dComponentData, D data) {
        dComponentData.init(data);

        component.setParentHelper(mItemViewHelper);
        component.setComponentManager(getComponentManager());
        if (getComponentManager() != null) {
            component.setType(getComponentManager().createType());
        }
        component.setData((T) dComponentData);
    }

    /**
     * notify adapter data set change.
     *
     * @param postion the insert data's first postion
     * @param count   the insert data count
     */
    private void notifyDataSetChange(int postion, int count) {
        // A positive position and count send a ranged insert to the BaseOfferAdapter. Every other
        // case refreshes the whole data set, and onDestroy passes 0, 0 to get that.
        if (postion > 0 && count > 0) {
            if (mAdapter != null) {
                mAdapter.notifyItemRangeInserted(postion, count);
            } else if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<BaseComponet> getAdapterComponents() {
        if (mAdapter != null) {
            return mAdapter.getComponents();
        } else if (mListAdapter != null) {
            return mListAdapter.getComponents();
        } else {
            return null;
        }
    }

    /**
     * registers the adapter and inserts the built items into its component list.
     */
    public void registeAdapter(BaseOfferAdapter adapter) {
        mAdapter = adapter;
        exposeItem();
    }

    public void registeAdapter(BaseOfferListAdapter adapter) {
        mListAdapter = adapter;
        exposeItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove from list;
        if (mList != null) {
            List<BaseComponet> components = getAdapterComponents();
            if (components != null) {
                boolean adapterChanged = false;
                // Only children still in the adapter's list are destroyed, and the adapter is
                // notified only if at least one was removed.
                for (BaseComponet componet : this.mList) {
                    if (components.remove(componet)) {
                        adapterChanged = true;
                        componet.onDestroy();
                    }
                }

                if (adapterChanged) {
                    notifyDataSetChange(0, 0);
                }
            }
        }

        mAdapter = null;
        mListAdapter = null;
        mList = null;
    }
}
