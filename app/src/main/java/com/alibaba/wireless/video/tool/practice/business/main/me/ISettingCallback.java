/*
 * Receives settings-screen clicks: item actions by string, plus login and logout.
 */
package com.alibaba.wireless.video.tool.practice.business.main.me;

interface ISettingCallback {
    void onItemClick(String action);

    void onLoginClick();

    void onLogoutClick();
}
