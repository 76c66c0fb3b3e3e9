/*
 * Payload of the user info query: the result's login, member and user ids and a nullable success
 * flag, all in public fields.
 */
package com.alibaba.wireless.launcher.biz.imvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryUserInfoRespData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {
        public String loginId;
        public String memberId;
        public Boolean success;
        public String userId;
    }
}
