/*
 * Answers WeApp requests locally, without any network. Two API names get fixed responses,
 * delivered synchronously to the listener. Any other name returns false without calling it.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import com.taobao.weapp.adapter.WeAppNetworkRequestAdapter;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkAdapterMock implements WeAppNetworkRequestAdapter {
    @Override
    public boolean sendRequest(final WeAppRequestListener listener, final WeAppRequest request) {

        // The page request succeeds with an empty response and a null request context.
        if (request.apiName.equals("mtop.ali.crossui.getPage")) {
            WeAppResponse response = new WeAppResponse();
            listener.onSuccess(request.requestType, null, response);
        } else if(request.apiName.equals("mtop.ali.crossui.getPageData")) {
            WeAppResponse response = new WeAppResponse();
            Map<String, Object> data = new HashMap<String, Object>();
            List<Map> banner_array = new ArrayList<Map>();
            Map<String, Object> cell1 = new HashMap<String, Object>();
            cell1.put("image", "https://gtms01.alicdn.com/tps/i1/TB1k1gvGXXXXXb4XVXXwxJzOVXX-720-360.jpg");
            cell1.put("title", "111");
            cell1.put("url", "m.taobao.com");
            banner_array.add(cell1);
            Map<String, Object> cell2 = new HashMap<String, Object>();
            cell2.put("image", "https://gtms01.alicdn.com/tps/i1/TB1qJUIGXXXXXbUXFXXwxJzOVXX-720-360.jpg");
            cell2.put("title", "111");
            cell2.put("url", "m.taobao.com");
            banner_array.add(cell2);

            data.put("pics", banner_array);

            response.setData(data);
            listener.onSuccess(request.requestType, request.requestContext, response);
        } else{
            // The request is reported as not sent, and the listener is never called.
            return false;
        }

        return true;
    }
}
