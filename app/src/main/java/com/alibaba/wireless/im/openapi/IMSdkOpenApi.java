/*
 * Process-wide entry point that hands out the IM component services. InstanceHolder supplies one
 * lazily created instance. Each getter looks up its service through VRouter on first use and keeps
 * it in a field. A lookup that returns null is not remembered, so the next call tries VRouter
 * again.
 */
package com.alibaba.wireless.im.openapi;

import com.alibaba.wireless.componentservice.VRouter;

public class IMSdkOpenApi {
    public static final class InstanceHolder {
        /**
         * The JVM initializes InstanceHolder once, on its first use from getInstance(), so the
         * instance is built lazily and only once.
         */
        static final IMSdkOpenApi instance = new IMSdkOpenApi();

        private InstanceHolder() {}
    }

    /**
     * Each service field stays null until its getter's VRouter lookup returns a non-null service.
     */
    private IAccsService accsService;

    private IContactService contactService;

    private IConversationService conversationService;

    private IMessageService messageService;

    private IMessageSGUService messageSGUService;


    /**
     * Private, so getInstance() is the only way to reach the object.
     */
    private IMSdkOpenApi() {}

    public static IMSdkOpenApi getInstance() {
        return InstanceHolder.instance;
    }

    public IAccsService getAccsService() {
        // The check runs on every call, so only a successful lookup ends further VRouter calls.
        if (accsService == null) {
            accsService = VRouter.instance().service(IAccsService.class);
        }
        return accsService;
    }

    public IContactService getContactService() {
        if (contactService == null) {
            contactService = VRouter.instance().service(IContactService.class);
        }
        return contactService;
    }

    public IMessageService getConversationService() {
        if (messageService == null) {
            messageService = VRouter.instance().service(IMessageService.class);
        }
        return messageService;
    }

    /**
     * Same look-up-once pattern, keyed by IMessageSGUService.
     */
    public IMessageSGUService getMessageSGUService() {
          if(messageSGUService == null) {
              messageSGUService = VRouter.instance().service(IMessageSGUService.class);
          }
          return messageSGUService;
    }


    public IMessageService getMessageService() {
        if (messageService == null) {
            messageService = VRouter.instance().service(IMessageService.class);
        }
        return messageService;
    }

}
