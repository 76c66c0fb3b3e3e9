/*
 * Shows the model's tag list as a RecyclerView of clickable text rows and marks the active row as
 * activated. The selection lives only in RecorderModel's active tag index, never in the views. A
 * click goes through setSelectedIndex, which stores the new index in the model and rebinds the old
 * and new rows, so onBindViewHolder repaints activation from the model. The item count follows the
 * model's list and is 0 when that list is null.
 */
package com.taobao.taopai.business.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.request.recordtag.TagInfo;

import java.util.List;

public class RecordTagAdapter extends RecyclerView.Adapter<RecordTagAdapter.TagViewHolder> {
    private final RecorderModel model;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public RecordTagAdapter(RecorderModel model) {
        this.model = model;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_item_record_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // Activation is worked out from the model on every bind, so a recycled row never keeps
        // another row's activated state.
        holder.onBind(model.getTagList().get(position), model.getActiveTagIndex() == position);
    }

    /**
     * Stores the index in the model and rebinds only the rows that changed. For example, going
     * from 2 to 5 rebinds rows 2 and 5; going from -1 (no active tag) to 5 rebinds only row 5;
     * picking the current index again does nothing.
     */
    void setSelectedIndex(int index) {
        int oldIndex = model.getActiveTagIndex();
        if (oldIndex == index) {
            return;
        }
        model.setActiveTagIndex(index);
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex);
        }
        notifyItemChanged(index);
    }


    @Override
    public int getItemCount() {
        List<TagInfo> list = model.getTagList();
        // A null list counts as empty, so the RecyclerView shows nothing rather than failing on
        // size().
        return list != null ? list.size() : 0;
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvTag;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvTag.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Can be NO_POSITION (-1) during a layout change; such a click is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            // Activating is only immediate feedback; setSelectedIndex then rebinds the row from
            // the model, so a click on the active tag leaves it activated.
            tvTag.setActivated(true);
            setSelectedIndex(pos);
        }

        /**
         * Sets the row's text and activation together, so the row always matches the model after a
         * rebind.
         */
        public void onBind(TagInfo info, boolean select) {
            tvTag.setText(info.desc);
            tvTag.setActivated(select);
        }
    }
}
