/*
 * Template message with a title and a description, each a SubItem. It also has accessors for the
 * action array, an inherited field that is not declared here; all the accessors pass references
 * through without copying.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MultiTxt extends BaseTemplateMsg {
    private SubItem title;
    private SubItem description;

    static {
        ReportUtil.addClassCallTime(-197931658);
    }

    public SubItem getTitle() {
        return title;
    }

    public void setTitle(SubItem title) {
        this.title = title;
    }

    public SubItem getDescription() {
        return description;
    }

    public void setDescription(SubItem description) {
        this.description = description;
    }

    public String[] getAction() {
        return action;
    }

    public void setAction(String[] action) {
        this.action = action;
    }
}
