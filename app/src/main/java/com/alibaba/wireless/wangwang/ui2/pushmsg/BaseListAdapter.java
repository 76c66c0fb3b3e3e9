/*
 * Base adapter whose rows all come from the list in `group`, with no copy made. Count, lookup and
 * emptiness treat a null list as zero rows. Each method that changes the list edits it in place
 * and then calls notifyDataSetChanged. Subclasses get the inflater, context and image service from
 * the constructor.
 */
package com.alibaba.wireless.wangwang.ui2.pushmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;

    protected Context mContext;

    protected List<T> group = null;

    protected ImageService imageService;

    public BaseListAdapter(Context context) {
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    protected LinearLayoutListView.OnListItemClickListener mCustomerListItemClickListener;

    public void setCustomerListItemClickListener(LinearLayoutListView.OnListItemClickListener customerListItemClickListener) {
        mCustomerListItemClickListener = customerListItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null == group ? 0 : group.size();
    }

    @Override
    public T getItem(int position) {
        if (null == group) {
            return null;
        }
        // Positions at or past the end give null instead of an exception.
        if (group.size() <= position) {
            return null;
        }
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when rows are inserted or removed; hasStableIds
        // reports this.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public boolean isEmpty() {
        return null == group ? true : group.isEmpty();
    }

    /**
     * Stores the caller's list itself, so later edits through this adapter change that same list.
     */
    public void setList(List<T> groupList) {
        group = groupList;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return group;
    }

    /**
     * Appends to the current list in place. When no list is held, the given list is adopted. A
     * null argument changes nothing and sends no notification.
     */
    public void echoList(List<T> groupList) {
        if (null == groupList) {
            return;
        }
        if (null != group) {
            group.addAll(groupList);
        } else {
            group = groupList;
        }
        notifyDataSetChanged();
    }


    /**
     * After this the context and inflater are null, so subclass code that inflates rows must not
     * run again.
     */
    public void onDestroy() {
        clearDatas();
        mContext = null;
        mInflater = null;
    }


    public void clearDatas() {
        List<T> list = getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        list.clear();
        this.notifyDataSetChanged();
    }

    /**
     * The int argument picks List.remove by index, not by element.
     */
    public void remove(int index) {
        List<T> list = getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        list.remove(index);
        this.notifyDataSetChanged();
    }

    /**
     * Only a null list is skipped. An index outside 0..size is passed straight to List.add.
     */
    public void insert(int index, T t) {
        List<T> list = getList();
        if (list == null) {
            return;
        }
        list.add(index, t);
        this.notifyDataSetChanged();
    }
}
