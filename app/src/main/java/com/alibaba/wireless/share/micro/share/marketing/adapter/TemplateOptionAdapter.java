/*
 * Feeds a recycler list of template options: the item count comes from the list given to the
 * constructor, each row is inflated from one layout into a TemplateOptionViewHolder, and binding
 * gives the row its model plus a click handler that forwards the position to the listener set
 * through setOnItemClickListener. Every method first asks InstrumentAPI whether its string key is
 * supported and, if so, passes its arguments to $surgeonFlag and returns that result instead of
 * running its own body.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.micro.share.marketing.vh.template.TemplateOptionViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class TemplateOptionAdapter extends AliRecyclerAdapter {
    /**
     * Shared by all instances and checked together with each method's string key to decide whether
     * a call is dispatched.
     */
    private static transient ISurgeon $surgeonFlag;
    private Context mContext;
    private List<TemplateOptionModel> mData;
    private OnItemClickListener mListener;

    public TemplateOptionAdapter(Context context, List<TemplateOptionModel> data){
        // The list is kept by reference and must not be null, since the item count reads its size.
        mData = data;
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatched result is cast to Integer and unboxed, so a null result would throw.
            return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
    {
            return mData.size();
        }
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (AliViewHolder)$surgeonFlag.surgeon$dispatch("2", new Object[]{this, viewGroup, i});
        }
    {
            // attachToRoot is false because the recycler view attaches the row itself; the parent
            // is still passed so the row's layout parameters are resolved against it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.template_option_item_layout, viewGroup, false);
            TemplateOptionViewHolder vh = new TemplateOptionViewHolder(view);
            return vh;
        }
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder aliViewHolder, final int i) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, aliViewHolder, i});
            return;
        }

    {
            // Holders of any other type are left unbound.
            if(aliViewHolder instanceof TemplateOptionViewHolder){
                TemplateOptionViewHolder vh = (TemplateOptionViewHolder) aliViewHolder;
                vh.bind(mData.get(i));
                // The position is captured when binding; a rebind installs a new listener with the
                // current position.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    // The click handler has its own flag, so its key "1" is checked apart from the
                    // adapter's key "1".
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }

                        // The listener is read at click time, so one set after binding still
                        // applies; with none set, the click does nothing.
                        if(mListener!=null)
                        mListener.onItemClick(i);
                    }
                });
            }
        }
    }

    /**
     * No refresh is needed after this call, because rows that are already bound pick up the new
     * listener on their next click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }

    {
            mListener = listener;
        }
    }
}
