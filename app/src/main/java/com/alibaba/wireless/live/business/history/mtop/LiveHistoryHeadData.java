/*
 * Carries the header response: the profile fields in a StarModel and a display name derived from
 * them.
 */
package com.alibaba.wireless.live.business.history.mtop;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveHistoryHeadData implements IMTOPDataObject {
    public StarModel tvStarModel;

    /**
     * Returns companyName if non-empty, otherwise firstName, otherwise a fixed default label; the
     * default also covers a missing tvStarModel.
     */
    public String getName() {
        if (tvStarModel == null) {
            return "1688主播";
        }
        if (!TextUtils.isEmpty(tvStarModel.companyName)) {
            return tvStarModel.companyName;
        } else if (!TextUtils.isEmpty(tvStarModel.firstName)) {
            return tvStarModel.firstName;
        } else {
            return "1688主播";
        }
    }

    /**
     * Inner class whose fields are filled from the response; setHead reads them without null
     * checks.
     */
    public class StarModel {
        public boolean hasFollow;
        public String firstName;
        public String companyName;
        public String iconImage;
        public String mellerelUrl;
        public String channelId;
        public String loginId;
        public String location;
        public boolean hasMellerel;
    }
}
