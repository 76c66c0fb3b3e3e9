/*
 * Keeps string values in CacheHelper's deletable storage behind one shared instance and parses
 * them on read. The static block creates the instance, and getInstance recreates it if the field
 * was set to null. getString reports "alisdk" to LegacyLaunchStub on every call and turns any read
 * exception into null, while getLong and getBoolean read directly and let parse errors escape. The
 * three store methods share one body.
 */
package app.utils2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.cache.CacheHelper;
import app.launcher2.LegacyLaunchStub;

public final class KvStore {
    private static transient ISurgeon $surgeonFlag;
    public static KvStore instance;

    static {
        instance = new KvStore();
    }

    public static KvStore getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (KvStore) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new KvStore();
        }
        return instance;
    }

    public String getString(String str) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, str});
        }
        LegacyLaunchStub.getInstance().report("alisdk");
        // str2 is never assigned, so an exception while reading gives the same null as a missing
        // value.
        String str2 = null;
        try {
            return (String) CacheHelper.readDeletable(str);
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        }
    }

    public long getLong(String str) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, str})).longValue();
        }
        String readDeletable = (String) CacheHelper.readDeletable(str);
        // A missing value gives 0 and "12" gives 12; text that is not a number throws
        // NumberFormatException to the caller.
        return readDeletable == null ? 0 : Long.parseLong(readDeletable);
    }

    public boolean getBoolean(String str) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, str})).booleanValue();
        }
        String readDeletable = (String) CacheHelper.readDeletable(str);
        // Only "true", in any letter case, gives true; a missing value or any other text gives
        // false.
        return readDeletable == null ? false : Boolean.parseBoolean(readDeletable);
    }

    public boolean isValueChanged(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, str, str2})).booleanValue();
        }
        String string = getString(str);
        // Returns false only when str2 is non-null and equals the stored value: stored "a" with
        // "a" gives false, with "b" gives true, and a null str2 always gives true.
        return (str2 == null || str2.equals(string)) ? str2 == null : true;
    }

    public void storeValue(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, str, str2});
        } else {
            // The arguments go to writeDeletable in the reverse of this method's own order, as in
            // storeSetting and storeItem.
            CacheHelper.writeDeletable(str2, str);
        }
    }

    public void storeSetting(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str, str2});
        } else {
            CacheHelper.writeDeletable(str2, str);
        }
    }

    public void storeItem(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, str, str2});
        } else {
            CacheHelper.writeDeletable(str2, str);
        }
    }
}
