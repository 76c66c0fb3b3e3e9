/*
 * Screen that registers the AliDeveloper bridge plugin and loads an A/B switch page in an
 * AliWebView, plus helpers that read and force Valve experiment groups. getExperimentData lists
 * each group that resolves to a non-zero experiment id. chooseTargetAB forces one group onto a
 * chosen group id and set of variation values. It copies the group's private mVariationSet through
 * a Parcel (getVariationFromOriginMap), rewrites the copy's private fields by reflection
 * (changeVariation), installs the copy and leaves a listener that reapplies the values to later
 * variation sets. Most methods first hand their call to the $surgeonFlag hook when
 * InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.developer;

import android.os.Bundle;
import android.os.Parcel;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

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
import com.alibaba.wireless.developer.event.AliDeveloperHandler;
import com.alibaba.wireless.valve.AbstractGroup;
import com.alibaba.wireless.valve.AbstractGroupD;
import com.alibaba.wireless.valve.AbstractGroupV2;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.valve.VariationSetChangeListener;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SwitchABActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by all instances and read only in onCreate, so it must be set before the activity
     * starts; it is appended to the page URL without encoding, and an empty value leaves the
     * parameter empty.
     */
    public static String stuffId = "";

    static {
        // Runs once when the class is initialized, so the plugin is registered before any instance
        // creates its web view.
        WVPluginManager.registerPlugin("AliDeveloper", AliDeveloperHandler.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_ab);
        AliWebView webViewImpl = (AliWebView) findViewById(R.id.web_view);
        webViewImpl.loadUrl("https://pre-air.example/kapp/cbu-kraken/private-supplier/abswitch?stuffId=" + stuffId);
    }

    //传递给H5的切换实验组数据格式
    public JSONObject getExperimentData() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        // Result shape: {"data":[{"experimentKey":..., "groupId":..., "experimentId":...}, ...]},
        // with one entry per group that has a usable id.
        JSONObject data = new JSONObject();

        JSONArray experimentArray = new JSONArray();
        data.put("data", experimentArray);

        Map<String, Map<String, IGroup>> groupsMap = Valve.getGroupMap();
        for (Map.Entry<String, Map<String, IGroup>> entry : groupsMap.entrySet()) {
            String componentKey = entry.getKey();

            // Each group-map key must contain "##": "mod##api" gives moduleKey "mod" and
            // interfaceKey "api", while a key without it makes keys[1] throw.
            String[] keys = componentKey.split("##");
            String moduleKey = keys[0];
            String interfaceKey = keys[1];

            IGroup group = Valve.get(moduleKey, interfaceKey);

            ExperimentV5 experimentGroup = ExperimentManager.getInstance().getExperimentGroups(componentKey);

            JSONObject experiment = new JSONObject();
            JSONObject variation = findVariation(group);

            // A group is listed only if the experiment manager or its variation set provides
            // something.
            if (experimentGroup == null && variation == null) {
                continue;
            }
            // The experiment manager's id takes precedence. Otherwise the id comes from the
            // variation JSON, where findVariationValue puts "experimentId" only for a
            // DefaultVariationSet; other set types give null and the group is skipped below.
            Long id;
            if (experimentGroup == null) {
                id = variation.getLong("experimentId");
            } else {
                id = experimentGroup.getId();
            }

            if (id == null || id == 0) {
                continue;
            }
            // Module and interface keys are joined with no separator, e.g. "mod" and "api" become
            // "modapi".
            experiment.put("experimentKey", moduleKey + interfaceKey);
            // The group id comes only from the variation set; when findVariation returned null,
            // the entry carries a null groupId.
            experiment.put("groupId", variation == null ? null : variation.getString("groupId"));
            experiment.put("experimentId", id);

            experimentArray.add(experiment);

        }
        return data;
    }

    /**
     * Checks ParamGroup first, then AbstractGroup, then AbstractGroupV2; any other IGroup, or
     * null, yields null.
     */
    private JSONObject findVariation(IGroup group) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("3",new Object[]{this,group});
        }
        if (group instanceof ParamGroup) {
            return findVariationValue(((ParamGroup) group).getVariationSet());
        } else if (group instanceof AbstractGroup) {
            return findVariationValue(((AbstractGroup) group).getVariationSet());
        } else if (group instanceof AbstractGroupV2) {
            return findVariationValue(((AbstractGroupV2) group).getVariationSet());
        }
        return null;
    }

    //最终需要的数据
    public JSONObject findVariationValue(VariationSet mVariationSet) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("4",new Object[]{this,mVariationSet});
        }
        // A null set still returns an empty object rather than null, so the caller sees a
        // variation without "experimentId", and the group is skipped unless the experiment manager
        // supplies an id.
        JSONObject json = new JSONObject();
        if (null != mVariationSet) {
            Iterator<Variation> iterator = mVariationSet.iterator();
            while (iterator.hasNext()) {
                Variation variation = iterator.next();
                // Each variation becomes name to string value, with "" as the fallback value; a
                // later variation with the same name overwrites an earlier one.
                json.put(variation.getName(), variation.getValueAsString(""));
            }
        }

        if (mVariationSet instanceof DefaultVariationSet) {
            json.put("experimentId", ((DefaultVariationSet) mVariationSet).getExperimentId());
            json.put("groupId", mVariationSet.getExperimentBucketId());
        }

        return json;
    }

    /**
     * Forces the group for moduleKey and interfaceKey onto chooseGroupId and the given key/value
     * variations. Returns early when no private variation set can be copied. A ParamGroup has its
     * current set rewritten in place. AbstractGroup, AbstractGroupV2 and AbstractGroupD get a
     * listener that rewrites every new DefaultVariationSet. Finally the rewritten copy is
     * installed.
     */
    public void chooseTargetAB(final String chooseGroupId, final JSONArray variations, String moduleKey, String interfaceKey) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,chooseGroupId, variations, moduleKey, interfaceKey});
            return;
        }
        DefaultVariationSet fromOriginMap = getVariationFromOriginMap(moduleKey,interfaceKey);
        if(fromOriginMap == null){
            return;
        }

        //获取组
        ABUtils.generateExperimentKey(moduleKey, interfaceKey);
        IGroup group = Valve.get(moduleKey, interfaceKey);

        if (group instanceof ParamGroup) {
            Object obj = ((ParamGroup) group).getVariationSet();
            changeVariation(((DefaultVariationSet) obj), variations, chooseGroupId);
        }

        if (group == null) {
            return;
        }

        // Each call replaces any earlier listener. The captured variations and chooseGroupId are
        // written into every later DefaultVariationSet the group receives, so the forced choice
        // persists after updates.
        if (group instanceof AbstractGroup) {
            ((AbstractGroup) group).onVariationChange = new VariationSetChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onVariationChange(VariationSet oldVariationSet, VariationSet newVariationSet) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,oldVariationSet, newVariationSet});
                        return;
                    }
                    if (newVariationSet instanceof DefaultVariationSet) {
                        changeVariation((DefaultVariationSet) newVariationSet, variations, chooseGroupId);
                    }
                }
            };
        } else if (group instanceof AbstractGroupV2) {
            ((AbstractGroupV2) group).onVariationChange = new VariationSetChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onVariationChange(VariationSet oldVariationSet, VariationSet newVariationSet) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,oldVariationSet, newVariationSet});
                        return;
                    }
                    if (newVariationSet instanceof DefaultVariationSet) {
                        changeVariation((DefaultVariationSet) newVariationSet, variations, chooseGroupId);
                    }
                }

            };
        } else if (group instanceof AbstractGroupD) {
            ((AbstractGroupD) group).onVariationChange = new VariationSetChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onVariationChange(VariationSet oldVariationSet, VariationSet newVariationSet) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,oldVariationSet, newVariationSet});
                        return;
                    }
                    if (newVariationSet instanceof DefaultVariationSet) {
                        changeVariation((DefaultVariationSet) newVariationSet, variations, chooseGroupId);
                    }
                }

            };
        }
        // The copy is handed to setVariation and then rewritten with the chosen values.
        group.setVariation(fromOriginMap);
        changeVariation(fromOriginMap, variations, chooseGroupId);
    }

    /**
     * Reads the group's private mVariationSet by climbing the class chain to the first class whose
     * simple name contains "AbstractGroup". A null group, no such superclass, a missing field or a
     * set that is not a DefaultVariationSet throws inside the try, and the method returns null.
     */
    public DefaultVariationSet  getVariationFromOriginMap(String moduleKey, String interfaceKey) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (DefaultVariationSet) $surgeonFlag.surgeon$dispatch("6",new Object[]{this,moduleKey,interfaceKey});
        }
        IGroup group = Valve.get(moduleKey, interfaceKey);

        DefaultVariationSet obj = null;
        try {
            Class clazz = group.getClass();
            while (!clazz.getSimpleName().contains("AbstractGroup")) {
                clazz = clazz.getSuperclass();
            }
            Field field = clazz.getDeclaredField("mVariationSet");
            field.setAccessible(true);
            obj = (DefaultVariationSet) field.get(group);

        } catch (Exception e) {
        }

        if(obj == null){
            return null;
        }
        // Writing the set to a Parcel and reading it back through CREATOR builds a separate
        // object, so later reflective edits change the copy and not the set the group still holds.
        Parcel parcel = Parcel.obtain();
        obj.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DefaultVariationSet copy = DefaultVariationSet.CREATOR.createFromParcel(parcel);
        // Recycled only after createFromParcel has read it, since a recycled Parcel may be reused
        // elsewhere.
        parcel.recycle();
        return copy;
    }

    /**
     * Replaces the set's whole private variations map and its experimentGroupId by reflection, so
     * variations not listed in the array are dropped. Any failure, such as a null array, a
     * non-JSONObject item or a missing field, is only logged.
     */
    public void changeVariation(DefaultVariationSet defaultVariationSet, JSONArray variations, String chooseGroupId) {
        //修改实验
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,defaultVariationSet, variations, chooseGroupId});
            return;
        }
        try {
            Class<? extends DefaultVariationSet> objectClass = defaultVariationSet.getClass();
            Field variationsField = objectClass.getDeclaredField("variations");
            variationsField.setAccessible(true);

            Field experimentGroupIdField = objectClass.getDeclaredField("experimentGroupId");
            experimentGroupIdField.setAccessible(true);
            // chooseGroupId must be a decimal long such as "12345"; anything else throws and is
            // caught below, before the variations are replaced.
            long groupId = Long.parseLong(chooseGroupId);

            Map<String, Variation> variationHashMap = new HashMap<>();
            // Each item must be a JSONObject with "key" and "value"; for a repeated key the later
            // item wins, e.g. a=1 then a=2 leaves a=2.
            for (Object item : variations) {
                JSONObject data = (JSONObject) item;
                String newKey = data.getString("key");
                String newValue = data.getString("value");
                variationHashMap.put(newKey,new DefaultVariation(newKey,newValue));
            }
            variationsField.set(defaultVariationSet, variationHashMap);
            experimentGroupIdField.set(defaultVariationSet, groupId);
        } catch (Exception e) {
            Log.d("changeVariation", "changeVariation: fail");
        }
    }
}
