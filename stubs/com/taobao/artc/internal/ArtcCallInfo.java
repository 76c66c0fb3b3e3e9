// Stand-in for the ARTC SDK class com.taobao.artc.internal.ArtcCallInfo: what a call to a remote user carries
// (remote user, both roles, option and extension strings, and the audio and video transport directions).
package com.taobao.artc.internal;

import com.taobao.artc.api.AConstants;

public class ArtcCallInfo {
    public String remoteUserId;
    public int localRole;
    public int remoteRole;
    public String option;
    public String extension;
    public AConstants.ArtcTransportProfile audioDirection;
    public AConstants.ArtcTransportProfile videoDirection;
}
