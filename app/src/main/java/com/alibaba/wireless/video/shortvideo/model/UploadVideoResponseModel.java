package com.alibaba.wireless.video.shortvideo.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The video that an upload report created on the server: its id, empty when none was made.
 */
public class UploadVideoResponseModel implements IMTOPDataObject {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
