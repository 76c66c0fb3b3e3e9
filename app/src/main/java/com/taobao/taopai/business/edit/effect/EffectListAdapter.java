/*
 * Fills a RecyclerView with one undo cell at position 0, followed by one cell per EffectRes, so
 * adapter position p shows effectList[p - 1]. Both view types are built by
 * EffectViewHolder.newInstance. The adapter passes along either an EffectTrackEditor or an
 * EffectEditCallback, and the holder uses the callback when it is non-null and the editor
 * otherwise.
 */
package com.taobao.taopai.business.edit.effect;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.EffectTrackEditor;

public class EffectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EffectTrackEditor editor;
    private final EffectRes[] effectList;

    private static final int VIEW_TYPE_UNDO = 0;
    private static final int VIEW_TYPE_EFFECT = 1;

    private final EffectViewHolder.EffectEditCallback mEffectEditCallback;

    /**
     * The editor-driven form: the callback is left null, so holders send begin, end and undo
     * straight to the editor.
     */
    public EffectListAdapter(EffectTrackEditor editor, EffectRes[] effectList) {
        setHasStableIds(true);
        this.editor = editor;
        this.effectList = effectList;
        mEffectEditCallback = null;
    }

    /**
     * The callback-driven form: the editor is null, so the callback must be non-null or the
     * holders' fallback calls fail.
     */
    public EffectListAdapter(EffectRes[] effectList, EffectViewHolder.EffectEditCallback editCallback) {
        setHasStableIds(true);
        this.editor = null;
        this.effectList = effectList;
        mEffectEditCallback = editCallback;
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            // undo
            return 0L;
        } else {
            // The undo cell's id is 0 and each effect cell's id is its effect value, so ids stay
            // unique only while no effect is 0 and no two entries share one.
            return effectList[position - 1].effect;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean undo = VIEW_TYPE_UNDO == viewType;
        return EffectViewHolder.newInstance(parent, editor, undo, mEffectEditCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The undo cell has no data to bind and keeps its layout as inflated.
        if (holder.getItemViewType() == VIEW_TYPE_EFFECT) {
            EffectRes model = effectList[position-1];
            EffectViewHolder targetholder = (EffectViewHolder)holder;
            targetholder.onBind(model);
        }
    }

    @Override
    public int getItemCount() {
        // +1 for undo
        return 1 + effectList.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_UNDO;
        } else {
            return VIEW_TYPE_EFFECT;
        }
    }
}
