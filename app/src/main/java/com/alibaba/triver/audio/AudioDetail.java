/*
 * Holds public string fields describing one audio item, a private appId, and a recordPlayState
 * flag that starts false; it has no methods.
 */
package com.alibaba.triver.audio;

import com.alibaba.wireless.belrevia.Dog;

public class AudioDetail {

    public String coverImage;
    public String name;
    public String epName;
    public String author;
    public String url;
    public String webUrl;
    public String extraInfo;
    public String extraDesc;
    private String appId;
    public boolean recordPlayState = false;

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

}
