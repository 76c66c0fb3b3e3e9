package com.taobao.message.launcher.init.dependency;

/**
 * The message host of the IMBA channel: the base open points of its identity.
 */
public class NewIMBASdkOpenPointImpl extends NewSdkOpenPointImpl {

    public NewIMBASdkOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }
}
