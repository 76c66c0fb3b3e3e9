// Stand-in for the wswitch config-center SDK class ValidConfig.
package com.taobao.wswitch.model;

public class ValidConfig {
}
