package com.alibaba.wireless.zenlarex.interaction;

public class DownloadListenerFactoryImpl implements DownloadListenerFactory {

}
