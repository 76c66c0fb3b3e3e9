/*
 * Payload of that MTOP response, carrying a single module object.
 */
package com.alibaba.wireless.launch.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchNewUserResponseData implements IMTOPDataObject {
    /**
     * Reachable both directly and through the accessors below; it stays null until set.
     */
    public SearchNewUserResponseModule module;

    public SearchNewUserResponseModule getModule() {
        return module;
    }

    public void setModule(SearchNewUserResponseModule module) {
        this.module = module;
    }
}
