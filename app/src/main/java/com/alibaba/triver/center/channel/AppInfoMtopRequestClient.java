package com.alibaba.triver.center.channel;

/**
 * The channel of type "mtop" (the channel's api and version). Like the default channel it sends
 * nothing in this build.
 */
public class AppInfoMtopRequestClient extends AppInfoDefaultRequestClient {
}
