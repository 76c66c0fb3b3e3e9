/*
 * Binds a list of BuyerToolsModel entries to grid cells that show a title, an icon, an optional
 * red dot and an optional tag image, and turns taps into a tracking event plus navigation. setData
 * stores the caller's list reference and refreshes every cell; getItemCount and onBindViewHolder
 * both read that field, and getItemCount calls size() on it, so it must not be null.
 * ViewHolder.bind resets the title, dot, tag and click listener on each bind, so a recycled cell
 * drops the earlier item's state, except for the icon when the new item has no image URL.
 */
package com.alibaba.wireless.workbench.component2019.tools;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.login4android.membercenter.account.AccountListComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

public final class ToolsAdapter extends RecyclerView.Adapter {

    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before the first setData.
     */
    public List<BuyerToolsModel> items = new ArrayList<>();

    public ToolsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue() : this.items.size();
    }

    public final void setData(List<BuyerToolsModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        this.items = list;
        // Full refresh with no item diffing; every visible cell binds again.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // onCreateViewHolder builds only this adapter's ViewHolder, so the cast holds for the
        // holders it creates.
        ViewHolder viewHolder = (ViewHolder) holder;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, viewHolder, Integer.valueOf(i)});
        } else {
            viewHolder.bind(this.items.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        // Inflated against the parent without attaching it (false), so the parent's layout params
        // apply while RecyclerView adds the view itself.
        return InstrumentAPI.support(surgeon, "2") ? (ViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, viewGroup, Integer.valueOf(i)}) : new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tools_item_layout, viewGroup, false));
    }

    /**
     * An inner class rather than a static one, so the click listener can reach the adapter's
     * context to open the account page.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public final ImageView icon;
        public final View redDot;
        public final ImageView tag;
        public final TextView title;

        public ViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.tag = (ImageView) view.findViewById(R.id.tag);
            this.redDot = view.findViewById(R.id.reddot);
        }

        public final void bind(final BuyerToolsModel buyerToolsModel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, buyerToolsModel});
            } else if (buyerToolsModel != null) {
                ImageService imageService = ServiceLocator.get(ImageService.class);
                this.title.setText(buyerToolsModel.mainTitle);
                int i = View.VISIBLE;
                this.redDot.setVisibility(buyerToolsModel.showRedPoint ? View.VISIBLE : View.GONE);
                // The tag is hidden with INVISIBLE, which keeps its layout space, while the red
                // dot uses GONE; i starts as VISIBLE and changes only when showBubble is false.
                ImageView imageView = this.tag;
                if (true ^ buyerToolsModel.showBubble) {
                    i = View.INVISIBLE;
                }
                imageView.setVisibility(i);
                // An empty bubble URL clears the tag image; an empty icon URL skips binding, so a
                // recycled cell can keep an icon from an earlier item.
                if (!TextUtils.isEmpty(buyerToolsModel.bubbleUrl)) {
                    imageService.bindImage(this.tag, buyerToolsModel.bubbleUrl);
                } else {
                    this.tag.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(buyerToolsModel.imageUrl)) {
                    imageService.bindImage(this.icon, buyerToolsModel.imageUrl);
                }
                if (!TextUtils.isEmpty(buyerToolsModel.linkUrl)) {
                    // The click listener is set only when linkUrl is non-empty; otherwise any
                    // previous listener is cleared.
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onClick(View view) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, view});
                                return;
                            }
                            HashMap hashMap = new HashMap();
                            // Uses the model captured when this listener was made; a later bind
                            // installs a new listener with its own model.
                            BuyerToolsModel model = buyerToolsModel;
                            // The tracking parameter is a fixed prefix joined with the item's
                            // spmd, and the event name is "tools_item_" plus the title, so two
                            // items with the same title log under the same name.
                            hashMap.put("spm-cnt", "a262eq.13736592.k3p9n20f." + model.spmd);
                            DataTrack.getInstance().viewClick("", "tools_item_" + model.mainTitle, hashMap);
                            // The account & security entry opens the native account manager page
                            if ("账号及安全".equals(model.mainTitle)) {
                                Context context = ToolsAdapter.this.context;
                                // With a context that is not an Activity, tapping this entry only
                                // logs the click and hides the dot.
                                if (context instanceof Activity) {
                                    AccountListComponent.openAccountManagerPage((Activity) context);
                                }
                            } else {
                                Navn.from().to(Uri.parse(model.linkUrl));
                            }
                            // Only the view is hidden; the model's showRedPoint is left as it was,
                            // so the next bind of this item shows the dot again.
                            ViewHolder.this.redDot.setVisibility(View.GONE);
                        }
                    });
                } else {
                    this.itemView.setOnClickListener(null);
                }
            }
        }
    }
}
