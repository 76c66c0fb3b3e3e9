/*
 * Shows the contact list in an indexed RecyclerView. For each row it binds the avatar (a default
 * image when no path is set), the display name and, on the first item of a section, the section
 * letter. Clicks and long clicks are passed to the optional ItemClick listeners along with the
 * position and the model.
 */
package com.alibaba.wireless.im.ui.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;

import java.util.List;

/**
 * 通讯录adapter
 */
public class IMContactsAdapter extends BaseContactsAdapter<IMContactModel> {


    /**
     * Taken from ServiceManager in the constructor and used to load avatars from their head path.
     */
    private ImageService mImageService;

    /**
     * Both listeners are optional; a null listener leaves the click unhandled.
     */
    protected ItemClick mItemClick;
    protected ItemClick mItemLongClick;

    public void setItemLongClick(ItemClick mItemLongClick) {
        this.mItemLongClick = mItemLongClick;
    }

    public void setItemClick(ItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    public IMContactsAdapter(Context context) {
        super(context);
        mImageService = ServiceManager.get(ImageService.class);
    }

    /**
     * Replaces the data reference only, so the caller must notify the adapter afterwards.
     */
    public void setList(List<IMContactModel> modelList) {
        mContactsData = modelList;
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row keeps the layout params
        // from its XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_home_contacts_list_item,parent,false);
        return new ContactsViewHolder(view,mContext);
    }

    @Override
    public void onBindItemViewHolder(final AliRecyclerAdapter.AliViewHolder holder, final int position) {
        final IMContactModel model = getItem(position);
        ContactsViewHolder viewHolder = (ContactsViewHolder) holder;

        if(model == null){
            return;
        }
        // Binding stops if the holder did not find its section view in the row layout.
        if(viewHolder.sectionTv == null) return;

        String headPath = model.getHeadPath();
        // An empty or null head path shows the default avatar instead of asking the image service.
        if(TextUtils.isEmpty(headPath)) {
            if(viewHolder.headImg !=null)
            viewHolder.headImg.setImageResource(R.drawable.wave_avatar_online_small);
        }
        else{
            mImageService.bindImage(viewHolder.headImg, headPath);
        }

        // The first contact of a section shows the section header in place of the divider line;
        // every other row shows the line.
        if(model.getIsFirstItem()){
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.sectionTv.setVisibility(View.VISIBLE);
            viewHolder.sectionTv.setText(model.getSectionIndex());
        }else{
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.sectionTv.setVisibility(View.GONE);
        }
        viewHolder.name.setText(model.getShowName());
        // The detail line is always hidden in this list.
        viewHolder.desc.setVisibility(View.GONE);
        // The position and model are captured when the row is bound and passed to the listener on
        // click.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mItemClick!=null){
                    mItemClick.onItemClick(position,((ContactsViewHolder) holder).itemView,model);
                }
            }
        });

        // A long click is consumed only when a long-click listener is set; otherwise returning
        // false lets the view handle it normally.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mItemLongClick!=null) {
                    mItemLongClick.onItemClick(position, ((ContactsViewHolder) holder).itemView, model);
                    return true;
                }
                return false;
            }
        });


    }


    /**
     * 通讯录列表项的ViewHolder
     */
    protected static class ContactsViewHolder extends AliRecyclerAdapter.AliViewHolder {
        ConverterImageView headImg;
        TextView name;
        TextView desc;
        Context mContext;
        TextView sectionTv;
        View line;

        /**
         * The views are looked up in initViews from the row layout's ids; the constructor only
         * keeps the context.
         */
        public ContactsViewHolder(View itemView,Context context) {
            super(itemView);
            mContext = context;
        }

        @Override
        public void initViews(View converView) {
            line  = converView.findViewById(R.id.item_line);
            sectionTv = (TextView)converView.findViewById(R.id.item_section_tv);
            headImg = (ConverterImageView) converView.findViewById(R.id.item_avatar);
            name = (TextView) converView.findViewById(R.id.item_name);
            desc = (TextView) converView.findViewById(R.id.item_detail);
        }


    }


}
