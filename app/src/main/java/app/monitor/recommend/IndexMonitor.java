/*
 * Times the home recommendation requests and sends one report per response to the search SLS
 * service found through ServiceLocator. Callers call trackRecPrefetchStart when they prefetch,
 * then trackRecRequestStart, then trackRecRequestEnd. The end call takes the parsed MTOP monitor
 * data, adds the page type and the elapsed time measured from prefetch start or request start,
 * merges any monitorFieldsMap found in the payload, and reports the result. All callers share the
 * single INSTANCE, so they share one set of timestamps, fields and page count.
 */
package app.monitor.recommend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.monitor.recommend.IHomeRecommendMonitor;
import com.alibaba.wireless.cybertron.monitor.recommend.MtopMonitorDataParser;
import com.alibaba.wireless.monitor.ISearchSLSService;
import com.alibaba.wireless.net.NetResult;

import java.util.Map;
import java.util.Set;

import logging.AppLog;
import service.ServiceLocator;

public final class IndexMonitor implements IHomeRecommendMonitor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts at zero, so the first report is labelled "index"; it rises only after a report is
     * actually sent.
     */
    public int pageCount = 0;
    public long prefetchStartTime = 0;
    public long requestStartTime = 0;
    public long requestEndTime = 0;
    /**
     * Never cleared and replaced only when a response carries a new map, so an earlier map can be
     * merged into later reports.
     */
    public JSONObject monitorFields;
    public Map<String, String> extras;

    /**
     * Returns the eagerly created INSTANCE unless the hook supports id "1".
     */
    public static IndexMonitor getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IndexMonitor) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    @Override
    public final void trackRecPrefetchStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        prefetchStartTime = System.currentTimeMillis();
        //埋点预取开始时间
    }

    @Override
    public final void trackRecRequestStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Drops the previous response's report map when a new request starts.
        extras = null;
        requestStartTime = System.currentTimeMillis();
        //埋点开始请求时间
    }

    @Override
    public final void trackRecRequestEnd(Map map, NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, map, netResult});
            return;
        }
        requestEndTime = System.currentTimeMillis();
        //埋点请求结束时间
        //解析fieldsMap
        ISurgeon parseSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(parseSurgeon, "5")) {
            parseSurgeon.surgeon$dispatch("5", new Object[]{this, map});
        } else if(map!=null && map.get("DEFAULT_DATA_KEY") instanceof JSONObject) {
            try {
                JSONArray result = ((JSONObject) map.get("DEFAULT_DATA_KEY")).getJSONArray("result");
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        if(result.get(i) instanceof JSONObject){
                            Object monitorFieldsMap = ((JSONObject) result.get(i)).get("monitorFieldsMap");

                            if(monitorFieldsMap instanceof JSONObject){
                                monitorFields = (JSONObject) monitorFieldsMap;
                                // The first match wins; later elements are not examined.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is printed, and the report still goes ahead with the earlier
                // monitorFields.
                e.printStackTrace();
            }
        }
        // Built from the network result; when the parser yields null, the null check below skips
        // the report.
        extras = MtopMonitorDataParser.parse(netResult);

        ISurgeon reportSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(reportSurgeon, "6")) {
            reportSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        //数据上报SLS
        ISearchSLSService iSearchSLSService = ServiceLocator.get(ISearchSLSService.class);
        // This exit and the next one skip pageCount++, so a skipped report does not advance the
        // page type.
        if(iSearchSLSService==null){
            AppLog.logDebug("IndexMonitor2025","iSearchSLSService == null");
            return;
        }
        if(extras==null){
            AppLog.logDebug("IndexMonitor2025","mtopMonitorData == null");
            return;
        }
        //补充分页类型
        extras.put("pageType",pageCount==0?"index":"other");
        //补充总耗时，需要区分预取和正常请求区别
        boolean isPrefetch = "true".equals(extras.get("isPrefetch"));
        // Example: prefetch starts at 1000, the request at 1500 and the reply ends at 1800;
        // isPrefetch "true" gives "800", and any other value gives "300".
        if(isPrefetch){
            extras.put("endRequest","" + (requestEndTime - prefetchStartTime));
        }else {
            extras.put("endRequest","" + (requestEndTime - requestStartTime));
        }


        //补充fieldsMap
        if(monitorFields != null && !monitorFields.isEmpty()){
            Set<Map.Entry<String, Object>> entries = monitorFields.entrySet();
            for(Map.Entry<String,Object> entry : entries){
                // Values are turned into strings, so a null becomes "null", and a key such as
                // pageType or endRequest in the map replaces the value computed above.
                extras.put(entry.getKey(),"" + entry.getValue());
            }
        }
        //输出日志
        AppLog.logDebug("IndexMonitor2025",JSON.toJSONString(extras));

        iSearchSLSService.iR("IndexMonitor2025", extras);
        //累加分页次数
        pageCount++;
    }


    /**
     * Created when the class loads; getInstance returns it.
     */
    public static final IndexMonitor INSTANCE = new IndexMonitor();


}
