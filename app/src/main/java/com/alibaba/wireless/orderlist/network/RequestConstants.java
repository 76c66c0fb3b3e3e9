/*
 * Names the render, async and submit endpoints and their versions as constants nested in
 * package-private annotation types, whose fields are implicitly static and final.
 */
package com.alibaba.wireless.orderlist.network;

public class RequestConstants {

    @interface ApiVersion {
        String RENDER = "1.0";

        String ASYNC = "1.0";

        String SUBMIT = "1.0";
    }

    @interface ApiName {
        String RENDER = "mtop.1688.buycenter.MtopPurchaseAstoreService.render";
        String ASYNC = "mtop.1688.buycenter.MtopPurchaseAstoreService.async";
        String SUBMIT = "mtop.1688.buycenter.MtopPurchaseAstoreService.submit";
    }

    private static final String SERVICE_BASE = "mtop.1688.buycenter.MtopPurchaseAstoreService.";
}
