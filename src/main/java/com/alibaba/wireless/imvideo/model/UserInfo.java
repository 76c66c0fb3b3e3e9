package com.alibaba.wireless.imvideo.model;

import java.io.Serializable;

/**
 * A user of a video chat, by id.
 */
public class UserInfo implements Serializable {
    public String userId;
}
