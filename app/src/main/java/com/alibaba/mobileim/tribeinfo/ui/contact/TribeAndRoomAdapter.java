/*
 * Shows the user's groups as a list split into a created view (mType 1) and a joined view (mType
 * 2), reading every row from a shared TribeAndRoomList. Rows follow a fixed section order of
 * discussion rooms, then tribes, then enterprise tribes, so positions are turned into sections by
 * adding up the sizes of those lists. getView reuses or builds a CoSingleLineItemView and sets its
 * group title, divider margin, avatar, name, work-group icon and message-setting icon. A refresh
 * through notifyDataSetChangedWithAsyncLoad sorts the list into sections again before the base
 * adapter is told.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWExtraActivity;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribeinfo.ui.adapter.WwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoSingleLineItemView;

public class TribeAndRoomAdapter extends WwAsyncBaseAdapter {
    private static final String TAG = "TribeAndRoomAdapter";

    /**
     * Used to build rows, load resources and start the tribe settings activity from an avatar tap.
     */
    private Context mContext;
    /**
     * Shared with the caller and replaceable through setTribeAndRoomList; getCount, getItem and
     * getView all read the current instance.
     */
    private TribeAndRoomList mTribeAndRoomList;
    private YWIMKit mIMKit;
    private final UserContext mUserContext;
    /**
     * When true, getView hides the section group titles instead of showing room, tribe and
     * enterprise headings.
     */
    private boolean mIsEnterprise = true;
    /**
     * 1 selects the created lists and 2 the joined lists; TribeAndRoomList.size returns 0 for any
     * other value, so the list then stays empty.
     */
    private int mType = 1;

    static {
        ReportUtil.addClassCallTime(67003420);
    }

    public TribeAndRoomAdapter(Context context, TribeAndRoomList tribeAndRoomList, YWIMKit imKit, UserContext userContext) {
        this.mContext = context;
        this.mTribeAndRoomList = tribeAndRoomList;
        this.mIMKit = imKit;
        this.mUserContext = userContext;
        // Compares the app id with the literal 164738; getView makes the same check before it
        // touches the work-group icon.
        if (mUserContext.getAppid() == 164738) {
            mIsEnterprise = true;
        }
    }

    @Override
    public void loadAsyncTask() {
    }

    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        // Sorts the source list into its sections again first, so sizes and positions are current
        // when the base class handles the refresh.
        mTribeAndRoomList.updateList();
        super.notifyDataSetChangedWithAsyncLoad();
    }

    @Override
    public int getCount() {
        // Total of the room, tribe and enterprise sections for the current mType.
        return mTribeAndRoomList.size(mType);
    }

    @Override
    public Object getItem(int position) {
        return mTribeAndRoomList.getItem(position, mType);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across refreshes that reorder items.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View child = null;
        View titleRightIcon;
        final CoSingleLineItemView item;
        if (convertView == null) {
            // Only a new row gets the hidden work-group icon; recycled rows already have it, and
            // getView looks it up later by its id.
            child = new CoSingleLineItemView(mContext);
            item = (CoSingleLineItemView) child;
            item.setType(CoSingleLineItemView.ItemType.BIG);
            item.showDividerMargin(true);

            ImageView v = new ImageView(mContext);
            v.setId(R.id.aliwx_title_right_icon);
            v.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.aliwx_tribe_work_icon));
            int widthPx = DensityUtil.dip2px(mContext, 15);
            // These layout params give the icon its size and left margin.
            LinearLayout.LayoutParams lprams2 = new LinearLayout.LayoutParams(widthPx, widthPx);
            // The width and height are converted from 15 dp, but this 8 is a raw pixel value.
            lprams2.setMargins(8, 0, 0, 0);
            v.setLayoutParams(lprams2);
            item.addCustomView(v);
            // Starts hidden; getView shows it only for CHATTING_WORK tribes when the app id
            // matches.
            v.setVisibility(View.GONE);
        } else {
            child = convertView;
            item = (CoSingleLineItemView) child;
        }

        // Guards against a missing list or a position past the current count, returning the row
        // unbound rather than failing.
        if (mTribeAndRoomList == null || position >= mTribeAndRoomList.size(mType))
            return child;
        final Object object = mTribeAndRoomList.getItem(position, mType);

        //标题
        if (mType == 1) {
            // Each branch either sets a title or hides the title view, so a recycled row never
            // keeps the heading from its earlier position.
            if (mIsEnterprise) {
                item.mGroupTitleView.setVisibility(View.GONE);
            } else {
                // A heading appears at the first position of each non-empty section. Example: 2
                // rooms and 3 tribes put headings at positions 0 and 2, and an enterprise heading
                // at 5.
                if (position == 0 && mTribeAndRoomList.getCreatedRoomList().size() > 0) {
                    item.setGroupTitle(mContext.getResources().getString(R.string.aliwx_discussion_group));
                } else if (position == mTribeAndRoomList.getCreatedRoomList().size() && mTribeAndRoomList.getCreatedTribeList().size() > 0) {
                    item.setGroupTitle(mContext.getResources().getString(R.string.aliwx_tribes));
                } else if (position == (mTribeAndRoomList.getCreatedRoomList().size() + mTribeAndRoomList.getCreatedTribeList().size())
                        && mTribeAndRoomList.getCreatedEnterpriseTribeList().size() > 0) {
                    item.setGroupTitle(mContext.getResources().getString(R.string.aliwx_enterprise_tribes));
                } else {
                    item.mGroupTitleView.setVisibility(View.GONE);
                }
            }
            // The last row of each non-empty section gets a divider without margin, and every
            // other row gets the inset one. Example: 2 rooms, 3 tribes and 1 enterprise tribe give
            // full dividers at positions 1, 4 and 5.
            if (mTribeAndRoomList.getCreatedRoomList().size() > 0
                    && position == (mTribeAndRoomList.getCreatedRoomList().size() - 1)) {
                item.showDividerMargin(false);
            } else if (mTribeAndRoomList.getCreatedTribeList().size() > 0
                    && position == (mTribeAndRoomList.getCreatedRoomList().size() + mTribeAndRoomList.getCreatedTribeList().size() - 1)) {
                item.showDividerMargin(false);
            } else if (mTribeAndRoomList.getCreatedEnterpriseTribeList().size() > 0
                    && position == (mTribeAndRoomList.getCreatedRoomList().size() + mTribeAndRoomList.getCreatedTribeList().size() + mTribeAndRoomList.getCreatedEnterpriseTribeList().size() - 1)) {
                item.showDividerMargin(false);
            } else {
                item.showDividerMargin(true);
            }
        } else {
            // Same heading and divider logic as the created branch, but using the joined lists.
            if (mIsEnterprise) {
                item.mGroupTitleView.setVisibility(View.GONE);
            } else {
                if (position == 0 && mTribeAndRoomList.getJoinedRoomList().size() > 0) {
                    item.setGroupTitle(mContext.getResources().getString(R.string.aliwx_discussion_group));
                } else if (position == mTribeAndRoomList.getJoinedRoomList().size() && mTribeAndRoomList.getJoinedTribeList().size() > 0) {
                    item.setGroupTitle(mContext.getResources().getString(R.string.aliwx_tribes));
                } else if (position == (mTribeAndRoomList.getJoinedRoomList().size() + mTribeAndRoomList.getJoinedTribeList().size())
                        && mTribeAndRoomList.getJoinedEnterpriseTribeList().size() > 0) {
                    item.setGroupTitle(mContext.getResources().getString(R.string.aliwx_enterprise_tribes));
                } else {
                    item.mGroupTitleView.setVisibility(View.GONE);
                }
            }

            if (mTribeAndRoomList.getJoinedRoomList().size() > 0
                    && position == (mTribeAndRoomList.getJoinedRoomList().size() - 1)) {
                item.showDividerMargin(false);
            } else if (mTribeAndRoomList.getJoinedTribeList().size() > 0
                    && position == (mTribeAndRoomList.getJoinedRoomList().size() + mTribeAndRoomList.getJoinedTribeList().size() - 1)) {
                item.showDividerMargin(false);
            } else if (mTribeAndRoomList.getJoinedEnterpriseTribeList().size() > 0
                    && position == (mTribeAndRoomList.getJoinedRoomList().size() + mTribeAndRoomList.getJoinedTribeList().size() + mTribeAndRoomList.getJoinedEnterpriseTribeList().size() - 1)) {
                item.showDividerMargin(false);
            } else {
                item.showDividerMargin(true);
            }
        }

        // Rows whose item is null or not an IXTribeItem keep only the title and divider state set
        // above.
        if (object != null && object instanceof IXTribeItem) {
            final IXTribeItem tribe = (IXTribeItem) object;
            YWImageLoadHelper helper = new YWImageLoadHelper(mContext, item.getHeadImageView());
            helper.setDefaultImageResource(R.drawable.aliwx_tribe_head_default);
            helper.setImageUrl(tribe.getTribeIcon());
            // The listener is set again on every bind, so a recycled row opens settings for the
            // tribe it shows now.
            item.getHeadImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = YWExtraActivity.getTribeSettingActivity(mIMKit.getUserContext(), tribe.getTribeId());
                    mContext.startActivity(intent);
                }
            });
            String showName = tribe.getShowName();
            if (!TextUtils.isEmpty(showName)) {
                item.setTitleText(showName);
            } else {
                // Falls back to the numeric tribe id when there is no display name.
                item.setTitleText(tribe.getTribeId() + "");
            }

            // When the app id differs, the icon is never touched and stays hidden as it was
            // created.
            if (mIMKit.getUserContext().getAppid() == 164738) {
                if (tribe != null && tribe.getTribeType() == YWTribeType.CHATTING_WORK) {
                    titleRightIcon = item.mCustomLayout.findViewById(R.id.aliwx_title_right_icon);
                    if (titleRightIcon != null) {
                        titleRightIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleRightIcon = item.mCustomLayout.findViewById(R.id.aliwx_title_right_icon);
                    if (titleRightIcon != null) {
                        titleRightIcon.setVisibility(View.GONE);
                    }
                }
            }
            // A message-receive type of 0 shows the mute icon and 1 shows the sound-off icon. Any
            // other value clears the icon so a recycled row does not keep a stale one.
            if (tribe.getMsgRecType() == 0) {
                item.setRightImageIcon(mContext.getResources().getDrawable(R.drawable.aliwx_mute));
            } else if (tribe.getMsgRecType() == 1) {
                item.setRightImageIcon(mContext.getResources().getDrawable(R.drawable.aliwx_soundoff));
            } else {
                item.setRightImageIcon(null);
            }
        }
        return child;
    }

    /**
     * Only stores the value; the caller must refresh the adapter for the list to switch.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Replaces the data source without sorting or refreshing; notifyDataSetChangedWithAsyncLoad
     * will call updateList on the new list.
     */
    public void setTribeAndRoomList(TribeAndRoomList tribeAndRoomList) {
        mTribeAndRoomList = tribeAndRoomList;
    }
}
