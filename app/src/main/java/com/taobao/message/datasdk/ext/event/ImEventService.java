/*
 * Event service keyed by identifier, identifier type and user id, adding only a constructor to
 * BaseEventService.
 */
package com.taobao.message.datasdk.ext.event;

public class ImEventService extends BaseEventService {

    public ImEventService(String identifier,String identifierType,long userId){
        super(identifier,identifierType,userId);
    }
}
