/*
 * Binds contact rows for an indexed contact list. Each row shows an avatar, an optional section
 * heading, and either a remark name with the display name below it or the display name alone.
 * onCreateItemViewHolder inflates the row layout into a ContactsViewHolder2, whose initViews looks
 * up the child views, and onBindItemViewHolder fills them from the item at that position. The
 * click and long-click callbacks are read only when a tap happens, so they can be set or replaced
 * after rows are bound.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.widget.indexrecylerview.BaseContactsAdapter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

import service.ServiceLocator;

public class IMContactsAdapter extends BaseContactsAdapter<IMContactModel> {

    private final ImageService mImageService;
    protected ItemClick mItemClick, mItemLongClick;


    public IMContactsAdapter(Context context) {
        super(context);
        mImageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        // If the item is null or the row has no section view, nothing is bound, and the recycled
        // row keeps whatever it last showed.
        final IMContactModel contacts = getItem(position);
        ContactsViewHolder2 contactsViewHolder = (ContactsViewHolder2) viewHolder;
        if (contacts == null) {
            return;
        }
        if (contactsViewHolder.sectionTv == null) {
            return;
        }
        String headPicPath = contacts.getHeadPath();
        // A null or empty head path falls back to the bundled placeholder avatar. Any other path
        // is loaded through the image service.
        if (TextUtils.isEmpty(headPicPath)) {
            if (contactsViewHolder.headImg != null) {
                contactsViewHolder.headImg.setImageResource(R.drawable.wave_avatar_online_small);
            }
        } else {
            mImageService.bindImage(contactsViewHolder.headImg, headPicPath);
        }

        // Only the first contact of a section shows the section letter, which works like a group
        // heading.
        if (contacts.getIsFirstItem()) {
            contactsViewHolder.sectionTv.setVisibility(View.VISIBLE);
            contactsViewHolder.sectionTv.setText(contacts.getSectionIndex());
        } else {
            contactsViewHolder.line.setVisibility(View.VISIBLE);
            contactsViewHolder.sectionTv.setVisibility(View.GONE);
        }

        // A remark name takes the main slot and pushes the display name into the sub line. For
        // example, remark "Supplier A" with display name "shop123" shows "Supplier A" above
        // "shop123".
        if (!TextUtils.isEmpty(contacts.getRemarkName())) {
            contactsViewHolder.show_name.setText(contacts.getRemarkName());
            contactsViewHolder.sub_name.setVisibility(View.VISIBLE);
            contactsViewHolder.sub_name.setText(contacts.getShowName());
        } else {
            contactsViewHolder.show_name.setText(contacts.getShowName());
            contactsViewHolder.sub_name.setVisibility(View.GONE);
        }


        // The position and item are captured when the row is bound, not looked up again when it is
        // tapped.
        contactsViewHolder.itemView.setOnClickListener(v -> {
            if(mItemClick !=null){
                mItemClick.onItemClick(position,contactsViewHolder.itemView,contacts);
            }
        });
        // Returning true consumes the long press only when a listener exists. Otherwise false
        // leaves the event unhandled.
        contactsViewHolder.itemView.setOnLongClickListener(v -> {
            if(mItemLongClick!=null){
                mItemLongClick.onItemClick(position,contactsViewHolder.itemView,contacts);
                return true;
            }
            return false;
        });

    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_contacts_list_item, parent, false);
        return new ContactsViewHolder2(view,mContext);
    }

    public void setItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }
    public void setItemLongClick(ItemClick itemLongClick) {
        mItemLongClick = itemLongClick;
    }

    /**
     * The view fields stay null until initViews assigns them from the item layout ids.
     */
    public static class ContactsViewHolder2 extends AliRecyclerAdapter.AliViewHolder {
        Context mContext;
        TextView sectionTv;
        AlibabaImageView headImg;
        View line;
        TextView show_name, sub_name;

        public ContactsViewHolder2(View view, Context context) {
            super(view);
            mContext = context;
        }

        @Override
        public void initViews(View itemView) {
            line = itemView.findViewById(R.id.item_bottom_line);
            sectionTv = (TextView) itemView.findViewById(R.id.item_first_character_tv);
            headImg = (AlibabaImageView) itemView.findViewById(R.id.item_contact_avatar);
            show_name = (TextView) itemView.findViewById(R.id.item_show_name);
            sub_name = (TextView) itemView.findViewById(R.id.item_sub_name);
        }
    }

    /**
     * This swaps in the list held by the base adapter. It calls no notify method itself.
     */
    public void setList(List<IMContactModel> data) {
        this.mContactsData = data;
    }
}
