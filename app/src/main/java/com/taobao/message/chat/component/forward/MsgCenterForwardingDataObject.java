/*
 * Wraps one ForwardingData record as a selectable, searchable row in the forwarding list and draws
 * it into a ForwardingViewHolder. bindView reads the wrapped record to set the avatar, the name
 * and an optional bracketed friend name. equals and hashCode both follow the wrapped record, so
 * two wrappers of equal data match in collections. deepCopy rebuilds a list of data rows from
 * fresh ForwardingData copies and drops title rows. It also sets each copy's search name and nick
 * name, so the copies can be matched by the search filter.
 */
package com.taobao.message.chat.component.forward;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterForwardingDataObject
        extends SearchBaseDataObject {

    /**
     * Backing record for this row. bindView, equals and hashCode all read it, and bindView needs
     * it non-null.
     */
    private ForwardingData forwardingData;
    /**
     * Selection flag that callers set and read through the accessors; nothing else in this class
     * uses it.
     */
    private boolean selected;

    public ForwardingData getForwardingData() {
        return forwardingData;
    }

    public void setForwardingData(ForwardingData forwardingData) {
        this.forwardingData = forwardingData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void bindView(ForwardingViewHolder forwardingViewHolder) {
        if (forwardingViewHolder != null) {
            if (!TextUtils.isEmpty(getForwardingData().getHeadUrl())) {
                // The tag holds the URL last loaded into this reused avatar view, so the image is
                // reloaded only when the URL changes. For example, binding "a.png" twice loads it
                // once. The no-URL branch clears the tag, so the next row with a URL always loads.
                String urlForCompare = (String) forwardingViewHolder.userLogo.getTag();
                if (TextUtils.isEmpty(urlForCompare) || !urlForCompare.equals(getForwardingData().getHeadUrl())) {
                    forwardingViewHolder.userLogo.setTag(getForwardingData().getHeadUrl());
                    forwardingViewHolder.userLogo.setPlaceHoldImageResId(R.drawable.alimp_default_avatar);
                    forwardingViewHolder.userLogo.setErrorImageResId(R.drawable.alimp_default_avatar);
                    forwardingViewHolder.userLogo.setImageUrl(getForwardingData().getHeadUrl());
                }
            }else {
                // With no head URL, a local drawable is used only when the id is positive.
                // Otherwise the default avatar is shown.
                forwardingViewHolder.userLogo.setTag(null);
                if (getForwardingData().getHeadIcon() > 0) {
                    forwardingViewHolder.userLogo.setImageResource(getForwardingData().getHeadIcon());
                } else {
                    forwardingViewHolder.userLogo.setImageResource(R.drawable.alimp_default_avatar);
                }
            }
            if (forwardingViewHolder.name != null) {
                if (!TextUtils.isEmpty(getForwardingData().getName())) {
                    forwardingViewHolder.name.setText(getForwardingData().getName());
                }else {
                    // The holder is reused across rows, so an empty name must overwrite the text
                    // explicitly or the previous row's name would stay visible.
                    forwardingViewHolder.name.setText("");
                }
            }
            if (forwardingViewHolder.friendName != null) {
                // The friend name is considered only when it is non-empty and differs from the
                // display name. For example, name "Amy" with friend name "Amy" hides the view.
                if (!TextUtils.isEmpty(getForwardingData().getTaoFriendName())
                        && !getForwardingData().getTaoFriendName().equals(getForwardingData().getName())) {
                    // contact type 2: friend
                    if (getForwardingData().getContactType() == 2) {
                        // When contact type is not 2, the friend name is hidden.
                        forwardingViewHolder.friendName.setText("(" + getForwardingData().getTaoFriendName() + ")");
                        forwardingViewHolder.friendName.setVisibility(View.VISIBLE);
                    } else {
                        forwardingViewHolder.friendName.setVisibility(View.GONE);
                    }
                }else {
                    forwardingViewHolder.friendName.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rows are equal when they wrap the same ForwardingData or equal ones. Two rows that both wrap
     * null also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this==obj) {
            return true;
        }
        if (!(obj instanceof MsgCenterForwardingDataObject)) {
            return false;
        }
        MsgCenterForwardingDataObject objectData = (MsgCenterForwardingDataObject) obj;
        return forwardingData == objectData.forwardingData
                || forwardingData != null && forwardingData.equals(objectData.forwardingData);
    }

    /**
     * Hashes through the wrapped record so equal-data rows share a bucket; with no record it falls
     * back to the identity hash.
     */
    @Override
    public int hashCode() {
        if (forwardingData == null) {
            return super.hashCode();
        }else {
            return forwardingData.hashCode();
        }
    }

    /**
     * Each element that is not a title row must be a MsgCenterForwardingDataObject with non-null
     * data, or the cast or the getter throws. Only ten fields are copied, and each new row starts
     * unselected.
     */
    public static List<Object> deepCopy(List<Object> origin) {
        List<Object> ret = new ArrayList<>();
        for (Object object:origin) {
            MsgCenterForwardingDataObject dataObject = new MsgCenterForwardingDataObject();
            // Title rows are skipped, so the result holds data rows only; for example, [title, A,
            // B] gives [A', B'].
            if (object instanceof MsgCenterForwardingTitleDataObject) {
                continue;
            }
            ForwardingData forwardingData = new ForwardingData();
            forwardingData.setName(((MsgCenterForwardingDataObject)object).getForwardingData().getName());
            forwardingData.setContactType(((MsgCenterForwardingDataObject)object).getForwardingData().getContactType());
            forwardingData.setUpdateTime(((MsgCenterForwardingDataObject)object).getForwardingData().getUpdateTime());
            forwardingData.setCcCode(((MsgCenterForwardingDataObject)object).getForwardingData().getCcCode());
            forwardingData.setHeadUrl(((MsgCenterForwardingDataObject)object).getForwardingData().getHeadUrl());
            forwardingData.setNickName(((MsgCenterForwardingDataObject)object).getForwardingData().getNickName());
            forwardingData.setUserId(((MsgCenterForwardingDataObject)object).getForwardingData().getUserId());
            forwardingData.setUserType(((MsgCenterForwardingDataObject)object).getForwardingData().getUserType());
            forwardingData.setIsRecent(((MsgCenterForwardingDataObject)object).getForwardingData().isRecent());
            forwardingData.setTaoFriendName(((MsgCenterForwardingDataObject)object).getForwardingData().getTaoFriendName());
            dataObject.setForwardingData(forwardingData);
            // The search fields come from the copy, because the search filter skips rows whose
            // search name is empty.
            dataObject.setSearchName(forwardingData.getName());
            dataObject.setSearchNickName(forwardingData.getNickName());
            ret.add(dataObject);
        }
        return ret;
    }
}
