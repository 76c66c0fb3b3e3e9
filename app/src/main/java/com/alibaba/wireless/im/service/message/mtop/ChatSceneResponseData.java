package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the chat scene response: the scene of the conversation, which the smart tips are
 * computed for.
 */
public class ChatSceneResponseData implements IMTOPDataObject {
    private String scene;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
