// Stand-in for the wswitch config-center SDK class Config.
package com.taobao.wswitch.api.model;

public class Config {
}
