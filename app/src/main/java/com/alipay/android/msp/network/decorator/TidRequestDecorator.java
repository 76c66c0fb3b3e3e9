/*
 * Builds the JSON body of a tid request from device and config values, then passes the bytes down
 * a decorator chain or returns them. The body carries pa, ua, utdid and an action object holding
 * the request config's type and method.
 */
package com.alipay.android.msp.network.decorator;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-phonecashier")
public class TidRequestDecorator extends BaseDecorator
{
    public TidRequestDecorator(int transParamLong, BaseDecorator paramBaseDecorator)
    {
        super(transParamLong, paramBaseDecorator);
    }

    @Override
    public byte[] todo(byte[] paramArrayOfByte, String paramString)
            throws JSONException
    {
        JSONObject localJSONObject1 = new JSONObject();
        GlobalHelper gh = GlobalHelper.getInstance();
        localJSONObject1.put("pa", MspConfig.getInstance().getPa(gh.getContext()));
        String apdidToken = PhoneCashierMspEngine.getMspBase().getApdidToken(gh.getContext());
        // A token longer than 15 characters selects user-agent type 1; a null, empty or shorter
        // token falls to type 2. For example, a 16-character token gives type 1, and a
        // 15-character token gives type 2.
        if ((!TextUtils.isEmpty(apdidToken)) && (apdidToken.length() > 15))
        {
            localJSONObject1.put("ua", MspConfig.getInstance().getUserAgentByType(true, 1, true));
        }
        else
        {
            localJSONObject1.put("ua", MspConfig.getInstance().getUserAgentByType(true, 2, true));
        }
        localJSONObject1.put("utdid", gh.getUtdid(gh.getContext()));
        JSONObject localJSONObject2 = new JSONObject();
        localJSONObject2.put("type", mRequestConfig.getType());
        localJSONObject2.put("method", mRequestConfig.getMethod());
        localJSONObject1.put("action", localJSONObject2);
        if (mDecorator != null)
        {
            mDecorator.setRequestConfig(this.mRequestConfig);
            // getBytes uses the platform default charset.
            return mDecorator.todo(localJSONObject1.toString().getBytes(), paramString);
        }
        return localJSONObject1.toString().getBytes();
    }

    @Override
    public String undo(Object paramObject)
            throws AppErrorException, JSONException
    {
        // Returns null for any input, so no response is parsed here.
        return null;
    }
}
