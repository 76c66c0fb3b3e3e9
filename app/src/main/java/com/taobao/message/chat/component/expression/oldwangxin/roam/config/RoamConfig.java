package com.taobao.message.chat.component.expression.oldwangxin.roam.config;

/**
 * 一个账号的漫游配置项
 */
public class RoamConfig {

    public boolean isMainAccount;

    public boolean isRoamOpen;
}
