// Stand-in for the Security Guard SDK interface IUMIDComponent: the device's security token.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
    String getSecurityToken(int env) throws com.alibaba.wireless.security.open.SecException;

    void initUMID(int env, IUMIDInitListenerEx listener) throws com.alibaba.wireless.security.open.SecException;
}
