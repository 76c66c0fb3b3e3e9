/*
 * Models a Weex-rendered component that fills its template text from its data binding and fetches
 * its data over MTOP. Setting the template runs bindTemplate, which puts the binding's componentId
 * and dataComponentId into placeholder tokens and then passes the result to the optional bind
 * listener. bindData parses the same binding again, builds a request from its API name, version
 * and param object, and sends it synchronously. It returns the response entry keyed by this
 * component's id. The listener must be set before setTemplate to take part in binding.
 */
package com.alibaba.wireless.v5.roc.modal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class WXComponentDO extends BaseRocComponentDO{
  private String apiName;
  private boolean needLogin;
  private String version;
  private boolean needEcode;
  
  /**
   * Template text after placeholder substitution; getTemplate returns this instead of the base
   * class value.
   */
  private String mWXTemplate;

  private IWXTemplateBindListener mBindListener;
  
  public WXComponentDO() {
    super();
  }
  
  @Override
  public void setTemplate(Object mTemplate) {
    super.setTemplate(mTemplate);
    // The cast requires a ComponentTemplateDO; any other template type throws ClassCastException.
    bindTemplate((ComponentTemplateDO)mTemplate);
  }
  
  public void bindTemplate(ComponentTemplateDO template) {
    this.mWXTemplate = template.getTemplate();
    
    //handle DataBinding
   HashMap dataBinding = getDataBinding(this.getComponentDO().getDataBinding());
   if(dataBinding != null) {
     JSONObject params = (JSONObject)dataBinding.get("param");
     // Substitution is skipped entirely, listener included, when the binding has no param object
     // or the template is empty.
     if(params != null && !TextUtils.isEmpty(mWXTemplate)) {
       String componentId = (String)params.get("componentId");
       if(!TextUtils.isEmpty(componentId)) {
         // Example: with componentId "c1", every "replace_componentId" in the template becomes
         // "c1".
         mWXTemplate = mWXTemplate.replace("replace_componentId", componentId);
       }
       
       String dataComponentId = (String)params.get("dataComponentId");
       if(!TextUtils.isEmpty(dataComponentId)) {
         mWXTemplate = mWXTemplate.replace("replace_dataComponentId", dataComponentId);
       }
       
       // The listener sees the text after both substitutions, and its return value replaces the
       // template.
       if(mBindListener != null) {
         mWXTemplate = mBindListener.onWXTemplateBind(mWXTemplate);
       }
     }
   }
  }

  @Override
  public String getTemplate() {
    return mWXTemplate;
  }
  
  public void setTemplateBindListener(IWXTemplateBindListener listener) {
    this.mBindListener = listener;
  }
  
  @SuppressWarnings({ "unused", "rawtypes" })
  private HashMap getDataBinding(String binding) {
    HashMap o = null;
    String otherParts = null;
    if (!TextUtils.isEmpty(binding)) {
      // When the string holds a "dataBinding" key, only the object value that follows it is read;
      // otherwise the whole string is parsed as the binding. Null or empty input returns null.
      int i = binding.indexOf("\"dataBinding\":");
      if (i != -1) {
        // Example: for {"dataBinding":{"apiName":"a"}} the reader starts at {"apiName":"a"}}.
        otherParts = binding.substring(i + "\"dataBinding\":".length());
        return new JSONReader(new StringReader(otherParts)).readObject(HashMap.class);
      } else {
        otherParts = binding;
      }
      o = JSONObject.parseObject(otherParts, HashMap.class);
    }
    return o;
  }
  
  public String getCellType() {
    Map<String,Object> styleBindings =  this.mComponentDO.getStyleBinding();
    // Returns an empty string when there are no style bindings, but null when the map lacks the
    // androidCellType key.
    if(styleBindings == null){
      return "";
    }
    return (String) styleBindings.get("androidCellType");
  }
  
  public String getWeexComponentType() {
    Map<String,Object> styleBindings =  this.mComponentDO.getStyleBinding();
    // As in getCellType, a missing weexComponentType key yields null rather than an empty string.
    if(styleBindings == null){
      return "";
    }
    return (String) styleBindings.get("weexComponentType");
  }

  @SuppressWarnings({ "rawtypes" })
  public String bindData() {

    MtopRequest request = buildMtopRequest();

    MtopBuilder builder = Mtop.instance(AppUtil.getApplication()).build(request, AppUtil.getTTID());

    MtopResponse mtopResponse = null;
    String data = null;
    // Blocks the calling thread until the MTOP call completes.
    mtopResponse = builder.syncRequest();

    // Each failure path (no response, no body, no data object) yields an empty string, while a
    // data object without this component's id yields null.
    if (mtopResponse == null) {
      return "";
    } else {
      if (mtopResponse.getBytedata() == null) {
        return "";
      }
      JSONObject json = JSON.parseObject(new String(mtopResponse.getBytedata()));
      JSONObject o = json.getJSONObject("data");
      if (o == null) {
        return "";
      }
      data = o.getString(getComponentId());
    }
    return data;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  private MtopRequest buildMtopRequest() {
    JSONArray componentParamList = new JSONArray();
    Map<String, String> dataParams = new HashMap<String, String>();
    MtopRequest request = null;

    HashMap params = getDataBinding(this.getComponentDO().getDataBinding());
    if (params == null) {
      return null;
    }
    // These fields are set here and then read by buildRequest, so this assignment must come before
    // that call.
    apiName = (String) params.get("apiName");
    version = (String) params.get("apiVersion");
    // A binding without needLogin counts as false.
    needLogin = Boolean.TRUE.equals(params.get("needLogin"));
    needEcode = true;

    // The param object is sent as a one-element JSON array under componentParams, alongside the
    // global parameters serialized as JSON and the gray flag as "true" or "false".
    componentParamList.add(params.get("param"));
    dataParams.put("componentParams", JSON.toJSONString(componentParamList));
    dataParams.put("param", JSON.toJSONString(GlobalParam.getParams()));
    dataParams.put("isGray", Boolean.toString(Global.isGray()));
    request = buildRequest(dataParams);

    return request;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private MtopRequest buildRequest(Map<String, String> map) {
    MtopRequest request = new MtopRequest();
    request.setApiName(apiName);
    request.setVersion(version);
    request.setNeedEcode(needEcode);
    request.dataParams = map;
    // The data string is derived from dataParams, so both describe the same map.
    request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
    return request;
  }
}
