/*
 * Buyer identity payload: a result with success flag, message and buyer info holding avatar, level
 * fields, login id and titled key entries.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerIdentityResponseData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {

        public Boolean success;
        public BuyerInfoDTO buyerInfo;
        public String message;

        public static class BuyerInfoDTO {

            public String avatar;
            public String lelvelPic;
            public String loginId;
            public String buyerLevel;
            public List<KeysDTO> keys;

            public static class KeysDTO {

                /**
                 * Typed Object, so readers must check its runtime type before casting it.
                 */
                public Object value;
                public String title;
            }
        }
    }
}
