// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.monitor.DefaultUserTrack. The engine itself is not here.
package com.taobao.pha.monitor;

public class DefaultUserTrack implements com.taobao.pha.core.IUserTrack {
}
