// Stand-in for the outside class TemplateRequest (com.taobao.unit.center.sync.model, not served): the Unit Center template SDK's request of a template sync page (its size), or of one template.
package com.taobao.unit.center.sync.model;

public class TemplateRequest {
    public final int pageSize;

    /** The template asked for alone, or 0 for a page of all. */
    public final int templateId;

    public TemplateRequest(int pageSize) {
        this(pageSize, 0);
    }

    public TemplateRequest(int pageSize, int templateId) {
        this.pageSize = pageSize;
        this.templateId = templateId;
    }
}
