// Stand-in for the outside class RPConfig (com.taobao.runtimepermission.config, not served): the members that the app calls, with plain default answers.
package com.taobao.runtimepermission.config;

public class RPConfig {
    public RPConfig() {
    }
}
