/*
 * Tracks H5 pages that started loading but have not finished: onPageStarted adds the page url to a
 * set, and onPageFinished removes it. analysisResult reports one randomly chosen pending url plus
 * the whole set, or NONE when no started page is still pending.
 */
package com.taobao.monitor.terminator.analysis;

import android.taobao.zenlarex.extra.uc.e;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class H5ErrorAnalyzer implements IntelligentAnalyzer {

    /**
     * Because this is a set, repeated starts of one url need only a single finish to clear it, and
     * a finish that arrives before its start leaves the url pending.
     */
    Set<Object> errors = new HashSet<>();

    @Override
    public void preAnalysis() {

    }

    @Override
    public void analysis(StageElement stageElement) {
        if ("H5".equals(stageElement.getBizType())) {
            doInnerAnalysis(stageElement);
        }
    }

    private void doInnerAnalysis(StageElement stageElement) {
        if ("Browser.onPageFinished".equals(stageElement.getStageName())) {
            Map<String , Object> data = stageElement.getValues();
            // A missing url entry gives null, which is removed or added like any other value.
            Object url = data.get("url");
            errors.remove(url);
            return;
        }

        if ("Browser.onPageStarted".equals(stageElement.getStageName())) {
            Map<String , Object> data = stageElement.getValues();
            Object url = data.get("url");
            errors.add(url);
            return;
        }
    }

    @Override
    public Reasons analysisResult() {
        if (errors.size() == 0) {
            HashMap map = e.a("H5_URLTimeout", "NONE");
            return new Reasons(map, null);
        }
        // Reached only with a non-empty set, so the sampled map always gets an entry.
        return new Reasons(createSimpleReasons(), createComplexReasons());
    }

    private Map<String, Object> createSimpleReasons() {
        Random random = new Random();
        Map<String, Object> map = new HashMap<>();

        Object[] arrays = errors.toArray();
        int total = arrays.length;
        if (total > 0) {
            map.put("H5_URLTimeout", arrays[random.nextInt(total)]);
        }

        return map;
    }

    private Map<String, ?> createComplexReasons() {
        Map<String, Object> map = new HashMap<>();
        // The live set is handed out, not a copy.
        map.put("H5_URLTimeout", errors);
        return map;
    }

    @Override
    public void postAnalysis() {

    }
}
