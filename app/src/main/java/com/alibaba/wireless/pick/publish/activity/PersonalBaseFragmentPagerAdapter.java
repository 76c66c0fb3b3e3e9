/*
 * Backs a ViewPager of fragments with a list of items of type T, one page per item, and lets
 * callers replace, append, insert, remove or clear items, each edit followed by
 * notifyDataSetChanged. setList raises the bUpdated flag so that getItemPosition reports
 * POSITION_NONE for each existing page during the next pager update, making the pager destroy and
 * recreate them; finishUpdate lowers the flag once that pass ends. destroyItem also removes the
 * fragment from the FragmentManager, so a recreated page comes from getItem. Each method first
 * offers the call to $surgeonFlag through InstrumentAPI.support and runs its own body only when
 * that returns false.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public abstract class PersonalBaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

	private static transient ISurgeon $surgeonFlag;
	protected FragmentManager fragmentManager;
	/**
	 * Backing data, null until setList or echoList supplies a list; the list object is stored as
	 * given, so later edits made here also change the caller's list.
	 */
	protected List<T> group = null;
	protected ImageService imageService;
	/**
	 * True from setList until the end of the following pager update; getItemPosition reads it.
	 */
	protected boolean bUpdated = false;

	public PersonalBaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		imageService = (ImageService) ServiceManager.get(ImageService.class);
		fragmentManager = fm;
	}

	@Override
    public int getCount() {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "1")) {
		    return ((Integer)$surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
		} else {
			// A null list counts as zero pages.
			return group != null ? group.size() : 0;
		}
	}

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "2")) {
		    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, container, Integer.valueOf(position), object});
		    return;
		} else {
//			超过预加载页面数量的页面将被销毁（类似ListView的回收机制）
			super.destroyItem(container, position, object);
			// A separate transaction removes the fragment entirely; commitAllowingStateLoss lets
			// this run even after the host has saved its state, where commit would throw.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove((Fragment) object);
			ft.commitAllowingStateLoss();
		}
	}

	public void setList(List<T> list) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "3")) {
		    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, list});
		    return;
		} else {
			this.group = list;
			// Set before notifying so the getItemPosition calls made during this change already
			// see it.
			bUpdated = true;
			notifyDataSetChanged();
		}
	}

	public List<T> getList() {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "4")) {
		    return (List<T>)$surgeonFlag.surgeon$dispatch("4", new Object[]{this});
		} else {
			return group;
		}
	}

	@Override
    public int getItemPosition(Object object) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "5")) {
		    return ((Integer)$surgeonFlag.surgeon$dispatch("5", new Object[]{this, object})).intValue();
		} else {
			// POSITION_NONE makes the pager drop every current page after setList; all other edits
			// get POSITION_UNCHANGED, and existing pages stay.
			return bUpdated ? POSITION_NONE : POSITION_UNCHANGED;
		}
	}

	@Override
    public void finishUpdate(ViewGroup container) {
		// The ViewGroup overload forwards to the View overload so the flag reset below runs on
		// every update pass.
		super.finishUpdate(container);
		finishUpdate((View) container);
	}

	@Override
    public void finishUpdate(View container) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "6")) {
		    $surgeonFlag.surgeon$dispatch("6", new Object[]{this, container});
		    return;
		} else {
			// Cleared so later notifications, for example from echo or remove, keep existing
			// pages.
			bUpdated = false;
		}
	}

	public void echoList(List<T> list) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "7")) {
		    $surgeonFlag.surgeon$dispatch("7", new Object[]{this, list});
		    return;
		} else {
			if (list != null) {
				if (group != null) {
					// Appends into the current list object; with no list yet, the given list
					// itself becomes the backing list.
					group.addAll(list);
				} else {
					group = list;
				}
				notifyDataSetChanged();
			}
		}
	}

	public void echo(T data) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "8")) {
		    $surgeonFlag.surgeon$dispatch("8", new Object[]{this, data});
		    return;
		} else {
			// -1 means append at the end.
			echo(data, -1);
		}
	}

	public void echo(T data, int pos) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "9")) {
		    $surgeonFlag.surgeon$dispatch("9", new Object[]{this, data, Integer.valueOf(pos)});
		    return;
		} else {
			if (data != null) {
				if (group != null) {
					if (pos == -1) {
						group.add(data);
					} else {
						// Any pos other than -1 is a List.add index and must lie in 0..size(), or
						// List.add throws IndexOutOfBoundsException.
						group.add(pos, data);
					}
				}
				notifyDataSetChanged();
			}
		}
	}
	
	public void onDestroy() {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "10")) {
		    $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
		    return;
		} else {
			clearDatas();
		}
	}

	public void clearDatas() {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "11")) {
		    $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
		    return;
		} else {
			List<T> datas = getList();
			// A null or empty list returns without notifying.
			if (datas != null && datas.size() > 0) {
				datas.clear();
				notifyDataSetChanged();
			}
		}
	}
	
	public void remove(int pos) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "12")) {
		    $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(pos)});
		    return;
		} else {
			List<T> datas = getList();
			if (datas != null && datas.size() > 0) {
				// pos must be a valid index, otherwise List.remove(int) throws.
				datas.remove(pos);
				notifyDataSetChanged();
			}
		}
	}
}
