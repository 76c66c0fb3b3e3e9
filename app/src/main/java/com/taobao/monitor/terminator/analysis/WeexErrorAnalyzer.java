/*
 * Gathers WEEX exception error codes per stage name and notes whether a wxInteraction stage was
 * seen. analysisResult reports NONE only when there were no exceptions and an interaction
 * happened. Otherwise it samples one error and hands out the grouped map, adding a NoInteraction
 * marker when no interaction occurred.
 */
package com.taobao.monitor.terminator.analysis;

import android.taobao.zenlarex.extra.uc.e;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WeexErrorAnalyzer implements IntelligentAnalyzer {

    private boolean hasInteraction = false;
    /**
     * Keyed by stage name. Each value is a set of error codes, except the NoInteraction entry,
     * which holds a String.
     */
    private final Map<String, Object> errors = new HashMap<>();

    @Override
    public void preAnalysis() {

    }

    @Override
    public void analysis(StageElement stageElement) {
        if ("WEEX".equals(stageElement.getBizType())) {
            doInnerAnalysis(stageElement);
        }
    }

    private void doInnerAnalysis(StageElement stageElement) {
        if ("EXCEPTION".equals(stageElement.getStageType())) {
            Set<String> exceptions = getSafeSetByType(stageElement.getStageName());
            // Duplicate codes under one stage name collapse into one; a null stage name or null
            // code is stored like any other value.
            exceptions.add(stageElement.getErrorCode());
        } else if ("wxInteraction".equals(stageElement.getStageName())) {
            hasInteraction = true;
        }
    }

    private Set<String> getSafeSetByType(String type) {
        Object payload = errors.get(type);
        // An existing value that is not a Set, such as the NoInteraction String, is replaced by a
        // new set.
        Set<String> typeError = payload instanceof Set ? ((Set<String>) payload) : null;
        if (typeError == null) {
            typeError = new HashSet<>(1);
            errors.put(type, typeError);
        }
        return typeError;
    }

    @Override
    public Reasons analysisResult() {
        if (errors.size() == 0 && hasInteraction) {
            HashMap map = e.a("WEEX", "NONE");
            return new Reasons(map, null);
        }
        // Java evaluates createSimpleReasons before createComplexReasons, which matters because
        // the latter writes into errors.
        return new Reasons(createSimpleReasons(), createComplexReasons());
    }

    @Override
    public void postAnalysis() {

    }

    private Map<String, Object> createSimpleReasons() {
        Random random = new Random();
        Map<String, Object> map = new HashMap<>();
        // ！！简单reason只取第一个错误类型下面的一个error
        for (Map.Entry<String, Object> entry : errors.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Collection) {
                Object[] arrays = ((Collection) value).toArray();
                int total = arrays.length;
                if (total > 0) {
                    map.put("WEEX", arrays[random.nextInt(total)]);
                }
            } else {
                map.put("WEEX", value);
            }
            break;
        }

        // For example, an empty errors map with hasInteraction false gives WEEX mapped to
        // NoInteraction.
        if (map.size() == 0 && !hasInteraction) {
            map.put("WEEX", "NoInteraction");
        }
        return map;
    }

    private Map<String, ?> createComplexReasons() {
        Map<String, Object> map = new HashMap<>();
        if (!hasInteraction) {
            // Writes into errors itself, so any later call finds this entry in errors and may
            // sample it.
            errors.put("NoInteraction", "true");
        }

        if (errors.size() > 0) {
            map.put("WEEX", errors);
        }
        return map;
    }
}
