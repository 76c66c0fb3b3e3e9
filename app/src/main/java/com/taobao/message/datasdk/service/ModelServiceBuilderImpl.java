/*
 * Keeps one identifier and, on each request, creates a new MessageModelServiceBuilder bound to it
 * and to the given conversation code and business type.
 */
package com.taobao.message.datasdk.service;

public class ModelServiceBuilderImpl implements IModelServiceBuilder {

    private String identifier;

    public ModelServiceBuilderImpl(String identifier){
        this.identifier = identifier;
    }

    @Override
    public MessageModelServiceBuilder getModelServiceBuilder(String conversationCode, String bizType) {
        return new MessageModelServiceBuilder(identifier, conversationCode, bizType);
    }

}
