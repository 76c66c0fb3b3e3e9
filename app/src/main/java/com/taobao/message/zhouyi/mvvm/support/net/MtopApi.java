/*
 * Describes one remote API call as a map. initialize moves the config entries into fields and
 * leaves only the request parameters in the map, and cloneApi copies the fields along with the
 * remaining entries.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class MtopApi extends HashMap {
    
    public String API_NAME = "";

    public  String VERSION= "1.0";

    public boolean NEED_ECODE= false;

    public boolean NEED_SESSION= false;

    public boolean MOCK_DATA = false;

    public String RESPONSE_DATA_KEY= "";

    public Class responseClass= MtopResponseData.class;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * 将配置项（API_NAME、VERSION、NEED_ECODE、NEED_SESSION、MOCK_DATA、RESPONSE_DATA_KEY）
     * 从map中移出并写入对应的成员变量
     */
    public void initialize() {
        // A missing key makes API_NAME null, because remove returns null, so the empty default is
        // not kept here.
        API_NAME = (String)this.remove("API_NAME");

        String version = (String)this.remove("VERSION");
        // An empty or absent version keeps the default 1.0.
        if(!TextUtils.isEmpty(version)){
            VERSION = version;
        }

        // Stored values must be Boolean objects for these casts; an absent key keeps the false
        // default.
        Boolean need_ecode = (Boolean) this.remove("NEED_ECODE");

        if(need_ecode!=null){
            NEED_ECODE = need_ecode;
        }

        Boolean need_session = (Boolean) this.remove("NEED_SESSION");

        if(need_session!=null){
            NEED_SESSION = need_session;
        }

        Boolean mock_data = (Boolean) this.remove("MOCK_DATA");

        if(mock_data!=null){
            MOCK_DATA = mock_data;
        }

        RESPONSE_DATA_KEY = (String) this.remove("RESPONSE_DATA_KEY");
    }


    public MtopApi cloneApi(){

        MtopApi api = new MtopApi();

        api.API_NAME = this.API_NAME;

        api.VERSION = this.VERSION;

        api.NEED_ECODE = this.NEED_ECODE;

        api.NEED_SESSION = this.NEED_SESSION;

        api.RESPONSE_DATA_KEY = this.RESPONSE_DATA_KEY;

        api.MOCK_DATA = this.MOCK_DATA;

        // When run after initialize, putAll copies only the remaining request parameters, since
        // the config keys were removed; the values are shared, not copied.
        api.putAll(this);

        return api;

    }

}
