/*
 * Fragment pager base that holds a list of items and forces the pager to rebuild every page after
 * setList. setList raises bUpdated, getItemPosition then answers POSITION_NONE for each existing
 * page during the following update, and finishUpdate clears the flag once the pager finishes that
 * pass. destroyItem removes the fragment in its own transaction instead of leaving it only
 * detached. The list passed to setList is kept by reference, so echoList, echo, clearDatas and
 * remove change the caller's list.
 */
package com.alibaba.wireless.v5.personal.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public abstract class PersonalBaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

	protected List<T> group=null;
	protected ImageService imageService = ServiceManager.get(ImageService.class);
	protected boolean bUpdated=false;
	
	protected FragmentManager fragmentManager;
	public PersonalBaseFragmentPagerAdapter(FragmentManager fm)
	{
		super(fm);
		fragmentManager=fm;
	}
	@Override
	public int getCount() {
		return group == null?0:group.size();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		FragmentTransaction ft=fragmentManager.beginTransaction();
		// FragmentPagerAdapter's destroyItem only detaches the fragment; removing it as well lets
		// the fragment be destroyed. commitAllowingStateLoss avoids an exception when this runs
		// after the host's state has been saved.
		ft.remove((Fragment)object);
		ft.commitAllowingStateLoss();
	}
    public void setList(List<T> group){
        this.group = group;
        
        bUpdated=true;
        
        notifyDataSetChanged();
    }
    public List<T> getList(){
    	return group;
    }
    @Override
    public int getItemPosition(Object object) {
    	return bUpdated?POSITION_NONE:POSITION_UNCHANGED;
    }
    
    @Override
    public void finishUpdate(ViewGroup container) {
    	super.finishUpdate(container);
    	// Forwards to the View overload, which resets bUpdated. Without this the flag would stay
    	// set, and every later notifyDataSetChanged would recreate all pages.
    	finishUpdate((View) container);
    }
    
    @Override
    public void finishUpdate(View container) {
    	bUpdated=false;
    }
    
    /**
     * Unlike setList, appending does not set bUpdated, so existing pages keep their fragments.
     */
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
    
    public void echo(T group) {
    	echo(group, -1);
    }
    
    /**
     * A pos of -1 appends; any other pos inserts there and must lie between 0 and the list size.
     * If no list is set, nothing is stored, but the pager is still notified.
     */
    public void echo(T group, int pos) {
		if (group != null) {
			if (this.group != null) {
				if(pos == -1)
					this.group.add(group);
				else
					this.group.add(pos, group);
			}
	        notifyDataSetChanged();
		}
	}   
    
    public void onDestroy() {
    	clearDatas();
    }
    
	public void clearDatas() {
        List<T> list=getList();
        if (list!=null && list.size()>0) {
            list.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * pos must be a valid index, or List.remove throws IndexOutOfBoundsException; a null or empty
     * list is ignored.
     */
    public void remove(int pos) {
        List<T> list = getList();
        if(list != null && list.size() > 0) {
            list.remove(pos);
            notifyDataSetChanged();
        }
    }
}
