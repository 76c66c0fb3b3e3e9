// Stand-in for the Security Guard SDK interface IUMIDInitListenerEx: told the token (and an error code) once initUMID ends.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListenerEx {
    void onUMIDInitFinishedEx(String umidToken, int errCode);
}
