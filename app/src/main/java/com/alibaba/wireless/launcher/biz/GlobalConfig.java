/*
 * Holds process-wide launcher settings in static fields: app keys for three environments, a
 * database provider authority, nav, spacex and orange configuration strings, and two JSONObject
 * values. Each getter returns its field and each setter overwrites it, unless the surgeon flag
 * supports that method's id; then the call is dispatched and the field is left untouched. Nothing
 * here loads or parses values, so each field stays null until set. All fields except
 * sSpacexToOrangeConfig are public, so they can also be assigned directly, bypassing the setters.
 */
package com.alibaba.wireless.launcher.biz;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class GlobalConfig {
    /**
     * Read into a local by every method; the twenty methods pass twenty different ids, and the
     * getter and setter of one field use neighbouring numbers, e.g. 15 and 16 for appKeyDaily.
     */
    private static transient ISurgeon $surgeonFlag;


    /**
     * Kept beside navConfig with no link between them: setting one never updates the other.
     */
    public static JSONObject navJSonData;

    public static String appKeyPre;

    public static String appKeyDaily;

    public static String appKeyOnline;

    public static String dbProviderAuthority;

    public static String navConfig;


    /**
     * Set and read on its own; nothing here relates it to orangeConfig or sSpacexToOrangeConfig.
     */
    public static String spacexConfig;

    public static String orangeConfig;

    /**
     * Independent of every string field, like navJSonData.
     */
    public static JSONObject spaceToOriginJsonData;

    /**
     * Private, unlike the other fields, so code outside this class can change it only through
     * setSpacexToOrangeConfig.
     */
    private static String sSpacexToOrangeConfig;

    public static String getAppKeyDaily() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[0]);
        }
        return appKeyDaily;
    }

    public static String getAppKeyOnline() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[0]);
        }
        return appKeyOnline;
    }

    public static String getAppKeyPre() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[0]);
        }
        return appKeyPre;
    }

    /**
     * Returns dbProviderAuthority; unlike the other pairs, the accessor names differ from the
     * field name.
     */
    public static String getDBAuthority() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[0]);
        }
        return dbProviderAuthority;
    }

    public static String getNavConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[0]);
        }
        return navConfig;
    }

    public static JSONObject getNavJSonData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (JSONObject) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return navJSonData;
    }

    public static String getOrangeConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        return orangeConfig;
    }

    public static JSONObject getSpaceToOriginJsonData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSONObject) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        return spaceToOriginJsonData;
    }

    public static String getSpacexConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        return spacexConfig;
    }

    /**
     * The only way for other classes to read sSpacexToOrangeConfig.
     */
    public static String getSpacexToOrangeConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        return sSpacexToOrangeConfig;
    }

    /**
     * The parameter shadows the field, hence the class-qualified assignment; the same holds for
     * every setter that reuses its field's name.
     */
    public static void setAppKeyDaily(String appKeyDaily) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{appKeyDaily});
        } else {
            GlobalConfig.appKeyDaily = appKeyDaily;
        }
    }

    public static void setAppKeyOnline(String appKeyOnline) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{appKeyOnline});
        } else {
            GlobalConfig.appKeyOnline = appKeyOnline;
        }
    }

    public static void setAppKeyPre(String appKeyPre) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{appKeyPre});
        } else {
            GlobalConfig.appKeyPre = appKeyPre;
        }
    }

    /**
     * Assigns without qualification because the parameter name differs from the field.
     */
    public static void setDBAuthority(String authority) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{authority});
        } else {
            dbProviderAuthority = authority;
        }
    }

    public static void setNavConfig(String navConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{navConfig});
        } else {
            GlobalConfig.navConfig = navConfig;
        }
    }

    /**
     * Stores the reference as given, so later changes the caller makes to the JSONObject are
     * visible through getNavJSonData.
     */
    public static void setNavJSonData(JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{data});
        } else {
            navJSonData = data;
        }
    }

    public static void setOrangeConfig(String orangeConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{orangeConfig});
        } else {
            GlobalConfig.orangeConfig = orangeConfig;
        }
    }

    /**
     * Like setNavJSonData, keeps the caller's JSONObject reference.
     */
    public static void setSpaceToOriginJsonData(JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{data});
        } else {
            spaceToOriginJsonData = data;
        }
    }

    public static void setSpacexConfig(String spacexConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{spacexConfig});
        } else {
            GlobalConfig.spacexConfig = spacexConfig;
        }
    }

    public static void setSpacexToOrangeConfig(String spacexToOrangeConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{spacexToOrangeConfig});
        } else {
            sSpacexToOrangeConfig = spacexToOrangeConfig;
        }
    }
}
