// Stand-in for the wswitch config-center SDK class ConfigMtopResponse.
package com.taobao.wswitch.model;

public class ConfigMtopResponse {
}
