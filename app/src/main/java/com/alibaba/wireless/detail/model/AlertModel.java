package com.alibaba.wireless.detail.model;

import java.util.List;

/**
 * What the server asks the page to show after a request: a toast ("toast") or a dialog
 * ("alert") with its content and buttons.
 */
public class AlertModel {

    private String type;

    private String content;

    private List<AlertButtonModel> buttonList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AlertButtonModel> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<AlertButtonModel> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * A dialog button: its name, what it does ("close", "linkUrl", "applyRelation", ...) and,
     * for a link, the address it opens.
     */
    public static class AlertButtonModel {

        private String name;

        private String type;

        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
