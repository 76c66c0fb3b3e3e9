/*
 * Conversation open point whose local-conversation decision comes from the environment parameters
 * provider of the shared ConfigManager.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.message.kit.ConfigManager;

public class NewBConversationOpenPointImpl extends NewBaseConversationOpenPoint{

    public NewBConversationOpenPointImpl(String identifier, String chanelType) {
        super(identifier, chanelType);
    }

    @Override
    public boolean useLocalConversation(){
        // Looked up again on each call rather than cached in this object.
        return ConfigManager.getInstance().getEnvParamsProvider().useLocalConversation();
    }
}
