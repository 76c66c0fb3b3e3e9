/*
 * Holds the video size and frame rate used for compositor output and the RTC input stream;
 * getDefault gives 720x1280 at 30 fps.
 */
package com.taobao.taopai.business.cloudrender;

public class CloudRenderConfig {
    public int width;
    public int height;
    public int fps;

    public static CloudRenderConfig getDefault(){
        CloudRenderConfig cloudRenderConfig = new CloudRenderConfig();
        cloudRenderConfig.width = 720;
        cloudRenderConfig.height = 1280;
        cloudRenderConfig.fps = 30;
        return cloudRenderConfig;
    }
}
