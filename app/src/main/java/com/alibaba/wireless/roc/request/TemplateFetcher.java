/*
 * Loads component templates and rx JS bundles into the ComponentStore singleton. The data comes
 * either from synchronous RocFetcher calls or from a JSON asset. The two network methods send the
 * requested ids, or leave the id field unset when there are none, and cast the NetResult data to
 * the matching response type. A non-empty result is stored; an empty list or map runs the
 * notifyEmpty callback instead. Each method first offers the call to the patch dispatcher under
 * its own id.
 */
package com.alibaba.wireless.roc.request;

import android.taobao.windvane.extra.performance.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.model.ComponentRxDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.request.mtop.ComponentRxRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentRxResponse;
import com.alibaba.wireless.roc.request.mtop.ComponentTemplatesRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentTemplatesResponse;
import com.alibaba.wireless.roc.store.ComponentStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateFetcher {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * ids may be null or empty. In that case templateIds stays unset on the request, and the
     * stored templates are flagged to ComponentStore as the full set.
     */
    public static void getComponentTemplates(Set<String> ids, Runnable notifyEmpty) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{ids, notifyEmpty});
            return;
        }
        ComponentTemplatesRequest request = new ComponentTemplatesRequest();
        // Joins the ids with commas: {"a","b"} builds "a,b," and the trailing comma is then cut,
        // giving "a,b". Ids appear in the Set's iteration order.
        if(null != ids && ids.size() > 0){
            StringBuilder builder = new StringBuilder();
            for(String id : ids){
                builder.append(id).append(",");
            }
            String templateIds = builder.toString();
            // At least one comma was appended, so the character cut here is always that trailing
            // comma.
            if(templateIds.length() > 0){
                templateIds = templateIds.substring(0, templateIds.length() - 1);
            }
            request.templateIds = templateIds;
        }
        NetResult result = RocFetcher.syncInvokeRemote(request, ComponentTemplatesResponse.class);
        // If the data object or its result list is null, nothing is stored and notifyEmpty is not
        // run either. Only an existing but empty list triggers the callback.
        ComponentTemplatesResponse templatesResponse = (ComponentTemplatesResponse) result.getData();
        if(null != templatesResponse && null != templatesResponse.getResult()){
            List<ComponentTemplateDO> templateDOList = templatesResponse.getResult();
            if (templateDOList != null && ! templateDOList.isEmpty()) {
                // 当运行时没有传templateIds就认为获取了全部templates
                ComponentStore.instance().put(templateDOList, ids==null || ids.isEmpty());
            } else {
                // notifyEmpty may be null; then an empty result passes silently.
                if (notifyEmpty != null) {
                    notifyEmpty.run();
                }
            }
        }
    }

    /**
     * Follows the same flow as getComponentTemplates, but the ids are sent as a list of urls and
     * the result comes back as a map from url to bundle.
     */
    public static void getRxJsBundles(Set<String> ids, Runnable notifyEmpty) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{ids, notifyEmpty});
            return;
        }
        ComponentRxRequest request = new ComponentRxRequest();
        if(null != ids && ids.size() > 0){
            // Copies the set into an ArrayList in iteration order. Null or empty ids leave urls
            // unset on the request.
            ArrayList<String> list = new ArrayList<>();
            for(String id : ids){
                list.add(id);
            }
            request.urls = list;
        }

        // This single RequestMethod=true entry is passed as the API params map. Besides the types,
        // this is the only difference from the templates call.
        HashMap<String,String> header = new HashMap<>();
        header.put("RequestMethod","true");
        NetResult result = RocFetcher.syncInvokeRemote(request, ComponentRxResponse.class, header);
        ComponentRxResponse componentRxResponse = (ComponentRxResponse) result.getData();
        if(null != componentRxResponse && null != componentRxResponse.getData()){
            Map<String, String> rxJsBundles = componentRxResponse.getData();
            if (rxJsBundles != null && ! rxJsBundles.isEmpty()) {
                // Each map entry becomes one ComponentRxDO with the key as url and the value as
                // bundle: {"u1":"code"} yields one object with url u1 and bundle "code".
                Iterator<Map.Entry<String, String>> iterator = rxJsBundles.entrySet().iterator();
                ArrayList<ComponentRxDO> componentRxDOS = new ArrayList<>();
                while (iterator.hasNext()){
                    Map.Entry<String, String> next = iterator.next();
                    ComponentRxDO componentRxDO = new ComponentRxDO();
                    componentRxDO.setUrl(next.getKey());
                    componentRxDO.setJsBundle(next.getValue());
                    componentRxDOS.add(componentRxDO);
                }
                // All converted entries are stored in one batch, after the whole map has been
                // walked.
                ComponentStore.instance().putRxJsBundle(componentRxDOS);
            } else {
                if (notifyEmpty != null) {
                    notifyEmpty.run();
                }
            }
        }
    }

    /**
     * Reads the asset weapp/<index> through getJsonString and parses it with fastjson as a JSON
     * array of ComponentTemplateDO.
     */
    public static void getTemplatesLocal(String index, boolean clearBeforePut){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{index, clearBeforePut});
            return;
        }
        String jsonString = RocFetcher.getJsonString(index);
        List<ComponentTemplateDO> componentTemplateDOList = JSON.parseArray(jsonString, ComponentTemplateDO.class);
        // A null or empty parse result stores nothing, and this method has no callback to report
        // that.
        if(null != componentTemplateDOList && !componentTemplateDOList.isEmpty()){
            // clearBeforePut selects put with the full-set flag false; otherwise putWithoutCache
            // is used. Any effect beyond that choice lies inside ComponentStore.
            if(clearBeforePut){
                ComponentStore.instance().put(componentTemplateDOList,false);
            }else{
                ComponentStore.instance().putWithoutCache(componentTemplateDOList);
            }
        }
    }
}
