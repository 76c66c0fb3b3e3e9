// Stand-in for the wswitch config-center SDK class ConfigFile.
package com.taobao.wswitch.model;

public class ConfigFile {
}
