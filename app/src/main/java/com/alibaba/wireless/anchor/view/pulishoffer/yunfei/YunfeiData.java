package com.alibaba.wireless.anchor.view.pulishoffer.yunfei;

import java.util.List;

/**
 * The seller's freight templates (运费模版) that an offer can be published with.
 */
public class YunfeiData {
    private List<TemplateListBean> templateList;

    public List<TemplateListBean> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<TemplateListBean> templateList) {
        this.templateList = templateList;
    }

    public static class TemplateListBean {
        private long templateId;
        private String templateName;

        public long getTemplateId() {
            return templateId;
        }

        public void setTemplateId(long templateId) {
            this.templateId = templateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }
    }
}
