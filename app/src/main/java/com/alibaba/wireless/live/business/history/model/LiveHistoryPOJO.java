/*
 * Holds the observable state of the history screen: header fields (name, avatar, location, follow
 * label and their visibilities) and the item list the UI binds to. build fills the list from each
 * page of response data, setHead fills the header, and follow toggles the relation remotely and
 * refreshes the label once the call answers. Every change of followed goes through remindType,
 * which keeps the label and the posted event in step.
 */
package com.alibaba.wireless.live.business.history.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.live.business.history.mtop.LiveHistoryData;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryHeadData;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryItemModel;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryPOJO {

    /**
     * Visibility fields hold View constants; build swaps headHoldVisiable and closeVisiable
     * according to popType.
     */
    public OBField<Integer> headHoldVisiable = new OBField<Integer>(View.INVISIBLE);
    public OBField<Integer> closeVisiable = new OBField<Integer>(View.INVISIBLE);
    public OBField<Integer> shopVisiable = new OBField<Integer>(View.GONE);
    public OBField<Integer> locationVisiable = new OBField<Integer>(View.GONE);
    public OBField<String> avatarImg = new OBField<>();
    public OBField<String> name = new OBField<>();
    public OBField<String> location = new OBField<>();
    public OBField<String> followText = new OBField<>();
    public String loginId;
    /**
     * Seeded by setHead from the server and afterwards changed only inside the follow callbacks.
     */
    public boolean followed;
    public String liveId;
    public OBListField list = new OBListField();

    public void build(LiveHistoryData data, long page, boolean popType) {
        List temp = new ArrayList();
        if (data.model != null && data.model.model != null) {
            // When the first page starts with a status 1 item, a new status 9 entry is inserted at
            // the front of the response list itself, so it is converted with the rest and becomes
            // the first row.
            if (page == 1 && !data.model.model.isEmpty() && data.model.model.get(0).status == 1) {
                LiveHistoryItemModel more = new LiveHistoryItemModel();
                more.status = 9;
                data.model.model.add(0, more);
            }
            for (int i = 0; i < data.model.model.size(); i++) {
                LiveHistoryItemModel itemData = data.model.model.get(i);
                // init must run before conversion so the start time and reminder fields are
                // already set when POJOBuilder reads the item.
                itemData.init();
                temp.add(POJOBuilder.build(itemData));
            }
        }
        // Page 1 replaces the list, even with an empty result; later pages append.
        if (page == 1) {
            list.set(temp);
        } else {
            list.addAll(temp);
        }

        if (!popType) {
            headHoldVisiable.set(View.VISIBLE);
            closeVisiable.set(View.INVISIBLE);
        } else {
            headHoldVisiable.set(View.INVISIBLE);
            closeVisiable.set(View.VISIBLE);
        }
    }

    public int size() {
        if (list == null || list.get() == null) {
            return 0;
        }
        return list.get().size();
    }

    /**
     * Chooses follow or unfollow from the current state; followed changes only in the callbacks,
     * success flipping it and fail restoring the earlier value, and both refresh the label.
     */
    public void follow() {
        if (!followed) {
            RelationBusiness.follow(loginId, liveId, new RelationBusiness.RelationCallBack() {
                @Override
                public void success() {
                    followed = true;
                    remindType();
                }

                @Override
                public void fail() {
                    followed = false;
                    remindType();
                }
            });
        } else {
            RelationBusiness.unfollow(loginId, new RelationBusiness.RelationCallBack() {
                @Override
                public void success() {
                    followed = false;
                    remindType();
                }

                @Override
                public void fail() {
                    followed = true;
                    remindType();
                }
            });
        }
    }

    /**
     * Updates the follow label and posts an InteractiveEvent with code 5004 and the current state,
     * so each follow answer and each setHead call notify listeners.
     */
    private void remindType() {
        if (!followed) {
            followText.set("关注");
        } else {
            followText.set("已关注");
        }
        LiveEventCenter.getDefault().post(new InteractiveEvent(5004, followed));
    }

    /**
     * Requires data.tvStarModel to be non-null; the name comes from getName, so it always has a
     * value.
     */
    public void setHead(LiveHistoryHeadData data) {
        name.set(data.getName());
        avatarImg.set(data.tvStarModel.iconImage);
        loginId = data.tvStarModel.loginId;
        followed = data.tvStarModel.hasFollow;
        if (data.tvStarModel.hasMellerel) {
            shopVisiable.set(View.VISIBLE);
        } else {
            shopVisiable.set(View.GONE);
        }

        // An empty location hides the row but leaves any earlier location text in place.
        if (!TextUtils.isEmpty(data.tvStarModel.location)) {
            locationVisiable.set(View.VISIBLE);
            location.set(data.tvStarModel.location);
        } else {
            locationVisiable.set(View.GONE);
        }
        // Brings the follow label in line with the server's follow state and posts the event.
        remindType();
    }
}
