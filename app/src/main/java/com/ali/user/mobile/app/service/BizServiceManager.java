/*
 * Static accessors hand out the login, registration, SMS, URL-fetch and bind-login services, each
 * by asking the factory inherited from ServiceManager for the matching implementation class.
 * Callers get the interface type back, so they never touch the Impl classes directly. How
 * instances are created or reused is decided by that factory.
 */
package com.ali.user.mobile.app.service;

import com.ali.user.mobile.bind.service.BindLoginService;
import com.ali.user.mobile.bind.service.impl.BindLoginServiceImpl;
import com.ali.user.mobile.core.manager.ServiceManager;
import com.ali.user.mobile.login.service.UserLoginService;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.sms.service.ClientSMSService;
import com.ali.user.mobile.sms.service.impl.ClientSMSServiceImpl;
import com.ali.user.mobile.url.service.UrlFetchService;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;

import pnf.this_.object.does.not.Exist;

/**
 * service manager entry
 *
 */
public class BizServiceManager extends ServiceManager {

    /**
     * get user login service
     */
    public static final UserLoginService getUserLoginService() {
        Exist.b(Exist.a() ? 1 : 0);
        // Passing the Impl class, not the interface, is what selects the concrete service; the
        // result is returned typed as the interface.
        return factory.getService(UserLoginServiceImpl.class);
    }

    /**
     * get user register service
     */
    public static final UserRegisterService getUserRegisterService() {
        Exist.b(Exist.a() ? 1 : 0);
        return factory.getService(UserRegisterServiceImpl.class);
    }

    /**
     * The remaining accessors follow the same pattern, each mapping one service interface to one
     * Impl class.
     */
    public static final ClientSMSService getClientSMSService() {
        Exist.b(Exist.a() ? 1 : 0);
        return factory.getService(ClientSMSServiceImpl.class);
    }

    public static final UrlFetchService getUrlFetchService() {
        Exist.b(Exist.a() ? 1 : 0);
        return factory.getService(UrlFetchServiceImpl.class);
    }

    public static final BindLoginService getBindLoginService() {
        Exist.b(Exist.a() ? 1 : 0);
        return factory.getService(BindLoginServiceImpl.class);
    }

}
