/*
 * Holds one static ServiceFactory; volatile makes a reassignment visible to every thread.
 */
package com.ali.user.mobile.core.manager;

public class ServiceManager {

    protected static volatile ServiceFactory factory = new DefaultServiceFactory();

}
