/*
 * Loads the quality-system experiment settings once per process. The first init creates the
 * singleton, registers three groups for model "4743" with Valve, and asks Valve for the group
 * chosen under prefix "AB_". It then copies that group's switch and parsed allow list into static
 * fields. Before init, or when the lookup returns null or throws, the getters return false and an
 * empty list.
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.Valve;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KmmQualitySystemABConfig {
    static {
        Dog.watch(49, "com.alibaba.wireless:divine_util");
    }

    protected static KmmQualitySystemABConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);
    private static boolean  accessQualitySystem = false;
    private static List<String> moduleAllowList = new ArrayList<>();

    protected KmmQualitySystemABConfig() {
    }

    public static void init() {
        if (sInstance == null) {
            sInstance = new KmmQualitySystemABConfig();
        }
        if (!sInit.get()) {
            sInit.set(true);
            sInstance.initAB();
        }
    }

    protected void initAB() {
        Valve.put(new KmmQualitySystemBackupGroup());
        Valve.put(new KmmQualitySystemNewGroup());
        Valve.put(new KmmQualitySystemOldGroup());

        try {
            IKmmQualitySystemGroup group = (IKmmQualitySystemGroup) Valve.get("AB_", "4743");
            if(group != null){

                accessQualitySystem = group.isAccessQualitySystem();

                String allowListStr = group.getModuleAllowList();
                // A malformed string throws inside this try, so the earlier values are kept.
                moduleAllowList = convertStringToList(allowListStr);
            }

        }catch (Exception e){
            Log.e("FIRST_INSTALL_VALVE_EXCEPTION",e.toString());
        }
    }

    /**
     * Expects a bracketed, comma-separated string. For example, "[a,b]" gives ["a","b"] and "[a,
     * b]" gives ["a"," b"]. "[]" gives an empty growable list, while other results are fixed-size.
     */
    public List<String> convertStringToList(String inputString) {
        if (inputString.equals("[]")){
            return new ArrayList<>();
        }
        String substring = inputString.substring(1, inputString.length() - 1);
        String[] parts = substring.split(",");
        return Arrays.asList(parts);
    }

    public static boolean isAccessQualitySystem(){
        return accessQualitySystem;
    }

    public static List<String> getModuleAllowList(){
        return moduleAllowList;
    }
}
