// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.roam.bean;

/**
 * Something roamed between device and server that carries a roam status (RoamConstants.STATUS_*)
 * and the id of the package it belongs to.
 */
public interface StatusAble {
    Integer getStatus();

    void setStatus(Integer status);

    Long getPid();

    void setPid(Long pid);
}
