/*
 * Holds two credential pairs: an ID/KEY pair in the nested MI class and an APPKEY/APPSECRET pair
 * in the nested OPPO class, both reached through PhoneKey's public fields. Each nested class has
 * its own $surgeonFlag. Its getters return the stored field unless the flag claims that getter's
 * id, in which case the dispatched result is returned instead.
 */
package com.alibaba.wireless.msg.init;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PhoneKey {
    /**
     * Neither field is initialized here, so both stay null until a caller assigns them.
     */
    public MI MI;
    public OPPO OPPO;

    public static class MI {
        private transient static ISurgeon $surgeonFlag;
        /**
         * MI's fields are public, so reading ID or KEY directly bypasses the getter hook. OPPO's
         * fields are private and can only be read through its getters.
         */
        public String ID;
        public String KEY;

        public MI(String id, String key) {
            this.ID = id;
            this.KEY = key;
        }

        public String getID() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                // The dispatched result is cast to String, so a hook must return a String or null.
                return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return this.ID;
        }

        public String getKEY() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return this.KEY;
        }
    }

    public static class OPPO {
        private transient static ISurgeon $surgeonFlag;
        private String APPKEY;
        private String APPSECRET;

        public OPPO(String appkey, String appsecret) {
            this.APPKEY = appkey;
            this.APPSECRET = appsecret;
        }

        public String getAPPKEY() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                // OPPO reuses ids "1" and "2", but they belong to its own $surgeonFlag, not to
                // MI's.
                return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return this.APPKEY;
        }

        public String getAPPSECRET() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return this.APPSECRET;
        }
    }
}
