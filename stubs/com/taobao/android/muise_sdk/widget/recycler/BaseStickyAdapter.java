// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.recycler.BaseStickyAdapter: a list
// adapter whose rows may stick to the top. It keeps the sticky rows' positions (recomputed by setUpStickyPosition, which
// also notes the positions whose sticky state changed), answers each row's section (the last sticky row at or before
// it) and binds sticky copies of rows as the rows themselves.
package com.taobao.android.muise_sdk.widget.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseStickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IStickyAdapter {
    private final List<Integer> stickyPositions = new ArrayList<>();
    private final List<Integer> stickChangedList = new ArrayList<>();

    /** Binds a row that is shown in the list (not as a sticky copy). */
    public abstract void onBindViewHolderForUnSticky(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolderForUnSticky(holder, position);
    }

    @Override
    public void onBindStickyHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolderForUnSticky(holder, position);
    }

    /** Finds the sticky rows again; the rows that became or stopped being sticky are kept as the changed list. */
    public void setUpStickyPosition() {
        Set<Integer> before = new HashSet<>(stickyPositions);
        stickyPositions.clear();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (isSticky(i)) stickyPositions.add(i);
        }
        stickChangedList.clear();
        for (Integer p : stickyPositions) {
            if (!before.remove(p)) stickChangedList.add(p);
        }
        stickChangedList.addAll(before);
    }

    /** Whether a sticky row stands at or before the position. */
    @Override
    public boolean hasPreSticky(int position) {
        return getStickyPosition(position) >= 0;
    }

    /** The last sticky row at or before the position; -1 when there is none. */
    @Override
    public int getStickyPosition(int position) {
        int found = -1;
        for (Integer p : stickyPositions) {
            if (p > position) break;
            found = p;
        }
        return found;
    }

    @Override
    public List<Integer> getStickChangedList() {
        return stickChangedList;
    }
}
