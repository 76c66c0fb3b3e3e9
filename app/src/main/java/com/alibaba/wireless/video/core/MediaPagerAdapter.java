/*
 * Backs the controller's ViewPager2 with a list of items and makes one BaseMediaFragment per page,
 * chosen through MediaFragmentRegistry from the item's "type" field. Each fragment it creates gets
 * its item, position, the adapter's shared globalParams map and the controller. Items can be
 * appended, prepended, replaced singly or swapped wholesale, with the matching RecyclerView
 * notifications. Page ids come from an identity map of items, so a page keeps its fragment when
 * items are inserted before it. containsItem answers FragmentStateAdapter's question of which
 * saved fragments still match an item.
 */
package com.alibaba.wireless.video.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.shortvideo.impl.ShortVideoItemFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

public class MediaPagerAdapter<Item> extends FragmentStateAdapter {
    private static transient ISurgeon $surgeonFlag;
    public ArrayList items = new ArrayList();
    public final HashMap globalParams = new HashMap();
    public final BaseMediaController<Item> controller;
    /**
     * Keyed by object identity, so two equal but distinct items get separate ids and one item
     * object added twice shares one id; entries are never removed, so an item seen before keeps
     * its id after updateData.
     */
    private final IdentityHashMap<Object, Long> itemIds = new IdentityHashMap<>();
    /**
     * Ids start at 0 and grow by one for each newly seen item.
     */
    private long nextItemId;

    public MediaPagerAdapter(@NonNull Fragment fragment, BaseMediaController controller) {
        super(fragment);
        this.controller = controller;
    }

    public final void addData(List<Item> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        // A null list, possible since the field is public, is rebuilt through updateData, which
        // notifies a full data change instead of an insert.
        if (this.items == null) {
            updateData(data);
            return;
        }
        if (data != null && data.size() > 0) {
            // Example: 5 items plus 3 new ones notifies an insert of 3 at position 5.
            int size = this.items.size();
            this.items.addAll(data);
            notifyItemRangeInserted(size, data.size());
        }
    }

    public final void prependData(List<Item> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        if (this.items == null) {
            updateData(data);
            return;
        }
        // Existing items shift down by data.size(), and their ids move with them rather than
        // staying with the positions.
        if (data != null && data.size() > 0) {
            this.items.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    public void putGlobalParams(HashMap params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, params});
            return;
        }
        // Merges into the map already handed to created fragments, so they see the new entries
        // without being rebuilt.
        this.globalParams.putAll(params);
    }

    public final List<Item> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (List) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.items;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    @NonNull
    public Fragment createFragment(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Fragment) surgeon.surgeon$dispatch("10", new Object[]{this, position});
        }
        Object item = this.items.get(position);
        BaseMediaFragment mediaFragment = null;
        // The fragment is chosen by the item's "type" field; short video is the fallback
        try {
            // getDeclaredField looks only at the item's own class, not its superclasses; a missing
            // field or a null value ends in the catch and the fallback below.
            Field declaredField = item.getClass().getDeclaredField("type");
            declaredField.setAccessible(true);
            mediaFragment = MediaFragmentRegistry.get(declaredField.get(item).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This also covers a type that has no registered supplier.
        if (mediaFragment == null) {
            mediaFragment = new ShortVideoItemFragment();
        }
        mediaFragment.setData(item);
        mediaFragment.setAdapterPosition(position);
        mediaFragment.setGlobalParams(this.globalParams);
        mediaFragment.setController(this.controller);
        return mediaFragment;
    }

    public final Item getItem(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Item) surgeon.surgeon$dispatch("12", new Object[]{this, index});
        }
        // An index past the end gives null rather than throwing.
        if (index < this.items.size()) {
            return (Item) this.items.get(index);
        }
        return null;
    }

    public final void updateFirstItem(Object item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, item, 0});
            return;
        }
        ArrayList arrayList = this.items;
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        // The replaced item's id is not carried over, so getItemId(0) later gives the new item a
        // fresh id.
        this.items.set(0, item);
        notifyItemChanged(0);
    }

    public final void updateItem(int index, Object item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, item, index});
            return;
        }
        ArrayList arrayList = this.items;
        if (arrayList == null || index < 0 || index >= arrayList.size()) {
            return;
        }
        // The old item's id moves to the new one so the page keeps its fragment; no change is
        // notified, so that fragment keeps the data it was given.
        Long id = this.itemIds.get(this.items.get(index));
        if (id != null) {
            this.itemIds.put(item, id);
        }
        this.items.set(index, item);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    /**
     * Ids follow the items rather than their positions, so a prepend does not leave a page bound
     * to the item that used to be at its position.
     */
    @Override
    public long getItemId(int position) {
        Object item = this.items.get(position);
        Long id = this.itemIds.get(item);
        // An item's first request assigns the next id, so ids follow the order in which pages are
        // asked for.
        if (id == null) {
            id = this.nextItemId++;
            this.itemIds.put(item, id);
        }
        return id;
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan that also assigns ids to items not yet asked for; FragmentStateAdapter
        // needs this override once getItemId is overridden, to tell which saved fragments still
        // belong to an item.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemId(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    public final void updateData(List<Item> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // Reuses the existing list object when there is one, so a list obtained earlier from
        // getItems sees the new contents.
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            this.items = new ArrayList();
        } else {
            arrayList.clear();
        }
        if (data != null) {
            this.items.addAll(data);
        }
        // A full refresh; itemIds is left as it is, so items shown before keep their ids.
        notifyDataSetChanged();
    }
}
