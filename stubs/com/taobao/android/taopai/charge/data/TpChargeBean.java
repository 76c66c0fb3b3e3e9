// Stand-in for the Taopai charge (usage billing) SDK class com.taobao.android.taopai.charge.data.TpChargeBean: one usage report (function id, template ids, content type, counts), made with its Builder.
package com.taobao.android.taopai.charge.data;

import java.util.ArrayList;
import java.util.List;

public class TpChargeBean {
    public String funId;
    public final List<String> templateIds = new ArrayList<>();
    public String contentType;
    public String composeCount;
    public String toolUseCount;

    public TpChargeBean() {
    }

    public static class Builder {
        private final TpChargeBean bean = new TpChargeBean();

        public Builder() {
        }

        public Builder addTemplateId(String templateId) {
            bean.templateIds.add(templateId);
            return this;
        }

        /** A bean holding the values set so far (a copy: the builder can go on). */
        public TpChargeBean build() {
            TpChargeBean out = new TpChargeBean();
            out.funId = bean.funId;
            out.templateIds.addAll(bean.templateIds);
            out.contentType = bean.contentType;
            out.composeCount = bean.composeCount;
            out.toolUseCount = bean.toolUseCount;
            return out;
        }

        public Builder setComposeCount(String composeCount) {
            bean.composeCount = composeCount;
            return this;
        }

        public Builder setContentType(String contentType) {
            bean.contentType = contentType;
            return this;
        }

        public Builder setFunId(String funId) {
            bean.funId = funId;
            return this;
        }

        public Builder setToolUseCount(String toolUseCount) {
            bean.toolUseCount = toolUseCount;
            return this;
        }
    }
}
