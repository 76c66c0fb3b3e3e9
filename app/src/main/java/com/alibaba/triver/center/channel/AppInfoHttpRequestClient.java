package com.alibaba.triver.center.channel;

/**
 * The channel of type "http" (the channel's online or pre host). Like the default channel it sends
 * nothing in this build.
 */
public class AppInfoHttpRequestClient extends AppInfoDefaultRequestClient {
}
