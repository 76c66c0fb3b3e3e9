// Stand-in for the wswitch config-center SDK class Config.
package com.taobao.wswitch.model;

public class Config {
}
