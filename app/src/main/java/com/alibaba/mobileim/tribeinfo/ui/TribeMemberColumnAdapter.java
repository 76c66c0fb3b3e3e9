/*
 * Adapts tribe members to single-line list rows, extending the normal contact adapter with
 * per-tribe names, role badges and one selectable row. getView reuses or builds a
 * CoSingleLineItemView and fills the title and avatar from a tribe-scoped custom profile when that
 * profile supplies them. Otherwise it falls back to setShowName and the member's own avatar. Role
 * badges are drawn only for tribe types other than group and enterprise. The checkbox follows
 * mShowCheckBox and whether the row's lid equals mSelectedContact, a single lid that onItemClick
 * toggles and that setShowCheckBox(false) or clearCheckedStatus reset to empty.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoSingleLineItemView;

import java.util.ArrayList;
import java.util.List;

public class TribeMemberColumnAdapter extends FilterNormalContactsAdapter {
    private static final String TAG = "TribeMemberColumnAdapter";
    /**
     * Same list object as the constructor's contactsDatas. getView reads members from it, while
     * getItem reads the parent's mContactList.
     */
    private List mTriMemberList = new ArrayList<IWxContact>();
    private long mTribeId;
    private boolean mShowCheckBox;
    /**
     * Lid of the one checked member, or empty or null when none is checked, so at most one row
     * shows as checked.
     */
    private String mSelectedContact;
    private final UserContext userContext;
    /**
     * Starts as the chatting-tribe type, and the constructor overwrites it.
     */
    private int mTribeType = YWTribeType.CHATTING_TRIBE.type;
    private YWContactHeadLoadHelper mHelper;

    static {
        ReportUtil.addClassCallTime(247155313);
    }

    public TribeMemberColumnAdapter(Activity context, List<IWxContact> contactsDatas, long tribeId, int tribeType, UserContext userContext) {
        super(context, contactsDatas, userContext);
        mTriMemberList = contactsDatas;
        this.userContext = userContext;
        mTribeId = tribeId;
        mTribeType = tribeType;
        bitmapCache = IMBitmapCache.getInstance(4);
        mHelper = new YWContactHeadLoadHelper(context, userContext, this, 1, 0);
    }


    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        super.notifyDataSetChangedWithAsyncLoad();
    }

    @Override
    public void loadAsyncTask() {
        // Caps the head loader at the visible item count before starting the async avatar load.
        mHelper.setMaxVisible(maxVisibleItem);
        mHelper.loadAyncHead();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertV, ViewGroup parent) {
        CoSingleLineItemView oneLineItemView;
        View view = convertV;
        // A fresh row gets the big item style and divider margin once. A recycled row is cast back
        // to CoSingleLineItemView.
        if (convertV == null) {
            oneLineItemView = new CoSingleLineItemView(mContext);
            oneLineItemView.setType(CoSingleLineItemView.ItemType.BIG);
            oneLineItemView.showDividerMargin(true);
            view = oneLineItemView;
        } else {
            oneLineItemView = (CoSingleLineItemView) view;
        }
        // For an out-of-range position or a member without a lid, the view is returned without
        // being refilled.
        if (mTriMemberList != null && position < mTriMemberList.size()) {
            IContact member = (IContact) mTriMemberList.get(position);
            if (member == null || TextUtils.isEmpty(member.getLid())) {
                return view;
            }
            String lid = member.getLid();
            // Looks up the profile under "tribe" plus the tribe id, which scopes the name and
            // avatar to this tribe.
            IYWContact tribeProfile = IMProfileUtil.getCustomProfileInfo("tribe" + mTribeId, mUserContext, member.getUserId(),
                    member.getAppKey(), YWProfileCallbackParam.ProfileType.TribeChat);
            if (tribeProfile != null && !TextUtils.isEmpty(tribeProfile.getShowName())) {
                oneLineItemView.setTitleText(tribeProfile.getShowName());
            } else {
                setShowName(oneLineItemView, member);
            }

            YWImageLoadHelper helper = new YWImageLoadHelper(mContext, oneLineItemView.getHeadImageView());
            helper.setDefaultImageResource(R.drawable.aliwx_head_default);
            if (tribeProfile != null && !TextUtils.isEmpty(tribeProfile.getAvatarPath())) {
                helper.setImageUrl(tribeProfile.getAvatarPath());
            } else {
                helper.setImageUrl(member.getAvatarPath());
            }

            if (mTribeType != YWTribeType.CHATTING_GROUP.type && mTribeType != YWTribeType.CHATTING_ENTERPRISE.type) {
                setTypeView(oneLineItemView, member);
            }
            if (mShowCheckBox) {
                oneLineItemView.showCheckBox(true);
            } else {
                oneLineItemView.showCheckBox(false);
            }

            // Calling equals on lid lets a null selection compare as false, so the box is left
            // unchecked.
            if (lid.equals(mSelectedContact)) {
                oneLineItemView.mCheckBox.setChecked(true);
            } else {
                oneLineItemView.mCheckBox.setChecked(false);
            }
        }
        return view;
    }

    private boolean isWorkTribe() {
        return mTribeType == YWTribeType.CHATTING_WORK.type;
    }


    protected void setTypeView(CoSingleLineItemView view, IContact member) {
        ImageView mTypeImg = new ImageView(mContext);
        int tag = ((IWxContact) member).getIdTribeTag(mTribeId);
        // tag == (tag | 4) holds exactly when the 4 bit is set. So tag 6 shows the host badge, tag
        // 2 shows the manager badge, and a tag with neither bit hides the custom layout.
        if (tag == 4 | tag == (tag | 4)) {
            mTypeImg.setImageResource(R.drawable.aliwx_tribe_host);
        } else if (tag == (tag | 2) || (isWorkTribe() && tag == (tag | 4))) {
            mTypeImg.setImageResource(R.drawable.aliwx_tribe_manager);
        } else {
            view.mCustomLayout.setVisibility(View.GONE);
        }
        view.addCustomView(mTypeImg);
    }

    protected void setShowName(CoSingleLineItemView view, IContact member) {
        if (mTribeType == YWTribeType.CHATTING_ENTERPRISE.type || mTribeType == YWTribeType.CHATTING_WORK.type) {
            String showName = "";
            String userId = member.getUserId();
            String appKey = AccountInfoTools.getAppkeyFromUserId(member.getLid());
            // A show name is fetched only when the app id is 2 or the showTribeMemberNick
            // preference is on, which defaults to true.
            if (YWChannel.getAppId() == 2 || IMPrefsTools.getBooleanPrefs(mContext, "showTribeMemberNick", true)) {
                showName = IMUtility.getTribeShowName(userContext, userId, appKey, "");
                WxLog.v(TAG, "authorName: " + showName);
            }
            // App id 1 titles the row with the raw user id and ignores any fetched name. Otherwise
            // the show name is used, with the child account id as the fallback.
            if (YWChannel.getAppId() == 1) {
                view.setTitleText(member.getUserId());
            } else {
                if (!TextUtils.isEmpty(showName)) {
                    view.setTitleText(showName);
                } else {
                    view.setTitleText(AccountUtils.getChildAccountId(userId));
                }
            }
        } else {
            // Other tribe types title the row as nick(shortId), for example "Nick(abc)", or as
            // just the nick when it equals the short id.
            String name = AccountUtils.getShortUserID(member.getLid());
            String nickNamename = IMUtility.getTribeShowName("tribe" + mTribeId, userContext, AccountInfoTools.getShortUserID(member.getLid()),
                    AccountInfoTools.getAppkeyFromUserId(member.getLid()), ((IWxContact) member).getTribeNick());

            if (name.equals(nickNamename)) {
                view.setTitleText(nickNamename);
            } else {
                view.setTitleText(nickNamename + "(" + name + ")");
            }
        }
    }

    @Override
    protected void setShowContent(TextView view, IContact member) {
        view.setText(member.getSignatures());
    }

    /**
     * Hiding the checkboxes also drops the selection, so showing them again starts with nothing
     * checked.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        mShowCheckBox = showCheckBox;
        if (!mShowCheckBox) {
            mSelectedContact = "";
        }
    }

    /**
     * Clicking the selected lid clears the selection and returns true. Any other lid becomes the
     * selection, and the method returns false.
     */
    public boolean onItemClick(View itemView, String lid) {
        boolean isCancel = false;
        if (lid.equals(mSelectedContact)) {
            isCancel = true;
            mSelectedContact = "";
        } else {
            mSelectedContact = lid;
        }

        return isCancel;
    }

    /**
     * Positions at or past the size of the parent's mContactList return null.
     */
    public Object getItem(int postion) {
        int tribeMemberCount = mContactList.size();
        if (mContactList != null && postion < tribeMemberCount) {
            return mContactList.get(postion);
        } else {
            return null;
        }
    }

    public void clearCheckedStatus() {
        mSelectedContact = "";
    }

    /**
     * The position doubles as the id, so an id follows the row position rather than the member.
     */
    public long getItemId(int postion) {
        return postion;
    }

}
