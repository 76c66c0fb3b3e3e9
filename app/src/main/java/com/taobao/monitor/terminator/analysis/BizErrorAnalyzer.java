/*
 * Collects ERROR-stage elements grouped by business type and turns them into reasons: one randomly
 * chosen error per type, plus the full grouped lists. Each analysis call appends a detail map to
 * the list for its bizType, creating the list on first use. analysisResult then builds a sampled
 * map in which MTOP, BIZ and NETWORK are always present, and passes the accumulated errors map
 * itself as the second Reasons argument. Nothing clears errors, so results cover every element
 * seen since construction.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BizErrorAnalyzer implements IntelligentAnalyzer {


    /**
     * Maps bizType to the error details recorded for it, in arrival order; duplicate errors are
     * kept as separate entries.
     */
    private final Map<String, List<Map<String, String>>> errors = new HashMap<>();

    @Override
    public void preAnalysis() {

    }

    @Override
    public void analysis(StageElement stageElement) {
        // Elements of other stage types, and ERROR elements without a bizType, are ignored; the
        // null check also keeps the switch from throwing on a null string.
        if ("ERROR".equals(stageElement.getStageType())) {
            if (stageElement.getBizType() == null) {
                return;
            }

            switch (stageElement.getBizType()) {
                case "IMAGE":
                case "APP_INFO": {
                    // 图片，基础信息检测的异常不参与计算
                    return;
                }
                case "NETWORK": {
                    Map<String, Object> values = stageElement.getValues();
                    HashMap<String, String> errDetail = new HashMap<>();
                    // Network errors keep the url entry as returned by WebPathUtils.getUrlPath,
                    // the error code, and msg as text; values itself may be null, which leaves url
                    // and msg null.
                    String url = getPathIfExistUrl(values);
                    errDetail.put("url", url);
                    errDetail.put("errCode", stageElement.getErrorCode());
                    errDetail.put("msg", values == null ? null : safeString(values.get("msg")));
                    getSafeListByType("NETWORK").add(errDetail);
                    break;
                }
                default: {
                    // Any other bizType records only its error code, in a list named after that
                    // type, e.g. MTOP or BIZ.
                    HashMap<String, String> errDetail = new HashMap<>();
                    errDetail.put("errCode", stageElement.getErrorCode());
                    getSafeListByType(stageElement.getBizType()).add(errDetail);
                    break;
                }
            }
        }
    }

    /**
     * Inserts an empty list on first use of a type, so callers can always add to the result.
     */
    private List<Map<String, String>> getSafeListByType(String type) {
        List<Map<String, String>> typeError = errors.get(type);
        if (typeError == null) {
            typeError = new ArrayList<>(1);
            errors.put(type, typeError);
        }
        return typeError;
    }

    /**
     * Builds one entry per recorded type holding a random detail map from that type's list. For
     * example, NETWORK with two details yields one of the two, while an absent MTOP and BIZ each
     * yield NONE.
     */
    private Map<String, Object> createSimpleReasons() {
        Random random = new Random();
        Map<String, Object> map = new HashMap<>();
        // ！！简单reason只拿每个bizType下面的一个error
        for (Map.Entry<String, List<Map<String, String>>> entry : errors.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Collection) {
                Object[] arrays = ((Collection) value).toArray();
                int total = arrays.length;
                if (total > 0) {
                    // A fresh Random picks an index in 0..total-1, so the chosen detail can differ
                    // between calls.
                    map.put(key, arrays[random.nextInt(total)]);
                }
            }
        }

        // 这三个类型不能为空
        if (map.get("MTOP") == null) {
            map.put("MTOP", "NONE");
        }

        if (map.get("BIZ") == null) {
            map.put("BIZ", "NONE");
        }

        if (map.get("NETWORK") == null) {
            map.put("NETWORK", "NONE");
        }
        return map;
    }

    /**
     * Returns the live errors map rather than a copy, so later analysis calls show up in it.
     */
    private Map<String, ?> createComplexReasons() {
        return errors;
    }

    @Override
    public Reasons analysisResult() {
        Map<String, Object> simpleMap = createSimpleReasons();
        // With no recorded errors the second argument is null, while the sampled map still holds
        // the three NONE defaults.
        Map<String, ?> complexMap = errors.size() == 0 ? null : createComplexReasons();
        return new Reasons(simpleMap, complexMap);
    }

    @Override
    public void postAnalysis() {
    }


    /**
     * A missing url, or one that is not a String, gives null.
     */
    private String getPathIfExistUrl(Map<String, Object> values) {
        if (values == null) {
            return null;
        }

        Object url = values.get("url");
        if (url instanceof String) {
            return WebPathUtils.getUrlPath((String) url);
        }
        return null;
    }

    private String safeString(Object data) {
        if (data == null) {
            return null;
        }
        return data.toString();
    }
}
