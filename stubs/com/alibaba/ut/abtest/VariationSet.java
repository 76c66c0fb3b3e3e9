// Stand-in for the UT A/B-test SDK class VariationSet: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VariationSet {
    private final Map<String, Object> values = new HashMap<>();

    public Object getExperimentBucketId() {
        Object v = values.get("experimentBucketId");
        return v instanceof Object ? (Object) v : null;
    }

    public String getExperimentId() {
        Object v = values.get("experimentId");
        return v instanceof String ? (String) v : null;
    }

    public Object getExperimentReleaseId() {
        Object v = values.get("experimentReleaseId");
        return v instanceof Object ? (Object) v : null;
    }

    public Variation getVariation(String value) {
        Object v = values.get(value);
        return v instanceof Variation ? (Variation) v : null;
    }

    public Iterator<Variation> iterator() {
        return null;
    }

    public boolean contains(String value) {
        return false;
    }
}
