// Stand-in for the outside class TpChargeBean (com.taobao.android.taopai.charge.data, not served): the members that the app calls, with plain default answers.
package com.taobao.android.taopai.charge.data;

public class TpChargeBean {
    public TpChargeBean() {
    }

    public static class Builder {
        public Builder() {
        }

        public void addTemplateId(String a0) {
        }

        public TpChargeBean build() {
            return null;
        }

        public void setComposeCount(String a0) {
        }

        public void setContentType(String a0) {
        }

        public void setFunId(String a0) {
        }

        public void setToolUseCount(String a0) {
        }
    }
}
