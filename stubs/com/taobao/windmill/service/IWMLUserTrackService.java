// Stand-in for the Windmill mini-app SDK interface com.taobao.windmill.service.IWMLUserTrackService. The engine itself is not here.
package com.taobao.windmill.service;

public interface IWMLUserTrackService {
    void trackAlarm(String module, String point, String code, String message, String args);
}
