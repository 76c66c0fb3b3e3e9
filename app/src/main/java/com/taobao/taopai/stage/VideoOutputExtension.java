/*
 * Routes a device image consumer to the host's capture output by enqueuing the change on the
 * host's command queue.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.tixel.api.mediafw.DeviceImageConsumer;

public class VideoOutputExtension extends AbstractExtension
{
    private ExtensionHost host;

    public VideoOutputExtension(ExtensionHost host)
    {
        this.host = host;
    }

    public void setImageConsumer(DeviceImageConsumer consumer)
    {
        host.getCommandQueue().enqueue(() -> {
            // The consumer must be a TextureOutputLink.
            host.setCaptureOutput((TextureOutputLink)consumer);
        });
    }
}
