/*
 * Backs a RecyclerView list of SearchSceneParams rows, each inflated from
 * search_rubick_input_scene_item_layout into a SearchInputSceneViewHolder that gets the shared
 * listener. updateScene replaces the current scene and the row list together and redraws every
 * row. Each bind marks a row as selected when its sub-scene equals the current scene's, and flags
 * the first row.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import app.request.BaseSceneParams;
import app.request.SearchSceneParams;

import java.util.ArrayList;
import java.util.List;

public final class SearchInputSceneAdapter extends RecyclerView.Adapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be null, as before the first updateScene; then no row is bound as selected.
     */
    public BaseSceneParams scene;
    public final SearchInputSceneViewHolder.OnSearchInputSceneListener listener;
    public final ArrayList items = new ArrayList();

    public SearchInputSceneAdapter(SearchInputSceneViewHolder.OnSearchInputSceneListener listener) {
        this.listener = listener;
    }

    public final void updateScene(BaseSceneParams baseSceneParams, List<SearchSceneParams> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, baseSceneParams, list});
            return;
        }
        this.scene = baseSceneParams;
        // The rows are copied into items, so later changes to the caller's list are not seen; a
        // null list makes addAll throw NullPointerException.
        this.items.clear();
        this.items.addAll(list);
        // A full refresh is needed because a new scene can change the selected flag of every row,
        // not only of rows whose data changed.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue() : this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SearchInputSceneViewHolder searchInputSceneViewHolder = (SearchInputSceneViewHolder) viewHolder;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, searchInputSceneViewHolder, Integer.valueOf(position)});
            return;
        }
        BaseSceneParams baseSceneParams = this.scene;
        ArrayList arrayList = this.items;
        // A row is selected only when scene is non-null, its sub-scene is non-empty and equal to
        // the row's; e.g. with scene sub-scene "b" and rows "a", "b", row 0 binds (false, item,
        // true) and row 1 binds (true, item, false), the last flag marking position 0.
        searchInputSceneViewHolder.bind(baseSceneParams != null && !TextUtils.isEmpty(baseSceneParams.getSubScene()) && this.scene.getSubScene().equals(((SearchSceneParams) arrayList.get(position)).getSubScene()), (SearchSceneParams) arrayList.get(position), position == 0);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // holder views itself.
        return InstrumentAPI.support(surgeon, "2") ? (SearchInputSceneViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, viewGroup, Integer.valueOf(viewType)}) : new SearchInputSceneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_rubick_input_scene_item_layout, viewGroup, false), this.listener);
    }
}
