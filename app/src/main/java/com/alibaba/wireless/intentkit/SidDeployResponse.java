/*
 * Response for the sid register call, holding a Data payload with a result code, an error message
 * and three flags. DeployListener casts NetResult data to this type and reads the payload to
 * decide whether the deploy succeeded.
 */
package com.alibaba.wireless.intentkit;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class SidDeployResponse extends BaseOutDo {
    protected Data data;

    public static class Data implements Serializable {
        private String resultCode;
        private String errorMsg;
        private boolean needRetry;
        private boolean debug;
        private boolean module;

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getResultCode() {
            return resultCode;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isModule() {
            return module;
        }

        public boolean isNeedRetry() {
            return needRetry;
        }

        /**
         * This is true only when resultCode is exactly "S0000". A null code gives false, because
         * equals is called on the literal.
         */
        public boolean isSuccess() {
            return "S0000".equals(resultCode);
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setModule(boolean module) {
            this.module = module;
        }

        public void setNeedRetry(boolean needRetry) {
            this.needRetry = needRetry;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Overrides the base getter with the narrower Data type, so callers get the payload without a
     * cast.
     */
    @Override
    public Data getData() {
        return this.data;
    }
}
