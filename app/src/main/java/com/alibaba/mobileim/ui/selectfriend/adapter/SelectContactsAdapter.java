/*
 * Shows a contact list as two-line rows with section headers, an avatar dimmed or lit by online
 * state, the signature and an optional check box. Section lookups go to a FriendsModelIndexer
 * built over the same list instance, so headers follow that list only after updateIndexer runs.
 * Check state and online state are read from caller-supplied maps keyed by the contact's lid. The
 * adapter keeps references to these maps, so the caller's later edits show on the next getView.
 * loadAsyncTask is empty here, so an async refresh only redraws the rows.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoDoubleLineItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactsAdapter extends WwAsyncBaseAdapter implements SectionIndexer {
    
    private static final String TAG = "SelectContactsAdapter";
    private List<AbstractContact> mContactlist;
    private boolean checked;
    private FriendsModelIndexer shortNameIndexer;
    private ContactHeadParser mHelper;
    private YWIMKit ywimKit;
    private Map<String, Boolean> checkMap;
    private HashMap<String, Integer> mContactOnlineStatus = new HashMap<String, Integer>();
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(-2093355266);
        ReportUtil.addClassCallTime(1085462021);
    }

    /**
     * The indexer and this adapter share the list passed in. mHelper gets this adapter as a
     * callback target, and ywimKit must be non-null because its user context is read here.
     */
    public SelectContactsAdapter(Activity activity, List<AbstractContact> mContactlist, Map<String, Boolean> checkMap,
            boolean checked, YWIMKit ywimKit, HashMap<String, Integer> mContactOnlineStatus) {
        super();
        this.mContactlist = mContactlist;
        this.checkMap = checkMap;
        this.checked = checked;
        shortNameIndexer = new FriendsModelIndexer(mContactlist);
        this.ywimKit = ywimKit;
        this.mHelper = new ContactHeadParser(activity, this, this.ywimKit.getUserContext());
        this.mContactOnlineStatus = mContactOnlineStatus;
        mContext = activity;
    }

    /**
     * Call after mContactlist is reordered or changed so the section positions used by getView
     * match the rows again.
     */
    public void updateIndexer() {
        shortNameIndexer.updateIndexer();
    }

    @Override
    public int getPositionForSection(int section) {
        return shortNameIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return shortNameIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return shortNameIndexer.getSections();
    }

    /**
     * Maps a section label to its section index through the same indexer.
     */
    public int getSectionForAlpha(String section) {
        return shortNameIndexer.getSectionForItem(section);
    }

    @Override
    public int getCount() {
        if (mContactlist != null)
            return mContactlist.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mContactlist != null)
            return mContactlist.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        WXNetworkImageView headView;
        TextView selfDesc;
        CheckBox selectBox;
        TextView title;
        TextView name;
        TextView nameInSelect;
    }

    /**
     * A recycled convertView is cast straight to CoDoubleLineItemView, so every row this list
     * recycles must be one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoDoubleLineItemView itemView;
        View rootView = null;
        if (convertView != null) {
            itemView = (CoDoubleLineItemView) convertView;
            rootView = convertView;
        } else {
            itemView = new CoDoubleLineItemView(mContext);
            itemView.showDividerMargin(true);
            rootView = itemView;
        }
        WxLog.i(TAG, "getView: " + mContactOnlineStatus.size());
        if (mContactlist != null) {
            IContact contact = (IContact) mContactlist.get(position);
            if (contact != null) {
                String showName = contact.getShowName();
                // A contact counts as online only when the map holds exactly 1 for its lid. For
                // example, with {"a":1, "b":0}, "a" is online, "b" is offline, and an absent "c"
                // is offline.
                boolean isOnline = mContactOnlineStatus.get(contact.getLid()) == null ? false : (mContactOnlineStatus.get(contact.getLid()) == 1 ? true : false);
                YWImageLoadHelper loadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
                loadHelper.setImageUrl(contact.getAvatarPath(),isOnline);
                // Only IWxContact instances are queued on the head parser for a forced update;
                // other IContact types just use their avatar path.
                if (contact instanceof IWxContact)
                    mHelper.addForceUpdate((IWxContact) contact);
                // A group title appears only on the first row of each section. For example, if
                // section 2 starts at position 5, row 5 shows the title and rows 6 and later hide
                // it.
                int section = getSectionForPosition(position);
                if (getPositionForSection(section) == position) {
                    itemView.setGroupTitle((String)shortNameIndexer.getSections()[section]);
                } else {
                    itemView.mGroupTitleView.setVisibility(View.GONE);
                }

                itemView.setTitleText(showName);
                // A null or empty signature hides the second line instead of showing blank text.
                if (!TextUtils.isEmpty(contact.getSignatures())) {
                    itemView.setContentText(contact.getSignatures());
                } else {
                    itemView.mContentTextView.setVisibility(View.GONE);
                }
                // With checked off, no check box is shown. With it on, a lid missing from checkMap
                // shows as unchecked.
                if (checked) {
                    itemView.showCheckBox(true);
                    itemView.mCheckBox.setChecked((checkMap.get(contact.getLid()) == null) ? false :
                                    checkMap.get(contact.getLid()));
                } else {
                    itemView.showCheckBox(false);
                }
            }
        }
        return rootView;
    }

    /**
     * Nothing is loaded lazily, so the scheduled task from the base class does no work.
     */
    @Override
    public void loadAsyncTask() {
    }
}
