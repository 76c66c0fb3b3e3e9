/*
 * RecyclerView adapter for a sectioned contact list of UserModel items, built on
 * BaseContactsAdapter. setList replaces the base data list. Each bound row shows an avatar, a
 * section label on the first item of each section, a name and an optional description. Click and
 * long-click forward the row's position, view and model to ItemClick callbacks, except while a
 * login is in progress. getVisibleUserId maps a range of adapter positions back to user ids,
 * skipping a header row.
 */
package com.alibaba.wireless.wangwang.ui2.home.contactimp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseContactsAdapter<UserModel> {
    /**
     * Obtained from ServiceManager in the constructor and used to load avatar URLs into row image
     * views.
     */
    private ImageService mImageService;

    /**
     * Click callback; while it is null, taps do nothing.
     */
    protected ItemClick mItemClick;

    static {
        ReportUtil.addClassCallTime(775260543);
    }

    public void setItemLongClick(ItemClick mItemLongClick) {
        this.mItemLongClick = mItemLongClick;
    }

    /**
     * Long-click callback; while it is null, a long press returns false and is not consumed.
     */
    protected ItemClick mItemLongClick;

    /**
     * Caches the row's child views. userId is overwritten on each bind with the bound model's full
     * user id.
     */
    protected static class ContactsViewHolder extends AliRecyclerAdapter.AliViewHolder {
        Context mContext;
        String userId;

        ConverterImageView headImg;
        TextView name;
        TextView desc;
        TextView sectionTv;
        View line;

        static {
            ReportUtil.addClassCallTime(440893641);
        }

        public ContactsViewHolder(View itemView,Context context) {
            super(itemView);
            this.mContext = context;
        }

        @Override
        public void initViews(View itemView) {
            line = itemView.findViewById(R.id.item_line);
            sectionTv = (TextView) itemView.findViewById(R.id.item_section_tv);
            headImg = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            name = (TextView) itemView.findViewById(R.id.item_name);
            desc = (TextView) itemView.findViewById(R.id.item_detail);
        }
    }

    public void setItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    public ContactsAdapter(Context context) {
        super(context);
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    /**
     * Only swaps the reference; no notify method is called here.
     */
    public void setList(List<UserModel> list) {
        mContactsData = list;
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wave_home_contacts_list_item, viewGroup, false);
        return new ContactsViewHolder(view, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        // A null model stops the bind, so a recycled row keeps whatever content it last showed.
        final UserModel model = getItem(position);

        final ContactsViewHolder contactsViewHolder = (ContactsViewHolder) viewHolder;
        if(model == null){
            return ;
        }

        // A missing section view also stops the bind before any field is filled.
        if(contactsViewHolder.sectionTv == null){
            return;
        }
        String avatarUrl = model.getHeadPath();
        if (TextUtils.isEmpty(avatarUrl)) {
            if(contactsViewHolder.headImg != null){
                contactsViewHolder.headImg.setImageResource(R.drawable.wave_avatar_online_small);
            }
        } else {
            mImageService.bindImage(contactsViewHolder.headImg, avatarUrl);
        }

        // The first item of a section shows its section index and hides the divider line, while
        // later items show the line and hide the label. For example, the first contact under "B"
        // shows "B" with no line above it.
        if (model.getIsFirstItem()) {
            contactsViewHolder.line.setVisibility(View.GONE);
            contactsViewHolder.sectionTv.setVisibility(View.VISIBLE);
            contactsViewHolder.sectionTv.setText(model.getSectionIndex());
        } else {
            contactsViewHolder.line.setVisibility(View.VISIBLE);
            contactsViewHolder.sectionTv.setVisibility(View.GONE);
        }

        model.getNickName();
        if (model != null) {
            contactsViewHolder.name.setText(model.getShowNameNew());
        } else {
            contactsViewHolder.name.setText("");
        }

        // An empty self description hides the description view. Otherwise the view is made visible
        // again, which matters for recycled rows.
        if (TextUtils.isEmpty(model.getSelfDesc())) {
            contactsViewHolder.desc.setVisibility(View.GONE);
        } else {
            contactsViewHolder.desc.setVisibility(View.VISIBLE);
            contactsViewHolder.desc.setText(model.getSelfDesc());
        }

        contactsViewHolder.userId = model.getFullUserId();
        // The listeners are replaced on every bind and capture this bind's position and model. A
        // tap during login shows a toast instead of calling the callback.
        contactsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    if (WXAliContext.isLoging()) {
                        ToastUtil.showToast("阿里旺旺正在登录，请稍等");
                        return;
                    }
                    mItemClick.onItemClick(position, contactsViewHolder.itemView, model);
                }
            }
        });

        // Returns true only when the callback ran, so a long press that is skipped or blocked by a
        // login in progress is not consumed.
        contactsViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClick != null) {
                    if (WXAliContext.isLoging()) {
                        ToastUtil.showToast("阿里旺旺正在登录，请稍等");
                        return false;
                    }
                    mItemLongClick.onItemClick(position, contactsViewHolder.itemView, model);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Subtracts one from both ends when a header is present, then clamps to the data range. For
     * example, with a header, first 0, last 5 and 3 items, first becomes 0 and last becomes min(4,
     * 2) = 2, giving three ids. If last ends below first, the list is empty.
     */
    public List<String> getVisibleUserId(int first, int last) {
        first = Math.max(first - (hasHeader() ? 1 : 0), 0);
        last = Math.min(last - (hasHeader() ? 1 : 0), getDataItemCount() - 1);
        List<String> userIds = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            UserModel userModel = getItem(i);
            userIds.add(userModel.getFullUserId());
        }
        return userIds;
    }
}
