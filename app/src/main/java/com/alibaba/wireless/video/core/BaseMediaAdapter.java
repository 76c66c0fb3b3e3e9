/*
 * Feeds a ViewPager2 with one fragment per data item. The fragment is picked through
 * MediaFragmentRegister by the item's "type" field, and ShortVideoItemFragment is used when none
 * is found. Items live in mData, and each update, add, insert or delete method sends its matching
 * adapter notification. Stable ids come from an identity map that numbers each item object the
 * first time its id is asked for. This lets FragmentStateAdapter match its kept fragments to items
 * after the list shifts. Every created fragment receives the shared global params and the
 * controller.
 */
package com.alibaba.wireless.video.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.wireless.video.shortvideo.impl.ShortVideoItemFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class BaseMediaAdapter<Item> extends FragmentStateAdapter {

    private List<Item> mData = new ArrayList<>();
    private MediaController<Item> mController;
    private Map<String, String> globalParams = new HashMap<>();
    /**
     * Keyed by object identity rather than equals, so two equal but distinct items get different
     * ids. Entries are only ever added.
     */
    private final Map<Item, Long> mItemIds = new IdentityHashMap<>();
    /**
     * Next id to hand out. It starts at 0 and grows by one for each new item object, so an id is
     * never given twice.
     */
    private long mNextItemId;

    public BaseMediaAdapter(@NonNull Fragment fragment, MediaController controller) {
        super(fragment);
        mController = controller;
    }

    public void addGlobalParams(Map<String, String> params) {
        if (params != null) {
            globalParams.putAll(params);
        }
    }

    /**
     * Replaces the whole list and forces a full rebind; a null list leaves the adapter empty.
     */
    public void updateData(List<Item> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<Item> data) {
        if (mData == null) {
            updateData(data);
            return;
        }
        // Appends after the last item. For example, with 5 items and 3 new ones, positions 5 to 7
        // are reported as inserted.
        if (data != null && data.size() > 0) {
            int position = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(position, data.size());
        }
    }

    public void addDataAtTop(List<Item> data) {
        if (mData == null) {
            updateData(data);
            return;
        }
        if (data != null && data.size() > 0) {
            mData.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    public void updateItem(Item item, int pos) {
        if (item == null) {
            deleteItem(pos);
        } else if (mData != null && pos >= 0 && pos < mData.size()) {
            mData.set(pos, item);
            notifyItemChanged(pos);
        }
    }

    /**
     * Swaps in an item without notifying. It moves the old item's id onto the new object, so
     * getItemId at pos stays the same and the existing fragment is kept.
     */
    public void updateItemNotNotify(Item item, int pos) {
        if (item == null) {
            deleteItem(pos);
        } else if (mData != null && pos >= 0 && pos < mData.size()) {
            Long id = mItemIds.get(mData.get(pos));
            if (id != null) {
                mItemIds.put(item, id);
            }
            mData.set(pos, item);
        }
    }

    public void insertItem(Item item, int pos) {
        // pos must be below the current size, so this cannot append at the end; addItem allows
        // that.
        if (mData != null && pos >= 0 && pos < mData.size()) {
            mData.add(pos, item);
            // 通知视频组件调整
            notifyItemInserted(pos);
            // 更新后续
            notifyItemRangeChanged(pos, mData.size() - pos);
        }
    }

    public void deleteItem(int pos) {
        if (mData != null && pos >= 0 && pos < mData.size()) {
            mData.remove(pos);
            notifyItemRemoved(pos);
        }
    }


    public void addItem(Item item, int pos) {
        // Unlike insertItem, pos may equal the size, so this can append; a null item is ignored.
        if (mData != null && pos >= 0 && pos <= mData.size()) {
            if (item != null) {
                mData.add(pos, item);
                notifyItemInserted(pos);
            }
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Item item = mData.get(position);
        String type;
        BaseMediaFragment fragment = null;
        try {
            // getDeclaredField only sees fields declared on the item's own class. A missing field,
            // a null value or an unregistered type ends with a null fragment, and the default
            // fragment is then used.
            Field field = item.getClass().getDeclaredField("type");
            field.setAccessible(true);
            type = field.get(item).toString();
            fragment = MediaFragmentRegister.get(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 当业务没有自定义 fragment 时，使用默认 video fragment
        if (fragment == null) {
            fragment = new ShortVideoItemFragment();
        }
        fragment.setData(item);
        // The position is fixed when the fragment is created and is not updated when items are
        // later inserted before it.
        fragment.setAdapterPosition(position);
        fragment.setGlobalParams(globalParams);
        fragment.setController(mController);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Goes through idOf, so asking for a position also assigns an id to an item that had none.
        return idOf(mData.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan over all items. FragmentStateAdapter uses this to decide whether a kept
        // fragment still matches a current item.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemId(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    private long idOf(Item item) {
        Long id = mItemIds.get(item);
        if (id == null) {
            id = mNextItemId++;
            mItemIds.put(item, id);
        }
        return id;
    }

    public Item getData(int position) {
        // Only the upper bound is checked, so a negative position throws.
        return position < mData.size() ? mData.get(position) : null;
    }

    public List<Item> getAllData() {
        // Returns the live list, so changes made through it bypass the adapter notifications.
        return mData;
    }


}
