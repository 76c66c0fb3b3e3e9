/*
 * Mutable request bean for the mtop.cb.menu.event API, marked with the MTOP data-object interface.
 * The API name, the version and both flags come preset. The two bonding strings are set by the
 * caller through the setters.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCbMenuEventRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.cb.menu.event";
    private String VERSION = "1.0";
    /**
     * Both flags default to true and nothing in this class reads them; they only change through
     * their setters.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both bonding values start as null and stay so until a setter runs; getters return whatever
     * was last set, with no checks or defaults.
     */
    private String handlerBonding = null;
    private String eventBonding = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getHandlerBonding() {
        return handlerBonding;
    }

    public void setHandlerBonding(String handlerBonding) {
        this.handlerBonding = handlerBonding;
    }

    public String getEventBonding() {
        return eventBonding;
    }

    public void setEventBonding(String eventBonding) {
        this.eventBonding = eventBonding;
    }
}
