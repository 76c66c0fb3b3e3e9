package com.alibaba.wireless.shop.mtop;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Same API as RouteListsRequest but dataType "RouteQuery"; only that value differs.
 */
public class RouteQueryRequest implements IMTOPDataObject {
    
    public String API_NAME = "mtop.1688.shop.data.get";
    
    
    public String VERSION = "1.0";
    
    
    public String dataType;
    
    
    public HashMap<String,String> argString = new HashMap<String,String>();
    
    
    public boolean NEED_ECODE = false;
    
    
    public boolean NEED_SESSION = false;
        
    public RouteQueryRequest() {
        dataType = "RouteQuery";
    }

    /**
     * Builds the query for one shop page: the member id and the shop url go into argString under
     * their own names; a null value is left out.
     */
    public static class RouteQueryRequestBuilder {
        private final RouteQueryRequest request = new RouteQueryRequest();

        public RouteQueryRequestBuilder setMemberId(String memberId) {
            if (memberId != null) {
                request.argString.put("memberId", memberId);
            }
            return this;
        }

        public RouteQueryRequestBuilder setShopUrl(String shopUrl) {
            if (shopUrl != null) {
                request.argString.put("shopUrl", shopUrl);
            }
            return this;
        }

        public RouteQueryRequest build() {
            return request;
        }
    }
}
