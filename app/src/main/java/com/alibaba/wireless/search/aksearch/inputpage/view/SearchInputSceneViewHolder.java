/*
 * Shows one selectable scene in a list and reports taps on it: bind stores the scene, sets its
 * name and selected state on the title, and hides or shows the top view, while onClick hands the
 * stored scene to the listener. Each method first checks $surgeonFlag and, when
 * InstrumentAPI.support accepts its key, passes its arguments to surgeon$dispatch in place of its
 * own body.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import app.request.SearchSceneParams;

/**
 * 搜索输入页，分类viewholder
 */
public class SearchInputSceneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public TextView titleView;
    public OnSearchInputSceneListener listener;
    public SearchSceneParams scene;
    public View topView;

    public SearchInputSceneViewHolder(@NonNull View itemView, OnSearchInputSceneListener listener) {
        super(itemView);
        ISurgeon surgeon = $surgeonFlag;
        // When dispatched, the view lookups and click wiring below are skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, itemView, listener});
        } else {
            topView = itemView.findViewById(R.id.view_scene_top);
            titleView = itemView.findViewById(R.id.tv_scene_title);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }
    }

    public final void bind(boolean selected, SearchSceneParams scene, boolean hideTop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, selected, scene, hideTop});
            return;
        }
        // Kept for onClick, which passes null if the row is tapped before any bind.
        this.scene = scene;
        if (hideTop) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
        }
        // topView is not null-checked, so the layout must contain view_scene_top; scene must be
        // non-null here.
        if (titleView != null) {
            titleView.setText(scene.getName());
            titleView.setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        if (listener != null) {
            listener.onSelected(scene);
        }
    }

    public interface OnSearchInputSceneListener {
        void onSelected(SearchSceneParams sceneItem);
    }
}
