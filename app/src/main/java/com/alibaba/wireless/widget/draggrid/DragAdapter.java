package com.alibaba.wireless.widget.draggrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a {@link DragGrid}: a list of items whose order is changed by dragging. While an
 * item is dragged, the cell it would drop into (holdPosition) is drawn as an empty slot by the
 * subclass's getView, as long as isChanged is set and the dragged item is not shown (isItemShow).
 */
public abstract class DragAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> channelList;
    /** Set by a move; getView clears it once it has drawn the empty slot. */
    protected boolean isChanged = false;
    /** The position the dragged item would drop into. */
    protected int holdPosition = -1;
    /** Whether the dragged item is drawn in its cell (false while dragging). */
    protected boolean isItemShow = false;
    /** False while the last cell is kept free for an item being added. */
    protected boolean isVisible = true;
    /** The position of the item being removed, drawn without its title; -1 for none. */
    protected int remove_position = -1;

    public DragAdapter(Context context, List<T> channelList) {
        this.context = context;
        this.channelList = channelList != null ? channelList : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < channelList.size() ? channelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Whether the item at position may be moved or displaced; all may, unless a subclass says no. */
    public boolean isPositionCanExchange(int position) {
        return true;
    }

    /** Moves the item at dragPosition to dropPosition, shifting those between. */
    public void exchange(int dragPosition, int dropPosition) {
        if (dragPosition < 0 || dropPosition < 0 || dragPosition >= channelList.size()
                || dropPosition >= channelList.size() || dragPosition == dropPosition) {
            return;
        }
        holdPosition = dropPosition;
        T item = channelList.remove(dragPosition);
        channelList.add(dropPosition, item);
        isChanged = true;
        notifyDataSetChanged();
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /** Removes the item marked by setRemove. */
    public void remove() {
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    /** The items in their current order. */
    public List<T> getChannnelLst() {
        return channelList;
    }

    public void setListDate(List<T> list) {
        channelList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }
}
