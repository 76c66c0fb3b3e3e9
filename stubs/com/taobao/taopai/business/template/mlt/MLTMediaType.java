// Stand-in for the Taopai short-video SDK enum com.taobao.taopai.business.template.mlt.MLTMediaType: the kind of media a
// template producer gives (read by name from the template's JSON).
package com.taobao.taopai.business.template.mlt;

public enum MLTMediaType {
    audio,
    video,
    unknown
}
