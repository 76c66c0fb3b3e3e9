// Stand-in for the wswitch config-center SDK class ConfigDetailInputDO.
package com.taobao.wswitch.model;

public class ConfigDetailInputDO {
}
