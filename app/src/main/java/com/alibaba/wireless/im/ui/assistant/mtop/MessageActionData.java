/*
 * Action part of the server reply: an execute flag and the action details. The chat feature acts
 * only when execute is true and the action details are present.
 */
package com.alibaba.wireless.im.ui.assistant.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MessageActionData implements IMTOPDataObject {

    ActionData actionData;
    boolean execute;

    public ActionData getActionData() {
        return actionData;
    }

    public boolean isExecute() {
        return execute;
    }

    public void setActionData(ActionData actionData) {
        this.actionData = actionData;
    }

    public void setExecute(boolean execute) {
        this.execute = execute;
    }
}
