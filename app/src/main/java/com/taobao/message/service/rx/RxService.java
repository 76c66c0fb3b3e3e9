/*
 * Builds Rx-style wrappers around the data SDK facade registered in GlobalContainer for a given
 * identifier and channel type, and creates the Throwable that the emitters in this package send on
 * error. get looks up the facade, then chooses the wrapper by testing the requested class against
 * each Rx service interface in a fixed order, and hands the matching sub-service of the facade to
 * a new wrapper on every call.
 */
package com.taobao.message.service.rx;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.service.rx.impl.RxConversationServiceImpl;
import com.taobao.message.service.rx.impl.RxGroupMemberServiceImpl;
import com.taobao.message.service.rx.impl.RxGroupServiceImpl;
import com.taobao.message.service.rx.impl.RxMessageServiceImpl;
import com.taobao.message.service.rx.impl.RxProfileServiceImpl;
import com.taobao.message.service.rx.impl.RxRelationServiceImpl;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.message.service.rx.service.RxRelationService;

public class RxService {

    /**
     * Every error built here is an RxIllegalStateException carrying the code and message.
     */
    public static Throwable buildThrowable(String code, String msg) {
        return new RxIllegalStateException(code, msg);
    }

    /**
     * get rx service by identifier, channelType and service type
     */
    public static<T> T get(Class<T> serviceClass, String identifier, String channelType) {
        // Stays null, and is returned as null, when no facade is registered or serviceClass
        // matches none of the six branches.
        T result = null;
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType);
        if (service == null) {
            return result;
        }
        // isAssignableFrom is true when serviceClass is the interface itself or one of its
        // supertypes, so a broad type such as Object.class matches this first branch and yields a
        // conversation wrapper.
        if (serviceClass.isAssignableFrom(RxConversationService.class)) {
            RxConversationService rxConversationService = new RxConversationServiceImpl(service.getConversationService());
            result = (T)rxConversationService;
        } else if (serviceClass.isAssignableFrom(RxMessageService.class)) {
            RxMessageService rxMessageService = new RxMessageServiceImpl(service.getMessageService());
            result = (T)rxMessageService;
        } else if (serviceClass.isAssignableFrom(RxGroupService.class)) {
            RxGroupService rxGroupService = new RxGroupServiceImpl(service.getGroupService());
            result = (T)rxGroupService;
        } else if (serviceClass.isAssignableFrom(RxGroupMemberService.class)) {
            RxGroupMemberService rxGroupMemberService = new RxGroupMemberServiceImpl(service.getGroupMemberService());
            result = (T)rxGroupMemberService;
        } else if (serviceClass.isAssignableFrom(RxProfileService.class)) {
            RxProfileService rxProfileService = new RxProfileServiceImpl(service.getProfileService());
            result = (T)rxProfileService;
        } else if (serviceClass.isAssignableFrom(RxRelationService.class)) {
            // Only the relation wrapper receives identifier and channelType, which its
            // getIdentifier and getType return directly.
            RxRelationService rxRelationService = new RxRelationServiceImpl(service.getRelationService(), identifier, channelType);
            result = (T)rxRelationService;
        }
        return result;
    }

}
