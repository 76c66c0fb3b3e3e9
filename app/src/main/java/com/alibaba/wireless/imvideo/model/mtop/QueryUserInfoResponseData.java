/*
 * User info query payload: the result holds login, member and user ids as strings and a nullable
 * boxed success flag.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryUserInfoResponseData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {

        public String loginId;
        public String memberId;
        public String userId;
        public Boolean success;
    }
}
