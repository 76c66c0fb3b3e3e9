package com.taobao.message.launcher.init.dependency;

/**
 * The open points of the CC channel: those of the base, with no channel-specific points.
 */
public class CCNewOpenPointImpl extends BaseNewOpenPointImpl {
    public CCNewOpenPointImpl() {
    }

    public CCNewOpenPointImpl(String identifier, String channelType) {
        super(identifier, channelType);
    }
}
