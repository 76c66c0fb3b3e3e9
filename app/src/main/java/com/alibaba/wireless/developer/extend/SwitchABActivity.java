/*
 * Hosts a web page in an AliWebView and provides methods that read and override A/B experiment
 * variations held by ExperimentManager2 groups. getExperimentData lists each known experiment's
 * key, group id and experiment id. chooseTargetAB takes a detached copy of a group's original
 * variation set, rewrites its variations and group id from a key/value array, and sets it on the
 * group. It also installs a listener so that later variation sets the group reports get the same
 * override. The overrides reach private fields by reflection, and reflection errors are swallowed
 * rather than thrown. Loading the class also registers the "AliDeveloper" WindVane plugin.
 */
package com.alibaba.wireless.developer.extend;

import android.os.Bundle;
import android.os.Parcel;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.evo.internal.bucketing.model.ExperimentV5;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariation;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.bucketing.ExperimentManager;
import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.extend.event.AliDeveloperHandler;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.VariationSetChangeListener;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import abtest2.ComponentGroup;
import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationGroup;
import abtest2.VariationReader;

public class SwitchABActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Appended unescaped as the stuffId query parameter when onCreate loads the page; empty by
     * default.
     */
    public static String stuffId = "";

    static {
        // Runs once when the class is first loaded, so the plugin name is registered before any
        // instance exists.
        WVPluginManager.registerPlugin("AliDeveloper", AliDeveloperHandler.class);
    }


    /**
     * Chooses the variation accessor by the group's concrete type; any other type, or null, yields
     * null, which getExperimentData treats as missing variation data.
     */
    private JSONObject findVariation(IGroup group) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            return (JSONObject) $surgeon.surgeon$dispatch("3", new Object[]{this, group});
        }
        if (group instanceof DefaultVariationGroup) {
            return findVariationValue(((DefaultVariationGroup) group).getVariation());
        }
        if (group instanceof VariationGroup) {
            return findVariationValue(((VariationGroup) group).getVariation());
        }
        if (group instanceof VariationReader) {
            return findVariationValue(((VariationReader) group).getVariation());
        }
        return null;
    }


    /**
     * Replaces the set's whole variation map, so keys absent from param disappear; duplicate keys
     * keep the last value, e.g. [{"key":"a","value":"1"},{"key":"a","value":"2"}] leaves a = "2".
     */
    public void changeVariation(DefaultVariationSet defaultVariationSet, JSONArray param, String experimentId) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "7")) {
            $surgeon.surgeon$dispatch("7", new Object[]{this, defaultVariationSet, param, experimentId});
            return;
        }
        try {
            // getDeclaredField looks only at the runtime class itself; if a field lives in a
            // superclass the lookup throws and the set is left untouched.
            Field variateionsField = defaultVariationSet.getClass().getDeclaredField("variations");
            variateionsField.setAccessible(true);

            Field groupId = defaultVariationSet.getClass().getDeclaredField("experimentGroupId");
            groupId.setAccessible(true);
            // A non-numeric experimentId throws here, before anything is changed.
            long id = Long.parseLong(experimentId);
            HashMap<String, Variation> variationHashMap = new HashMap<String, Variation>();
            for (Object pa : param) {
                String key = ((JSONObject) pa).getString("key");
                String value = ((JSONObject) pa).getString("value");
                variationHashMap.put(key, new DefaultVariation(key, value));
            }
            // Both field lookups come before this first write, so a missing field changes nothing
            // either.
            variateionsField.set(defaultVariationSet, variationHashMap);
            groupId.set(defaultVariationSet, id);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * experimentId becomes the new group id and param supplies the new key/value pairs; ns and exp
     * name the experiment in ExperimentManager2.
     */
    public void chooseTargetAB(String experimentId, JSONArray param, String ns, String exp) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "5")) {
            $surgeon.surgeon$dispatch("5", new Object[]{this, experimentId, param, ns, exp});
            return;
        }
        DefaultVariationSet variationSet = getVariationFromOriginMap(ns, exp);
        // Without a readable original set there is no override at all, not even on the group's
        // current set.
        if (variationSet == null) {
            return;
        }
        ABUtils.generateExperimentKey(ns, exp);
        IGroup group = ExperimentManager2.get(ns, exp);
        // A DefaultVariationGroup's current set is rewritten in place before being replaced below.
        if (group instanceof DefaultVariationGroup) {
            DefaultVariationSet defaultVariationSet = (DefaultVariationSet) ((DefaultVariationGroup) group).getVariation();
            changeVariation(defaultVariationSet, param, experimentId);
        }
        if (group != null) {
            // Each listener captures param and experimentId, so every later DefaultVariationSet
            // passed to it is rewritten with the same override; other set types pass through
            // unchanged.
            if (group instanceof VariationGroup) {
                ((VariationGroup) group).listener = new VariationSetChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onVariationChange(VariationSet oldVariationSet, VariationSet newVariationSet) {
                        final ISurgeon $surgeon = $surgeonFlag;
                        if (InstrumentAPI.support($surgeon, "1")) {
                            $surgeon.surgeon$dispatch("1", new Object[]{this, oldVariationSet, newVariationSet});
                            return;
                        }
                        if (newVariationSet instanceof DefaultVariationSet) {
                            changeVariation((DefaultVariationSet) newVariationSet, param, experimentId);
                        }
                    }
                };
            } else if (group instanceof VariationReader) {
                ((VariationReader) group).listener = new VariationSetChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onVariationChange(VariationSet oldVariationSet, VariationSet newVariationSet) {
                        final ISurgeon $surgeon = $surgeonFlag;
                        if (InstrumentAPI.support($surgeon, "1")) {
                            $surgeon.surgeon$dispatch("1", new Object[]{this, oldVariationSet, newVariationSet});
                            return;
                        }
                        if (newVariationSet instanceof DefaultVariationSet) {
                            changeVariation((DefaultVariationSet) newVariationSet, param, experimentId);
                        }
                    }
                };
            } else if (group instanceof ComponentGroup) {
                ((ComponentGroup) group).listener = new VariationSetChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onVariationChange(VariationSet oldVariationSet, VariationSet newVariationSet) {
                        final ISurgeon $surgeon = $surgeonFlag;
                        if (InstrumentAPI.support($surgeon, "1")) {
                            $surgeon.surgeon$dispatch("1", new Object[]{this, oldVariationSet, newVariationSet});
                            return;
                        }
                        if (newVariationSet instanceof DefaultVariationSet) {
                            changeVariation((DefaultVariationSet) newVariationSet, param, experimentId);
                        }
                    }
                };
            }

            // The copy is installed on the group and then given the chosen variations and group
            // id.
            group.setVariation(variationSet);
            changeVariation(variationSet, param, experimentId);

        }
    }

    /**
     * e.g. a DefaultVariationSet with variation "color" = "red", experiment id 12 and bucket id 34
     * gives {"color":"red","experimentId":12,"groupId":34}; a null set gives an empty object.
     */
    public JSONObject findVariationValue(VariationSet variationSet) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            return (JSONObject) $surgeon.surgeon$dispatch("4", new Object[]{this, variationSet});
        }
        JSONObject json = new JSONObject();
        if (null != variationSet) {
            Iterator<Variation> iterator = variationSet.iterator();
            while (iterator.hasNext()) {
                Variation next = iterator.next();
                json.put(next.getName(), (Object) next.getValueAsString(""));
            }
        }

        // These keys are written after the variations, so a variation named "experimentId" or
        // "groupId" is overwritten by the set's ids.
        if (variationSet instanceof DefaultVariationSet) {
            json.put("experimentId", (Object) ((DefaultVariationSet) variationSet).getExperimentId());
            json.put("groupId", (Object) variationSet.getExperimentBucketId());
        }
        return json;
    }


    /**
     * Result shape is {"data":[{"experimentKey", "groupId", "experimentId"}, ...]}, with one item
     * for each group entry that passes the checks below.
     */
    public JSONObject getExperimentData() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            return (JSONObject) $surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        JSONObject ret = new JSONObject();
        JSONArray data = new JSONArray();
        ret.put("data", data);


        Map<String, Map<String, IGroup>> experimentGroups = ExperimentManager2.getExperimentGroups();
        Set<Map.Entry<String, Map<String, IGroup>>> entries = experimentGroups.entrySet();
        Iterator<Map.Entry<String, Map<String, IGroup>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Map<String, IGroup>> next = iterator.next();
            // Each entry has its own try, so a failure drops only that entry and the loop goes on.
            try {
                String experimentKey = next.getKey();
                // Keys are expected as namespace##experiment, e.g. "home##banner"; a key without
                // "##" throws at keys[1] and that entry is dropped.
                String[] keys = experimentKey.split("##");
                String namespace = keys[0];
                String experiment = keys[1];
                IGroup group = ExperimentManager2.get(namespace, experiment);
                ExperimentV5 experimentV5 = ExperimentManager.getInstance().getExperimentGroups(experimentKey);
                JSONObject item = new JSONObject();

                JSONObject variation = findVariation(group);
                if (experimentV5 == null && variation == null) {
                    continue;
                }
                Long expId;
                // Takes the id from ExperimentManager's ExperimentV5 when there is one, and
                // otherwise the id stored in the variation JSON.
                if (experimentV5 == null) {
                    expId = variation.getLong("experimentId");
                } else {
                    expId = experimentV5.getId();
                }
                // Entries whose id is 0 are left out of the list.
                if (expId == 0) {
                    continue;
                }
                // Namespace and experiment are joined with no separator, so "home##banner" is
                // reported as "homebanner".
                item.put("experimentKey", namespace + experiment);
                item.put("groupId", variation.getString("groupId"));
                item.put("experimentId", (Object) expId);
                data.add(item);
            } catch (Exception e) {

            }
        }
        return ret;
    }

    /**
     * Walks up from the group's class to the first class whose simple name contains
     * "AbstractGroup" and reads its mVariationSet. A null group, no such ancestor (clz runs out to
     * null) or a failed read all end in null.
     */
    public DefaultVariationSet getVariationFromOriginMap(String ns, String exp) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            return (DefaultVariationSet) $surgeon.surgeon$dispatch("6", new Object[]{this, ns, exp});
        }
        IGroup group = ExperimentManager2.get(ns, exp);
        DefaultVariationSet originVariation = null;
        try {
            Class clz = group.getClass();
            while (true) {
                if (clz.getSimpleName().contains("AbstractGroup")) {
                    break;
                }
                clz = clz.getSuperclass();
            }
            Field field = clz.getDeclaredField("mVariationSet");
            field.setAccessible(true);
            originVariation = (DefaultVariationSet) field.get(group);
        } catch (Exception e) {
            //ignore
        }
        if (originVariation == null) {
            return null;
        }
        // Writing the set to a Parcel and rebuilding it through CREATOR gives the caller a
        // separate DefaultVariationSet, so edits to it do not touch the group's mVariationSet
        // object; the finally recycles the parcel on every path.
        Parcel parcel = Parcel.obtain();
        try {
            originVariation.writeToParcel(parcel, 0);
            // Rewinds to the start so createFromParcel reads back exactly what was just written.
            parcel.setDataPosition(0);
            return DefaultVariationSet.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            $surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_switch_ab);
        AliWebView webView = (AliWebView) findViewById(R.id.web_view);
        // The page address is fixed; only the current stuffId changes between loads.
        webView.loadUrl("https://pre-air.shop.example/kapp/cbu-kraken/private-supplier/abswitch?stuffId=" + stuffId);
    }
}
