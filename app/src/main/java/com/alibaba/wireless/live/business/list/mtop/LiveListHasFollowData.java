/*
 * Payload telling whether followed feeds exist, next to a separate success flag for the call.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListHasFollowData implements IMTOPDataObject {
    /**
     * Either nested object stays null when the response omits it, so check before reading its
     * flag.
     */
    public ExistFeedList existFeedList;
    public ResultModel resultModel;

    public static class ExistFeedList implements IMTOPDataObject {
        public boolean existFeed;
    }

    public static class ResultModel implements IMTOPDataObject {
        public boolean success;
    }

}
