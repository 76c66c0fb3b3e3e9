// Stand-in for the wswitch config-center SDK class ConfigGroup.
package com.taobao.wswitch.model;

public class ConfigGroup {
}
