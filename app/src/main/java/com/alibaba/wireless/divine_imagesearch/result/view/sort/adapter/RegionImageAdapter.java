/*
 * Shows RegionImageModel entries as image cells, with the selected one drawn in its own layout.
 * Selection lives in each model's mIsSelected flag. select sets it, getItemViewType maps it to
 * type 2 or 1, and onCreateViewHolder inflates the matching layout, so a redraw after select swaps
 * layouts. Each VHolder gets the click listener when created and reports the model from its last
 * bind. Most methods first pass the call to the static $surgeonFlag hook when InstrumentAPI says
 * it handles their index.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.RegionImageModel;

import java.util.ArrayList;

public final class RegionImageAdapter extends RecyclerView.Adapter<RegionImageAdapter.VHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Captured by each VHolder as it is created. Holders built before a later set keep the old
     * listener, null included.
     */
    public OnItemClickListener listener;
    /**
     * Created empty and never reassigned; addItem and updateItem change it in place.
     */
    public final ArrayList<RegionImageModel> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(RegionImageModel regionImage);
    }

    public static class VHolder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public final ImageView imageView;
        /**
         * Model from the latest bind; a click reports it, or null if the holder was never bound.
         */
        public RegionImageModel item;

        public VHolder(View view, final OnItemClickListener onItemClickListener) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv);
            // The whole cell takes the click, not just the image.
            view.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, clickedView});
                        return;
                    }
                    OnItemClickListener clickListener = onItemClickListener;
                    if (clickListener != null) {
                        clickListener.onItemClick(VHolder.this.item);
                    }
                }
            });
        }

        /**
         * A null regionImage would throw on the bitmap read. A null bitmap clears the image, so a
         * recycled holder does not keep its previous image.
         */
        public final void bind(final RegionImageModel regionImage) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, regionImage});
                return;
            }
            this.item = regionImage;
            // Both branches post the change to the view, so the bitmap is set later on the UI
            // thread rather than inside bind.
            if (regionImage.mBitmap != null) {
                Runnable runnable = new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // java.lang.Runnable
                    public final void run() {
                        ISurgeon iSurgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon2, "1")) {
                            iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            VHolder.this.imageView.setImageBitmap(regionImage.mBitmap);
                        }
                    }
                };
                this.imageView.post(runnable);
            } else {
                this.imageView.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        VHolder.this.imageView.setImageDrawable(null);
                    }
                });
            }
        }
    }

    public final void addItem(RegionImageModel regionImage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, regionImage});
            return;
        }
        ArrayList<RegionImageModel> arrayList = this.items;
        arrayList.add(regionImage);
        // After the add, the new entry is last: with three entries before, the size becomes four
        // and position 3 is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    /** Puts regionImage in place of the item at index i and redraws that row. */
    public final void updateItem(RegionImageModel regionImage, int i) {
        // ArrayList.set throws for an index outside 0 to size minus 1, so only an existing
        // position can be replaced.
        this.items.set(i, regionImage);
        notifyItemChanged(i);
    }

    public final RegionImageModel getItem(int i) {
        RegionImageModel regionImage;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            regionImage = (RegionImageModel) iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i)});
        } else {
            // Throws IndexOutOfBoundsException for a position outside the list.
            regionImage = this.items.get(i);
        }
        return regionImage;
    }

    /**
     * Marks entries by reference. An object equal in content but distinct stays unselected, and an
     * argument not in the list leaves every entry cleared. A full redraw follows because view
     * types, and with them layouts, change.
     */
    public final void select(RegionImageModel regionImage) {
        boolean isSelected;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, regionImage});
            return;
        }
        int i = 0;
        while (true) {
            ArrayList<RegionImageModel> arrayList = this.items;
            if (i >= arrayList.size()) {
                break;
            }
            RegionImageModel current = arrayList.get(i);
            if (current == regionImage) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            // Every entry is written, so the previous selection is cleared in the same pass; an
            // empty list goes straight to the redraw.
            current.mIsSelected = isSelected;
            i++;
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, onItemClickListener});
            return;
        }
        this.listener = onItemClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        ArrayList<RegionImageModel> arrayList = this.items;
        if (arrayList != null) {
            i = arrayList.size();
        } else {
            i = 0;
        }
        return i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        // 2 = selected layout, 1 = normal layout
        if (getItem(i).mIsSelected) {
            return 2;
        }
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(VHolder vHolder, int i) {
        VHolder holder = vHolder;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, holder, Integer.valueOf(i)});
        } else {
            holder.bind(getItem(i));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final VHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        VHolder vHolder;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            vHolder = (VHolder) iSurgeon.surgeon$dispatch("1", new Object[]{this, viewGroup, Integer.valueOf(i)});
        } else {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            int layoutId = R.layout.item_region_image_normal_new;
            // Type 2 from getItemViewType gets the selected layout; every other type gets the
            // normal one.
            if (i == 2) {
                layoutId = R.layout.item_region_image_selected_new;
            }
            View inflate = from.inflate(layoutId, viewGroup, false);
            vHolder = new VHolder(inflate, this.listener);
        }
        return vHolder;
    }
}
