/*
 * Data object for the mtop.1688.shop.data.get call that requests the RouteLists data type. The
 * builder only returns a fresh instance.
 */
package com.alibaba.wireless.shop.mtop;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RouteListsRequest implements IMTOPDataObject {
    
    public String API_NAME = "mtop.1688.shop.data.get";
    
    
    public String VERSION = "1.0";
    
    
    public String dataType;
    
    
    /**
     * Nothing in this class adds entries to it.
     */
    public HashMap<String,String> argString = new HashMap<String,String>();
    
    
    public boolean NEED_ECODE = false;
    
    
    public boolean NEED_SESSION = false;
        
    public RouteListsRequest() {
        dataType = "RouteLists";
    }

    /** The route lists request takes no arguments. */
    public static class RouteListsRequestBuilder {
        public RouteListsRequest build() {
            return new RouteListsRequest();
        }
    }
}
