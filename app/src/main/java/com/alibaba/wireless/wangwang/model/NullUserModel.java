/*
 * Gives a UserModel with empty login id, nickname and head path, and id 0.
 */
package com.alibaba.wireless.wangwang.model;

public class NullUserModel extends UserModel {
    public NullUserModel(){
        this.setLoginId("");
        this.setNickName("");
        this.setId(0);
        this.setHeadPath("");
    }
}
