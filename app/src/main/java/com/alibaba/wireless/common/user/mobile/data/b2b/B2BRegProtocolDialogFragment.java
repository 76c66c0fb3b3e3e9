/*
 * Builds the registration agreement text and its clickable links for the sign-up dialog.
 * generateContent collects protocol titles and their URLs from a remote JSON list and falls back
 * to four built-in agreements when that list yields nothing. It then adds the one-key agreement
 * and the auto-register note when they apply, and hands the combined title and the title-to-URL
 * map to B2BProtocolHelper to render into the dialog's content view.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.dataprovider.StringOrangeResult;
import com.ali.user.mobile.register.ProtocolModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.utils.B2BProtocolHelper;
import com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class B2BRegProtocolDialogFragment extends TaobaoRegProtocolDialogFragment {
    @Override
    public void generateContent(View v) {

        ProtocolModel protocolModel = new ProtocolModel();
        String protocolTitle = getString(R.string.aliuser_reg_potocol_content);

        Map<String,String> protocolOrder = new HashMap<>();

        // The remote value is read as a JSON array of objects with title and url; each title is
        // appended followed by a space, so base text T with one entry titled A becomes "TA " and A
        // maps to its url.
        StringOrangeResult orangeResult = DataProviderFactory.getOrangeConfig().customProtocol();
        if(orangeResult.orangeExist){
            String innerPortocol = orangeResult.value;
            // A parse or lookup error ends the loop silently; entries read before the error stay
            // in the map and in the title.
            try {
                JSONArray protocolArray = JSON.parseArray(innerPortocol);
                for(int i=0;i<protocolArray.size();i++){
                    JSONObject tempObject = protocolArray.getJSONObject(i);
                    protocolTitle = protocolTitle +tempObject.getString("title")+" ";
                    protocolOrder.put(tempObject.getString("title"), tempObject.getString("url"));
                }
            }catch (Throwable t){
                //ignore
            }
        }
        // The defaults apply whenever nothing was mapped: no remote config, an empty array, or a
        // failure before the first entry.
        if(0 == protocolOrder.size()){
            // Default protocols when no remote configuration is available
            protocolOrder.put(getString(R.string.alimember_alibaba_protocol),getString(R.string.alimember_alibaba_protocol_url));
            protocolOrder.put(getString(R.string.alimember_privacy_protocol), getString(R.string.alimember_privacy_protocol_url));
            protocolOrder.put(getString(R.string.alimember_taobao_protocol), getString(R.string.alimember_taobao_protocol_url));
            protocolOrder.put(getString(R.string.alimember_alipay_protocol), getString(R.string.alimember_alipay_protocol_url));
            protocolTitle = protocolTitle + getString(R.string.alimember_alibaba_protocol)+" "
                    + getString(R.string.alimember_privacy_protocol)+" "
                    + getString(R.string.alimember_taobao_protocol)+" "
                    + getString(R.string.alimember_alipay_protocol);
        }

        // Both the name and the URL are needed; the name is added to the text between the corner
        // brackets given by the escapes, and a map key equal to it gets this URL in place of an
        // earlier one.
        if((!TextUtils.isEmpty(mOneKeyProtocol)) && (!TextUtils.isEmpty(mOneKeyProtocolUrl))){
            protocolTitle += ("\u300a"+ mOneKeyProtocol+"\u300b");
            protocolOrder.put(mOneKeyProtocol,mOneKeyProtocolUrl);
        }

        // The inherited first flag appends the auto-registration notice after all the agreement
        // names.
        if(first){
            protocolTitle = protocolTitle + getString(R.string.aliuser_reg_protocol_autoreg);
        }

        protocolModel.protocolTitle = protocolTitle;
        protocolModel.protocolItems = protocolOrder;

        // The link colour depends on the inherited useOrangeColor flag.
        if(useOrangeColor){
            protocolModel.protocolItemColor = com.alibaba.wireless.R.color.aliuser_edittext_bg_color_activated;
        }else{
            protocolModel.protocolItemColor = com.alibaba.wireless.R.color.aliuser_new_edit_text_color;
        }

        B2BProtocolHelper.generateProtocol(protocolModel,getActivity(),mContentTV,mPageName,mPageSpm,false);
    }


}
