/*
 * RecyclerView adapter that shows one image per FloatingWindowItemModel and opens the item's link
 * when tapped. The list comes from the constructor or from setList, which also refreshes all rows;
 * getItemCount treats a missing list as empty. Each bind loads the image through the ImageService
 * from ServiceManager, stores the model on the row view as its tag for the click handler, and sets
 * the image's left margin by position. Every method checks the static surgeon flag with its key
 * first and defers to surgeon$dispatch when that key is supported.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.floatingwindow;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatingWindowAdapter extends RecyclerView.Adapter<FloatingWindowAdapter.ViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null after the no-argument constructor until setList is called; the adapter holds the
     * caller's list reference rather than a copy.
     */
    private ArrayList<FloatingWindowItemModel> mList;

    public FloatingWindowAdapter() {
    }

    public FloatingWindowAdapter(ArrayList<FloatingWindowItemModel> list) {
        mList = list;
    }

    public void setList(ArrayList<FloatingWindowItemModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        mList = list;
        // Redraws every row, since no finer-grained change is known.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        // Inflates without attaching because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floaing_window, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        FloatingWindowItemModel itemModel = mList.get(position);
        // A null entry is skipped, so its row gets no image, tag, listener or margin update in
        // this call.
        if (itemModel != null) {
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(holder.imageView, itemModel.getImageUrl());
            // The model is kept on the view so the listener reads the item currently bound, not
            // one captured when the listener was created.
            holder.itemView.setTag(itemModel);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    if(v.getTag() instanceof FloatingWindowItemModel){
                        FloatingWindowItemModel floatingWindowItemModel = (FloatingWindowItemModel)v.getTag();
                        // Rows without a link do nothing on tap: no tracking event is sent and no
                        // navigation happens.
                        if(!TextUtils.isEmpty(floatingWindowItemModel.getLinkUrl())) {
                            HashMap<String, String> args = new HashMap<>();
                            args.put("offerId", floatingWindowItemModel.getOfferId());
                            args.put("url", floatingWindowItemModel.getLinkUrl());
                            // Records the click with the offer id and target URL before leaving
                            // the page.
                            DetailUTHelper.commitClickEvent(v.getContext(), "od_dapei_click_hide", args);
                            Navn.from(v.getContext()).to(Uri.parse(floatingWindowItemModel.getLinkUrl()));
                        }
                    }
                }
            });

            // The cast requires the image's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Both branches set the margin because holders are reused: a row first bound at
            // position 0 with margin 0 may later show position 3 and needs the 9 dp gap back.
            if (position == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = DisplayUtil.dipToPixel(9);
            }
            holder.imageView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AlibabaImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder and reused on every bind.
            imageView = itemView.findViewById(R.id.item_floating_window_iv);
        }
    }
}
