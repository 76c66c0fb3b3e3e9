/*
 * Backs a RecyclerView of tag chips with a list of TagItem2 and reports chip taps to a registered
 * TagSelectListener. Callers change the list through addTags, updateData, removeTag and
 * removeTags, and each of these notifies the RecyclerView. onBindViewHolder writes each item's
 * title and type into a LanneNorView, stores the row position as the view's tag, and attaches a
 * TagClickListener that reads that position back. Each adapter method first offers the call to the
 * $surgeonFlag hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.widget.LanneNorView;
import app.favorite.model.TagItem2;

import java.util.ArrayList;
import java.util.List;

public final class LanneNorAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all instances. When InstrumentAPI.support reports that it handles a key, the call
     * goes to surgeon$dispatch with this and the arguments, and the body below does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public and read directly by the adapter callbacks; the update methods here change this list
     * in place instead of replacing it.
     */
    public List<TagItem2> tags = new ArrayList<TagItem2>();
    /**
     * Null until setListener is called; TagClickListener ignores taps while it is null.
     */
    public TagSelectListener selectListener;

    public interface TagSelectListener {
        void click(TagItem2 tagItem2, int pos);
    }

    public final void addTags(List<TagItem2> tags) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, tags});
            return;
        }

        // New tags go on the end, so existing rows keep their positions. For example, with 3 tags
        // and 2 added, rows 3 and 4 are reported as inserted.
        int startPos = this.tags.size();
        this.tags.addAll(tags);
        notifyItemRangeInserted(startPos, tags.size());
    }

    public final void setAllSelected(boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, selected});
            return;
        }

        if (this.tags == null) {
            return;
        }
        for (TagItem2 tag : this.tags) {
            tag.setSelected(selected);
        }
        // Any row may have changed, so the whole list is redrawn instead of a range.
        notifyDataSetChanged();
    }

    public final void removeTag(TagItem2 tagItem2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, tagItem2});
            return;
        }

        if (this.tags != null) {
            // Removes only the first element equal to tagItem2. If none matches, the list stays
            // the same but is still redrawn, which also rebinds every stored position.
            this.tags.remove(tagItem2);
            notifyDataSetChanged();
        }
    }

    @Override
    public final @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull
                                                                     ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (MViewHolder) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, parent, viewType});
        } else {
            // Inflating without a parent drops the layout root's XML params, so width
            // wrap-content, height match-parent and vertical centering are set here instead.
            FrameLayout root = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_home_sel_tag_item, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            root.setLayoutParams(layoutParams);

            MViewHolder holder = new MViewHolder(root);
            return holder;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull
                                               RecyclerView.ViewHolder holder, int position) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, holder, position});
            return;
        }

        MViewHolder mViewHolder = (MViewHolder) holder;
        final TagItem2 tagItem = this.tags.get(position);
        final LanneNorView tagView = mViewHolder.tagView;
        tagView.setText(tagItem.title);
        int type = tagItem.type;
        tagView.changeType(type);
        // TagClickListener passes on the position stored here. It stays correct only until the
        // list shifts and the row is rebound.
        tagView.setTag(position);
        tagView.setOnClickListener(new TagClickListener
                (this, tagItem));
    }

    // Clears all tags; the given data is not used.
    public final void updateData(List<TagItem2> data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }

        // This refills the list in place with data (a null data only empties it), so the list
        // reference that other code holds stays valid.
        this.tags.clear();
        if (data != null) {
            this.tags.addAll(data);
        }
        notifyDataSetChanged();
    }

    public final void removeTags(ArrayList<TagItem2> tagsToRemove) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tagsToRemove});
            return;
        }

        // Removes every element equal to any entry in tagsToRemove, duplicates included.
        this.tags.removeAll(tagsToRemove);
        notifyDataSetChanged();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public final LanneNorView tagView;

        public MViewHolder(FrameLayout itemView) {
            super(itemView);
            // The inflated layout must contain this id; otherwise tagView is null and
            // onBindViewHolder fails on it.
            tagView = itemView.findViewById(R.id.fav_home_sel_tag_view);
        }
    }

    public final void setListener(TagSelectListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }

        this.selectListener = listener;
    }

    @Override
    public final int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }

        // A null or empty list gives zero rows.
        return tags == null ? 0 : tags.size();
    }
}
