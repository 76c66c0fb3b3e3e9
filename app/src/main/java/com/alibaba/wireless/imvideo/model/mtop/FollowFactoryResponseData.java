/*
 * Follow factory payload: a result with boxed isFaved, success and status flags, each possibly
 * null, and a message.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 关注工厂
 *
 */
public class FollowFactoryResponseData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {

        public Boolean isFaved;
        public Boolean success;
        public String message;
        public Boolean status;
    }
}
