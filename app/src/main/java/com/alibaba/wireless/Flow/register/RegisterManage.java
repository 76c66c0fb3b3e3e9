/*
 * Loads the flow registration list once from the asset network/flow_montiong.json and supplies it
 * to FlowMonitoring. getInstance creates the singleton through the synchronized syncInit.
 * getRegisterList calls init with the application context on first use, and init opens the asset
 * for createRegister to read and parse with fastjson. On a read or parse failure the error is
 * logged and the list stays null, so a later getRegisterList call tries the load again.
 */
package com.alibaba.wireless.Flow.register;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.Flow.model.FlowRegister;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 注册接口
 */

public class RegisterManage {

    public String TAG = "RegisterManage";


    public static RegisterManage registerManage;

    /**
     * 注册集合
     */
    public List<FlowRegister> registerList;


    private static synchronized void syncInit() {
        // Checked again under the lock so two threads that both saw null create only one instance.
        if (registerManage == null) {
            registerManage = new RegisterManage();

        }
    }

    public static RegisterManage getInstance() {
        if (registerManage == null) {
            syncInit();
        }
        return registerManage;
    }



    public synchronized void init(Context context) {

        // Skips reloading once a list has been parsed.
        if (registerList == null) {
            try {
                final String resouceName = "network/flow_montiong.json";

                InputStream in;

                in = context.getAssets().open(resouceName);

                createRegister(resouceName,in);

            } catch (IOException e) {

                Log.e(TAG, "load flow_montiong apis failed!", e);

            }
        }
    }


    /**
     * 加载Json数据
     *
     * @param in
     * @throws IOException
     */
    private void createRegister(String resouceName, InputStream in) throws IOException {

        byte[] byteData = null;
        byteData = FileUtil.read(in);


        try {

            // The TypeReference subclass keeps the generic element type, so fastjson builds
            // FlowRegister objects rather than plain maps.
            this.registerList =  JSON.<List<FlowRegister>> parseObject(new String(byteData),
                    (new TypeReference<List<FlowRegister>>() {
        }));

        } catch (JSONException e) {
            Log.e(TAG, "load flow_montiong apis failed! file name=" + resouceName,
                e);


        }

    }


    public List<FlowRegister> getRegisterList() {
        // Returns null if the load still fails.
        if(registerList == null){
            init(AppUtil.getApplication());
        }

        return registerList;
    }
}
