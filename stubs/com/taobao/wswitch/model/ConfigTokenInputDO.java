// Stand-in for the wswitch config-center SDK class ConfigTokenInputDO.
package com.taobao.wswitch.model;

public class ConfigTokenInputDO {
}
