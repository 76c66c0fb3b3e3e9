/*
 * Request preset as a POST call with the session, ecode and wua flags switched on; the paged
 * loader uses it for follow-up calls.
 */
package com.alibaba.wireless.orderlist.network;

import com.alibaba.android.halo.base.data.Request;

public class DefaultRequest extends Request {



    public DefaultRequest() {
        this.setPostMethod(true);
        this.setUseWua(true);
        this.setNeedEcode(true);
        this.setNeedSession(true);

    }


    public static DefaultRequest newInstance() {
        return new DefaultRequest();
    }
}
