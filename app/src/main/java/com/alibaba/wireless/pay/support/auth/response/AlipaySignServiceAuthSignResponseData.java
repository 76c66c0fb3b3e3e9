/*
 * Models the authSign payload as public fields: an HTTP status code and a nested model with a
 * result string and status.
 */
package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipaySignServiceAuthSignResponseData implements IMTOPDataObject {
    public int httpStatusCode;
    public AlipayAuthSignModel model;
    public static class AlipayAuthSignModel{

        public String result;
        public int resultStatus;

        /**
         * Success means resultStatus is 0, which is also an int's default; status 1 gives false.
         */
        public boolean isAuthSuccesss(){
            return resultStatus == 0;
        }
    }
}
