/*
 * Turns a fastjson JSONArray of tag objects into RecyclerView rows, each with a title, a separator
 * line and a background chosen by the row's position. setTags stores the array and refreshes the
 * whole list, getItemCount reads its size, onCreateViewHolder inflates a row whose views
 * TagViewHolder looks up once, and onBindViewHolder fills those views from the item at that
 * position. Each method first asks InstrumentAPI whether $surgeonFlag supports its string key. If
 * it does, the call and its arguments go to surgeon$dispatch and the method's own body is skipped.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;


public final class FavTagsItemAdapter extends RecyclerView.Adapter<FavTagsItemAdapter.TagViewHolder> {
    /**
     * Read at the start of each method. The keys "1" to "6" each belong to one method of this
     * class.
     */
    private static transient ISurgeon $surgeonFlag;
    public final LayoutInflater inflater;
    public onLanneNorItemInterface itemListener;
    /**
     * May be null until setTags runs. getItemCount returns 0 for null, and onBindViewHolder reads
     * the array without a null check, relying on rows being bound only at positions below that
     * count.
     */
    public JSONArray tags;

    public interface onLanneNorItemInterface {
        void callBackTagName(String str);
    }

    public static final class TagViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout firstLine;
        public final FrameLayout tagLine;
        public final TextView titleView;

        /**
         * Each view is looked up once per inflated row. If an id is missing from the row layout,
         * its field is null and binding throws.
         */
        public TagViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.firstLine = (LinearLayout) view.findViewById(R.id.ll_first_line);
            this.tagLine = (FrameLayout) view.findViewById(R.id.frame_tag_line);
        }
    }

    public FavTagsItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Ids are list positions, so they are not stable when the tags change.
     */
    @Override
    public long getItemId(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            return (long) i;
        }
        return ((Long) surgeon.surgeon$dispatch("4", new Object[]{this, i})).longValue();
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        } else if (this.tags != null) {
            return this.tags.size();
        } else {
            return 0;
        }
    }

    /**
     * Keeps the given array without copying it. Any later change to it needs another notify call.
     */
    public final void setTags(JSONArray jSONArray) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            this.tags = jSONArray;
            notifyDataSetChanged();
            return;
        }
        surgeon.surgeon$dispatch("6", new Object[]{this, jSONArray});
    }

    @Override
    @NonNull
    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        TagViewHolder tagViewHolder;
        if (!InstrumentAPI.support(surgeon, "3")) {
            // attachToRoot is false because RecyclerView adds the row itself. Passing the parent
            // still applies the layout's own width and height params.
            tagViewHolder = new TagViewHolder(this.inflater.inflate(R.layout.detail_od_lannenor_item, viewGroup, false));
            return tagViewHolder;
        }
        tagViewHolder = (TagViewHolder) surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup, i});
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder tagViewHolder, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            // Items that are null are left unbound. A recycled holder keeps its old text,
            // background and click listener. Items without "filterName" show no text and no click.
            JSONObject jSONObject = this.tags.getJSONObject(i);
            if (jSONObject != null) {
                boolean hasName = jSONObject.containsKey("filterName");
                // A key that is present but maps to null gives null, and setText then shows empty
                // text.
                String string = hasName ? jSONObject.getString("filterName") : "";
                tagViewHolder.titleView.setText(string);
                // The last item hides its separator line.
                if (!this.tags.isEmpty()) {
                    // For example, with 4 tags this gives 3, so position 3 hides its separator and
                    // positions 0 to 2 show theirs.
                    int itemCount = getItemCount() - 1;
                    FrameLayout frameLayout = tagViewHolder.tagLine;
                    if (i == itemCount) {
                        frameLayout.setVisibility(View.GONE);
                    } else {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    // For example, with 3 tags position 0 gets the first-item shape, position 2
                    // the last-item shape and position 1 white. With 8 tags position 0 gets the
                    // first-item shape and positions 1 to 7 are all white.
                    int size = this.tags.size();
                    LinearLayout linearLayout = tagViewHolder.firstLine;
                    // A single item uses its own background. Otherwise the first and last items
                    // get edge shapes.
                    if (size == 1) {
                        linearLayout.setBackgroundResource(R.drawable.bg_tag_less_six);
                    } else if (i == 0) {
                        linearLayout.setBackgroundResource(R.drawable.bg_tag_first_item_shape);
                    } else if (i == getItemCount() - 1) {
                        // With more than six tags the last item uses a plain white background
                        // instead of the last-item shape.
                        if (this.tags.size() > 6) {
                            linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        } else {
                            linearLayout.setBackgroundResource(R.drawable.bg_tag_last_item_shape);
                        }
                    } else {
                        linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                }
                // Set again on each bind of a non-null item, so a reused holder does not keep a
                // click meant for an earlier item. The listener is built from this adapter and the
                // current item object.
                tagViewHolder.itemView.setOnClickListener(hasName ? new LanneNorClickListener(this, jSONObject) : null);
            }
            return;
        }
        surgeon.surgeon$dispatch("5", new Object[]{this, tagViewHolder, i});
    }

    /**
     * The parameter type is assigned to the field typed onLanneNorItemInterface, so it must be
     * compatible with that interface.
     */
    public final void setItemListener(onLanneNorItemInterface onfavtagiteminterface) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            this.itemListener = onfavtagiteminterface;
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, onfavtagiteminterface});
    }
}
