// Stand-in for the ARTC SDK class com.taobao.artc.internal.ArtcAnswerInfo: the answer to an incoming call (call id,
// remote user, local role, the answer code, whether it is a phone line, option, extension and transport directions).
package com.taobao.artc.internal;

import com.taobao.artc.api.AConstants;

public class ArtcAnswerInfo {
    public String callId;
    public String remoteUserId;
    public int localRole;
    public int answer;
    public boolean pstn;
    public String option;
    public String extension;
    public AConstants.ArtcTransportProfile audioDirection;
    public AConstants.ArtcTransportProfile videoDirection;
}
