// Stand-in for the wswitch config-center SDK class IConfigCenterService.
package com.taobao.wswitch.api.service;

public interface IConfigCenterService {
}
