/*
 * Binds phone-contact entries to rows in an indexed contact list. Each row shows a section header
 * on the first item of its section, the name and number, an avatar chosen by account type, and an
 * add-friend button. Tapping the button asks AddFriendHelper to add the contact. mRunningTask
 * holds login IDs with a request in flight, so repeated taps show a toast instead of sending
 * again; the ID is removed on success or failure. The button's look and clickability come from the
 * main account's contact service at bind time.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.contact.MobileContactService;
import com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MobileAdapter extends BaseContactsAdapter<MobileModel> {

    /**
     * Helper supplied by the activity and used for every add request.
     */
    private AddFriendHelper mHelper;

    /**
     * Synchronized wrapper, so each contains/add/remove from the click handler and the helper
     * callbacks runs under the set's lock.
     */
    private Set<String> mRunningTask = Collections.synchronizedSet(new HashSet<String>());

    static {
        ReportUtil.addClassCallTime(117222770);
    }

    public MobileAdapter(Context context, AddFriendHelper helper) {
        super(context);
        mHelper = helper;
    }

    public void setList(List<MobileModel> list) {
        // Replaces the reference only; the caller must notify the adapter.
        mContactsData = list;
    }

    public void appendData(List<MobileModel> data) {
        // Creates the list lazily, so appending works before setList has been called.
        if(mContactsData == null) {
            mContactsData = new ArrayList<>();
        }
        appendData(mContactsData, data);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wave_mobile_list_item, parent, false);
        return new MobileViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder holder, int position) {
        final MobileModel mobileModel = getItem(position);
        MobileViewHolder viewHolder = (MobileViewHolder) holder;
        // A null model returns early, leaving the recycled row showing its previous content.
        if (mobileModel == null) {
            return;
        }

        if (viewHolder.sectionTv == null){
            return;
        }
        // The header is shown only for the model flagged as first in its section; all other rows
        // hide it.
        if (mobileModel.getIsFirstItem()) {
            viewHolder.sectionTv.setVisibility(View.VISIBLE);
            viewHolder.sectionTv.setText(mobileModel.getSectionIndex());
        } else {
            viewHolder.sectionTv.setVisibility(View.GONE);
        }

        // For example, a contact named "A" with commonUse 1 shows "A（最近使用）"; any other commonUse
        // value shows "A" alone.
        String str = String.format("%s%s", mobileModel.getContactName(), mobileModel.getCommonUse() == 1 ? "（最近使用）" : "");
        viewHolder.name.setText(str);
        viewHolder.mobile.setText(mobileModel.getMobileNumber());

        // Picks one drawable when AccountUtils.isCnAliChnUserId accepts the login ID, and the
        // other drawable otherwise.
        if (AccountUtils.isCnAliChnUserId(mobileModel.getLoginId()))
            viewHolder.headImg.setImageResource(R.drawable.wave_icon_1688);
        else
            viewHolder.headImg.setImageResource(R.drawable.wave_icon_taobao);

        // The listener is set on every bind so it always captures this row's model; it is set
        // first, because setting it makes the button clickable again.
        viewHolder.mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick("Phone_AddNewFriend");
                addFriend(mobileModel.getLoginId());
            }
        });
        // Friendship is checked on each bind. An existing friend gets a plain grey, unclickable
        // button. The button only changes state when the row is bound again.
        if (MultiAccountServiceManager.getInstance().getMainAccount().getContactService().isFriend(mobileModel.getLoginId())) {
            viewHolder.mStatusBtn.setBackgroundDrawable(null);
            viewHolder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
            viewHolder.mStatusBtn.setText(mContext.getString(R.string.Has_Add_Contact_Title_Text));
            viewHolder.mStatusBtn.setClickable(false);
        } else {
            viewHolder.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            viewHolder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mStatusBtn.setText(mContext.getString(R.string.Add_Contact_Button_Text));
            viewHolder.mStatusBtn.setClickable(true);
        }
    }

    private void addFriend(final String uid) {
        // A second tap on the same ID while its request is in flight only shows the "adding"
        // toast.
        if (mRunningTask.contains(uid)) {
            ToastUtil.showToast(R.string.is_adding);
        } else {
            mRunningTask.add(uid);
            mHelper.addContact(uid, WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
                @Override
                public void success(String s) {
                    // On success, the contact service records the new friend before the in-flight
                    // mark is cleared; failure only clears the mark, so the user can retry.
                    MobileContactService.getInstance().addFriend(uid);
                    mRunningTask.remove(uid);
                }

                @Override
                public void fail(String s, String s1, String detail) {
                    mRunningTask.remove(uid);
                }
            });
        }
    }

    /**
     * initViews looks up the row's views by ID in the inflated item layout; onBindItemViewHolder
     * relies on these fields.
     */
    protected static class MobileViewHolder extends AliRecyclerAdapter.AliViewHolder {
        TextView sectionTv;

        ImageView headImg;

        TextView mobile;

        TextView name;

        TextView mStatusBtn;

        static {
            ReportUtil.addClassCallTime(-758755323);
        }

        public MobileViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            sectionTv = (TextView) view.findViewById(R.id.item_section_tv);
            headImg = (ImageView) view.findViewById(R.id.item_avatar);
            mobile = (TextView) view.findViewById(R.id.item_mobile);
            name = (TextView) view.findViewById(R.id.item_name);
            mStatusBtn = (TextView) view.findViewById(R.id.item_button);
        }
    }
}
