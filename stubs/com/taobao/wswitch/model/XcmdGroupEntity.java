// Stand-in for the wswitch config-center SDK class XcmdGroupEntity.
package com.taobao.wswitch.model;

public class XcmdGroupEntity {
}
