/*
 * Base for view-based pagers that keeps a list of items, an inflater and the shared image service.
 * notifyDataSetChanged records the current getCount in mChildCount, and getItemPosition answers
 * POSITION_NONE for that many calls. After a data change the pager therefore drops and
 * re-instantiates its pages before falling back to the default answer. setList, echoList,
 * clearDatas and remove all go through notifyDataSetChanged.
 */
package com.alibaba.wireless.v5.personal.view.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public abstract class PersonalBasePagerAdapter<T> extends PagerAdapter{
	
	protected LayoutInflater mInflater;
	
    protected List<T> group=null;
    protected ImageService imageService = ServiceManager.get(ImageService.class);
    
	protected Context mContext;
	
	public PersonalBasePagerAdapter(Context context){
		mInflater=LayoutInflater.from(context);
		mContext = context;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		  return arg0 == arg1;
	}
	
	  public synchronized int getCount() {
        return group == null ? 0 :  group.size();
    }
	
	public T getItem(int position) {
        // An index at or beyond the size returns null instead of throwing, but a negative index
        // still reaches List.get.
        return (group != null && group.size() > position) ? group.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public boolean isEmpty() {
        return group == null ? true : group.isEmpty();
    }
    
    public void setList(List<T> group) {
        this.group = group;
        notifyDataSetChanged();
    }
    
    public List<T> getList() {
    	return this.group;
    }
    
    public void echoList(List<T> group) {
		if (group != null) {
			if (this.group != null) {
				this.group.addAll(group);
			} else {
				this.group = group;
			}
	        notifyDataSetChanged();
		}
	}
    
    private int mChildCount = 0;
    
    @Override
	public void notifyDataSetChanged() {
		// Must run before super, because the pager calls getItemPosition for its current pages
		// during the super call. When a subclass's getCount returns Integer.MAX_VALUE, the
		// snapshot is that value, so POSITION_NONE is returned for practically every later call.
		mChildCount =  getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if ( mChildCount > 0) {
			mChildCount --;
			return POSITION_NONE;	//数据变化后让viewpager 重建页面
		}
		return super.getItemPosition(object);
	}
    
    public void onDestroy() {
    	clearDatas();
    	// After this, any inflation through mInflater throws NullPointerException.
    	mContext = null;
    	mInflater = null;
    }
    
	public void clearDatas() {
        List<T> list = getList();
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }
    
    public void remove(int pos) {
        List<T> list = getList();
        // pos must be a valid index, or List.remove throws; a null or empty list is ignored.
        if(list != null && list.size() > 0) {
            list.remove(pos);
            notifyDataSetChanged();
        }
    }
}
