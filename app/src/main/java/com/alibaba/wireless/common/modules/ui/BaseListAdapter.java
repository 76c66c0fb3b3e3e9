/*
 * Abstract list adapter that keeps its items in one List field and answers the BaseAdapter count,
 * item, id and emptiness queries from it, treating a null list as empty. setList replaces the
 * list, echoList appends to it, and clearDatas, remove and insert change it in place; whenever one
 * of these actually changes data, it calls notifyDataSetChanged. Subclasses supply getView and can
 * use the inflater, context, image service and click listener fields. onDestroy clears the items
 * and drops the context and inflater.
 */
package com.alibaba.wireless.common.modules.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

import java.util.List;

/**
 * 父类,实现简单的方法
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	
    /**
     * This is null until setList or echoList runs. setList stores the caller's own list, so later
     * edits through the adapter change that same list.
     */
    protected List<T> group = null;

    /**
     * Looked up once for each adapter instance, when the instance is constructed.
     */
    protected ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    protected LayoutInflater mInflater;

    
    protected Context mContext;
   
    public BaseListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }
    
    protected LinearLayoutListView.OnListItemClickListener mCustomerListItemClickListener;
    
    public void setCustomerListItemClickListener(LinearLayoutListView.OnListItemClickListener mCustomerListItemClickListener) {
		this.mCustomerListItemClickListener = mCustomerListItemClickListener;
	}
    
    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing for a position at or past the end; for example, with 3
        // items, position 3 gives null.
        return group != null && group.size() > position ? group.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the third row has id 2.
        return position;
    }

    /**
     * Ids are positions, so after an insert or remove the same id may name a different item;
     * hence they are not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return group == null ? true : group.isEmpty();
    }

    /**
     * 数据刷新
     */
    public void setList(List<T> group) {
        this.group = group;
        this.notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     */
    public List<T> getList() {
        return this.group;
    }

    /**
     * 追加形式接入数据
     */
    public void echoList(List<T> list) {
        // A null list is ignored and triggers no refresh.
        if (list != null) {
            if (group != null) {
                group.addAll(list);
            } else {
                // With no current list, the given list is adopted rather than copied, so the next
                // echoList appends into the caller's list.
                group = list;
            }
            this.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
    	clearDatas();
        // After this the adapter holds no context or inflater, so a subclass that reads them
        // afterwards gets null.
        mContext = null;
    	mInflater = null;
    }
    /**
     * 清空数据
     */
    public void clearDatas() {
		List<T> listdata = getList();
		// Nothing is notified when the list is already empty or null.
		if(listdata != null && listdata.size() > 0) {
			listdata.clear();
			this.notifyDataSetChanged();
		}
    }
    /**
     * 删除数据
     */
    public void remove(int pos) {
		List<T> listdata = getList();
		// Only null and empty lists are skipped here; a position outside 0 to size-1 makes
		// List.remove throw.
		if(listdata != null && listdata.size() > 0) {
			listdata.remove(pos);
			this.notifyDataSetChanged();
		}
    }
    /**
     * 插入数据
     */
    public void insert(int position,T object) {
		List<T> listdata = getList();
		// Inserting into a null list does nothing. Out-of-range positions throw from List.add.
		if(listdata != null) {
			listdata.add(position, object);
			this.notifyDataSetChanged();
		}
    }
    
}
