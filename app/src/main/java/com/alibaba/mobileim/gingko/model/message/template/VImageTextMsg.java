/*
 * Template message for an image-and-text card: a title, an image, an image description and a
 * description, each a SubItem, plus an image alignment string and an array of button SubItems. The
 * action accessors read and write the inherited action field. Every getter returns the stored
 * reference, so arrays handed to setButtons or setAction stay shared with the caller.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VImageTextMsg extends BaseTemplateMsg {

    private SubItem title;
    private SubItem image;
    private SubItem imageDescription;
    private SubItem description;
    private String imageAlign;
    /**
     * buttons stays null until setButtons is called, and no count or content is enforced.
     */
    private SubItem[] buttons;

    static {
        ReportUtil.addClassCallTime(205999408);
    }

    public SubItem getTitle() {
        return title;
    }

    public void setTitle(SubItem title) {
        this.title = title;
    }

    public SubItem getImage() {
        return image;
    }

    public void setImage(SubItem image) {
        this.image = image;
    }

    public SubItem getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(SubItem imageDescription) {
        this.imageDescription = imageDescription;
    }

    public SubItem getDescription() {
        return description;
    }

    public void setDescription(SubItem description) {
        this.description = description;
    }

    public String getImageAlign() {
        return imageAlign;
    }

    public void setImageAlign(String imageAlign) {
        this.imageAlign = imageAlign;
    }

    public String[] getAction() {
        return action;
    }

    public void setAction(String[] action) {
        this.action = action;
    }

    public SubItem[] getButtons() {
        return buttons;
    }

    public void setButtons(SubItem[] buttons) {
        this.buttons = buttons;
    }

}
