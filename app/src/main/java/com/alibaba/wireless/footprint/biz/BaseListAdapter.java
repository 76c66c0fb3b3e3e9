/*
 * Keeps a list of items of type T behind Android's BaseAdapter contract, so subclasses only have
 * to build the views. getCount, getItem and isEmpty read the shared group field. setList,
 * echoList, insert, remove and clearDatas change that field or the list it points to, then call
 * notifyDataSetChanged so attached views redraw. Every method except the constructor first asks
 * InstrumentAPI.support whether $surgeonFlag handles its string key. If it does, the method
 * returns what surgeon$dispatch gives back instead of running its own body. onDestroy empties the
 * list and leaves mContext and mInflater null.
 */
package com.alibaba.wireless.footprint.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

import java.util.List;

import service.ServiceLocator;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Read at the start of each method, paired with that method's own key from "1" to "13".
     */
    private static transient ISurgeon $surgeonFlag;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected LinearLayoutListView.OnListItemClickListener mCustomerListItemClickListener;
    /**
     * Null until setList or echoList supplies a list. The adapter holds and mutates the caller's
     * list itself, not a copy, so changes made here and by the caller show up on both sides.
     */
    protected List<T> group = null;
    /**
     * Resolved through ServiceLocator once, when each adapter instance is created.
     */
    protected ImageService imageService = ServiceLocator.get(ImageService.class);

    public BaseListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setCustomerListItemClickListener(
            LinearLayoutListView.OnListItemClickListener listItemClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listItemClickListener});
            return;
        }
        this.mCustomerListItemClickListener = listItemClickListener;
    }

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Number) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        if (group != null) {
            return group.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (T) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(position)});
        }
        // Returns null when no list is set or the position is at or past the end, for example
        // position 3 on a list of size 3. A negative position still reaches group.get and throws.
        if (group == null) {
            return null;
        }
        if (group.size() <= position) {
            return null;
        }
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Number) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(position)})).longValue();
        }
        // The position is the id, so ids move when items are inserted or removed. hasStableIds
        // below reports false for that reason.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        if (group != null) {
            return group.isEmpty();
        }
        return true;
    }

    public void setList(List<T> group) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, group});
            return;
        }
        // Replaces the reference without copying. Passing null makes getCount report 0 and isEmpty
        // report true.
        this.group = group;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (List<T>) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return group;
    }

    public void echoList(List<T> group) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, group});
            return;
        }
        // A null batch is ignored. Otherwise the batch is appended to the current list, or becomes
        // the list itself when none is set; for example, 5 items plus a batch of 3 gives 8.
        if (group == null) {
            return;
        }
        if (this.group != null) {
            this.group.addAll(group);
        } else {
            this.group = group;
        }
        notifyDataSetChanged();
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // clearDatas runs first and may notify observers while the context and inflater are still
        // set.
        clearDatas();
        mContext = null;
        mInflater = null;
    }

    public void clearDatas() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        List<T> list = getList();
        // Notifies only when something was removed, so clearing a null or empty list triggers no
        // redraw.
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }

    }


    public void remove(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        List<T> list = getList();
        // The size check only guards against an empty list; a position outside the list still
        // throws from List.remove.
        if (list != null && list.size() > 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public void insert(int position, T t) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(position), t});
            return;
        }
        List<T> list = getList();
        // Does nothing on a null list. Out-of-range positions throw from List.add.
        if (list != null) {
            list.add(position, t);
            notifyDataSetChanged();
        }
    }


}
