/*
 * Wraps a controller object that is obtained by reflection from a class loaded by name, and
 * exposes its receiver creation, public-key setting and parse calls as static methods. The
 * controller is shared static state set by the constructor, so getInstance must run first. Until
 * the controller exists, every static call does nothing or returns null. All reflective failures
 * are swallowed.
 */
package com.uc.webview.export.internal.cd;

import com.uc.webview.export.internal.utility.ReflectionUtil;

public final class CDBridge {
    /**
     * Stays null if the class lookup or the initInstance call throws; isInitialized reports
     * exactly this state.
     */
    private static Object controller;
    private static CDBridge instance;

    private CDBridge() {
        initController();
    }

    public static CDBridge getInstance() {
        if (instance == null) {
            instance = new CDBridge();
        }
        return instance;
    }

    /**
     * Unlike getInstance, this never creates the instance; it throws IllegalStateException until
     * getInstance has run once.
     */
    public static CDBridge requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialize the instance yet, call initInstance first.");
        }
        return instance;
    }

    public static boolean isInitialized() {
        return controller != null;
    }

    private void initController() {
        synchronized (this) {
            if (controller == null) {
                try {
                    controller = ReflectionUtil.invoke(Class.forName("com.uc.webview.export.cd.CDController"), "initInstance", new Class[0], new Object[0]);
                } catch (Exception e) {
                }
            }
        }
    }

    public static CDReceiver createReceiver() {
        CDReceiver receiver = null;
        if (controller != null) {
            try {
                receiver = CDReceiver.wrap(ReflectionUtil.invoke(controller, "createCDReceiver", new Class[0], new Object[0]));
            } catch (Exception e) {
            }
        }
        return receiver;
    }

    public static void setPublic(String str) {
        if (controller != null) {
            try {
                ReflectionUtil.invoke(controller, "setPublic", new Class[]{String.class}, new Object[]{str});
            } catch (Exception e) {
            }
        }
    }

    public static void setDataAndParse(String str, CDReceiver receiver) {
        if (controller != null) {
            try {
                // A null receiver throws inside the try and the exception is swallowed, so nothing
                // is parsed.
                ReflectionUtil.invoke(controller, "setDataAndParse", new Class[]{String.class, Class.forName("com.uc.webview.export.cd.CDConsumer")}, new Object[]{str, receiver.getWrapped()});
            } catch (Exception e) {
            }
        }
    }
}
