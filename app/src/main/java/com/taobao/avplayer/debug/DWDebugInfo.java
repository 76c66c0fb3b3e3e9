/*
 * Holds the load time, video size, volume, URL and MIME type of a played video, and prints them as
 * comma-joined name:value pairs for debugging.
 */
package com.taobao.avplayer.debug;

import com.pnf.dex2jar3;

public class DWDebugInfo {
    public long loadTime;
    public int videoWidth;
    public int videoHeight;
    public float volumn;
    public String videoUrl;
    public String mimeType;
    @Override
    public String toString() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        return  "loadTime:" + loadTime + "," + "videoWidth:"+videoWidth+","+"videoHeight:"+videoHeight+","+"volumn:"+volumn+","+
                "videoUrl:"+videoUrl+","+
                "mimeType:"+mimeType;
    }
}
