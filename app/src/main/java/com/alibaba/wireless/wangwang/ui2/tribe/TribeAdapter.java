/*
 * Binds TribeModel entries into rows of an indexed contacts list and forwards row taps to an
 * ItemClick listener set by the owning screen. Each row shows a section letter or a divider line,
 * a circular avatar, an optional recommendation badge and the name. Data comes in through setList,
 * which only replaces the base adapter's list, so the caller must notify the adapter afterwards to
 * refresh the rows.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TribeAdapter extends BaseContactsAdapter<TribeModel> {

    /**
     * Set by the owning screen and may stay null, in which case row taps do nothing.
     */
    protected ItemClick mItemClick;
    private ImageService mImageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(-1933132148);
    }

    public TribeAdapter(Context context) {
        super(context);
    }

    public void setItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    /**
     * Swaps the list reference held by the base adapter without notifying observers, so callers
     * must follow it with notifyDataSetChanged.
     */
    public void setList(List<TribeModel> datas) {
        this.mContactsData = datas;
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wave_tribe_list_item, parent, false);
        return new TribeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder holder, int position) {
        final TribeModel tribeModel = getItem(position);
        final TribeViewHolder vh = (TribeViewHolder) holder;
        if (tribeModel == null) {
            return;
        }
        // Binding is skipped when the section text view was not found in the row layout.
        if (vh.sectionTv == null) {
            return;
        }
        // Only the first entry of a section shows the section header text, and the others show the
        // divider line instead. Both branches set both views, which undoes any state left behind
        // by a recycled holder.
        if (tribeModel.getIsFirstItem()) {
            vh.line.setVisibility(View.GONE);
            vh.sectionTv.setVisibility(View.VISIBLE);
            vh.sectionTv.setText(tribeModel.getSectionIndex());
        } else {
            vh.line.setVisibility(View.VISIBLE);
            vh.sectionTv.setVisibility(View.GONE);
        }
        if (tribeModel.isBlockTribeRecType()) {
            vh.recIcon.setVisibility(View.VISIBLE);
        } else {
            vh.recIcon.setVisibility(View.GONE);
        }
        String imgUrl = tribeModel.getTribeIcon();
        // The placeholder is set before the remote image is bound, so a recycled row does not keep
        // the previous tribe's picture while loading. With a null URL the placeholder stays.
        vh.headImg.setConvertor(BitmapConvertorCenter.getConvertCricle());
        vh.headImg.setImageResource(R.drawable.wave_avatar_qun_online);
        if (imgUrl != null) {
            mImageService.bindImage(vh.headImg, imgUrl);
        }
        String name = tribeModel.getTribeName();
        vh.name.setText(name);
        // A new listener replaces the previous one on every bind. mItemClick is read at tap time,
        // so a listener set after binding still takes effect.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.onItemClick(position, vh.itemView, tribeModel);
                }
            }
        });
    }

    protected static class TribeViewHolder extends AliRecyclerAdapter.AliViewHolder {
        View line;
        TextView sectionTv;
        ConverterImageView headImg;
        ImageView recIcon;
        TextView name;

        static {
            ReportUtil.addClassCallTime(-1300955065);
        }

        public TribeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the row's child views by ID; findViewById returns null for an ID the layout
         * lacks.
         */
        @Override
        public void initViews(View v) {
            this.line = v.findViewById(R.id.item_line);
            this.sectionTv = (TextView) v.findViewById(R.id.item_section_tv);
            this.headImg = v.findViewById(R.id.item_avatar);
            this.recIcon = v.findViewById(R.id.item_avatar_rec);
            this.name = v.findViewById(R.id.item_name);
        }
    }

}
