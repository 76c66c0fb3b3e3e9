package com.alibaba.wireless.imvideo.model;

import java.io.Serializable;

/**
 * One detail entry of a user's info; nothing reads its fields.
 */
public class UserDetail implements Serializable {
}
