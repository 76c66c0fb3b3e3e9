// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.common.ITPLoginAdapter: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.common;

public interface ITPLoginAdapter {
    default java.lang.Object getUserId() { return null; }
    default void login() {  }
}
