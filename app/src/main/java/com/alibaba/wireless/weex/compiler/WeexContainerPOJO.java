/*
 * Adds parsing of the template body into a fastjson JSONObject.
 */
package com.alibaba.wireless.weex.compiler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class WeexContainerPOJO extends WeexComponentPOJO{

    /**
     * Has no initializer, so the value set while the superclass constructor runs is kept.
     */
    private JSONObject templateJson;

    public WeexContainerPOJO(String content) {
        super(content);
    }

    @Override
    protected void buildComponentTemplate(String content){
        super.buildComponentTemplate(content);
        try{
            if (!TextUtils.isEmpty(template)){
                //去除前后的空格
                String json = template.trim();
                // The captured body lacks its outer braces, so they are added back; a parse error
                // leaves templateJson null.
                templateJson = JSON.parseObject("{" + json + "}");
            }
        }catch(Exception e){
            //to do 输出报错日志

        }
    }
}
