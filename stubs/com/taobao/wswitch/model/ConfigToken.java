// Stand-in for the wswitch config-center SDK class ConfigToken.
package com.taobao.wswitch.model;

public class ConfigToken {
}
