/*
 * Renders IMContactModel entries as contact rows with an avatar, an optional section header and a
 * main and secondary name, and passes row taps to an ItemClick callback. Avatars are loaded
 * through the ImageService that is looked up from ServiceLocator when the adapter is built. The
 * data list starts empty. setmContactsData swaps in a new list reference and makes no notify call
 * itself, so the rows refresh only when the list is bound again. onBindViewHolder reads everything
 * it shows from the model at the bound position.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.ui2.ItemClick;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class BlackMemberAdapter extends RecyclerView.Adapter<BlackMemberAdapter.BlackMemberHolder>{

    /**
     * Starts as an empty list so getItemCount and binding work before any data is set.
     */
    protected List<IMContactModel> mContactsData = new ArrayList<>();

    private ImageService mImageService;

    private Context mContext;

    public static class BlackMemberHolder extends RecyclerView.ViewHolder {

        View line;
        TextView sectionTv;
        AlibabaImageView headImg;

        TextView show_name,sub_name;
        Context mContext;

        /**
         * The views are looked up once, here in the constructor, so binding only touches the
         * cached fields.
         */
        public BlackMemberHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public void initViews(View root) {
            line = root.findViewById(R.id.item_bottom_line);
            sectionTv = root.findViewById(R.id.item_first_character_tv);
            headImg = root.findViewById(R.id.item_contact_avatar);
            show_name = root.findViewById(R.id.item_show_name);
            sub_name = root.findViewById(R.id.item_sub_name);
        }
    }

    public BlackMemberAdapter(Context context) {
        mContext = context;
        mImageService = ServiceLocator.get(ImageService.class);
    }

    @NonNull
    @Override
    public BlackMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_contacts_list_item, parent, false);
        return new BlackMemberHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull BlackMemberHolder holder, int position) {
        final IMContactModel model = mContactsData.get(position);

        if (model == null) {
            return;
        }

        String headUrl = model.getHeadPath();
        // A null or empty head path falls back to the bundled avatar drawable; any other value is
        // passed to the image service as a URL.
        if (TextUtils.isEmpty(headUrl)) {
            if(holder.headImg != null){
                holder.headImg.setImageResource(R.drawable.wave_avatar_online_small);
            }
        } else {
            mImageService.bindImage(holder.headImg,headUrl);
        }

        // The first item of a section shows its section index text. Other items hide the header
        // and make the bottom line visible.
        if (model.getIsFirstItem()) {
            holder.sectionTv.setVisibility(View.VISIBLE);
            holder.sectionTv.setText(model.getSectionIndex());
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.sectionTv.setVisibility(View.GONE);
        }

        // When a remark name is set, it becomes the main text and the show name moves to the sub
        // line. For example, remark "R" with show name "S" shows "R" above "S". Without a remark,
        // only the show name appears and the sub line is hidden.
        if(!TextUtils.isEmpty(model.getRemarkName())){
            holder.show_name.setText(model.getRemarkName());
            holder.sub_name.setVisibility(View.VISIBLE);
            holder.sub_name.setText(model.getShowName());
        }else {
            holder.show_name.setText(model.getShowName());
            holder.sub_name.setVisibility(View.GONE);
        }

        // mItemClick is read when the tap happens, so a callback set after binding still receives
        // it. The position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(v-> {
                if (mItemClick != null) {
                    mItemClick.onItemClick(position, holder.itemView,model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContactsData.size();
    }

    /**
     * Optional tap callback; while it is null, row taps do nothing.
     */
    protected ItemClick mItemClick;

    public List<IMContactModel> getmContactsData() {
        return mContactsData;
    }

    public void setItemClick(ItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    public void setmContactsData(List<IMContactModel> mContactsData) {
        this.mContactsData = mContactsData;
    }
}
