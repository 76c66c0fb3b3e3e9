// Stand-in for the IM SDK interface IAccountAdvice (com.alibaba.mobileim.lib.presenter.aop.IAccountAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.aop;

public interface IAccountAdvice {
    default void setNewestUrl(String p0) {
    }

    default void setNewestVersion(String p0) {
    }

    default void setYWIMCore(Object p0) {
    }

    default void getOnlineState() {
    }

    default <T> T notifyMsgWhenPCWWOnline() {
        return null;
    }

    default boolean getContactCallback() {
        return false;
    }

    default boolean getMessagereadedCallback() {
        return false;
    }

    default boolean getP2PMessageCallback() {
        return false;
    }

    default boolean getPluginCallback() {
        return false;
    }

    default boolean getPublicMessageCallback() {
        return false;
    }

    default boolean getTradeInfoCallback() {
        return false;
    }

    default boolean getTribeMessageCallback() {
        return false;
    }

    default boolean getLoginCallback() {
        return false;
    }

    default void setEgoAccount(Object p0) {
    }

    default void initManagerData() {
    }
}
