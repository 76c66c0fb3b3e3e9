/*
 * Stores tracking data for a filter entry: six strings (spmd, clickData, expoData, jumpData, pvid,
 * scm) and two nested argument objects. ExpoArgs and JumpArgs have the same four fields and
 * accessors, and each is filled and read on its own. Values are only stored and returned, with no
 * checks or conversions. Every accessor in all three classes first tests its own class's static
 * $surgeonFlag and, when InstrumentAPI.support accepts the accessor's id, returns through
 * surgeon$dispatch instead.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FindFactoryHomeFilterTrackInfo {

    // Hot-patch hook; when set, calls are dispatched to the patched implementation
    private static transient ISurgeon $surgeonFlag;

    /**
     * Every string field starts null and stays null until its setter runs; getters return it
     * unchanged.
     */
    private String spmd;

    private String clickData;

    private String expoData;

    private String jumpData;

    private String pvid;

    private String scm;

    /**
     * Held by reference: setExpoArgs stores the given object and getExpoArgs returns that same
     * object, so edits made through either one are shared.
     */
    private ExpoArgs expoArgs;

    private JumpArgs jumpArgs;

    /**
     * Each getter/setter pair uses consecutive ids, getter first. For example, getSpmd uses "1"
     * and setSpmd "2", and getClickData uses "9" and setClickData "10"; members are declared in a
     * different order from their ids.
     */
    public String getClickData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return clickData;
    }

    /**
     * The dispatched result is cast to ExpoArgs, so the dispatch target must return that type or
     * null.
     */
    public ExpoArgs getExpoArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (ExpoArgs) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return expoArgs;
    }

    public String getExpoData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return expoData;
    }

    public JumpArgs getJumpArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (JumpArgs) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return jumpArgs;
    }

    public String getJumpData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return jumpData;
    }

    public String getPvid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return pvid;
    }

    public String getScm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return scm;
    }

    public String getSpmd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return spmd;
    }

    /**
     * Setters overwrite without comparing against the old value; a dispatched setter returns
     * before the field is written.
     */
    public void setClickData(String clickData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, clickData});
            return;
        }
        this.clickData = clickData;
    }

    public void setExpoArgs(ExpoArgs expoArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, expoArgs});
            return;
        }
        this.expoArgs = expoArgs;
    }

    public void setExpoData(String expoData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, expoData});
            return;
        }
        this.expoData = expoData;
    }

    /**
     * Replaces the stored reference; passing null clears it, and getJumpArgs then returns null.
     */
    public void setJumpArgs(JumpArgs jumpArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, jumpArgs});
            return;
        }
        this.jumpArgs = jumpArgs;
    }

    public void setJumpData(String jumpData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, jumpData});
            return;
        }
        this.jumpData = jumpData;
    }

    public void setPvid(String pvid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pvid});
            return;
        }
        this.pvid = pvid;
    }

    public void setScm(String scm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, scm});
            return;
        }
        this.scm = scm;
    }

    public void setSpmd(String spmd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, spmd});
            return;
        }
        this.spmd = spmd;
    }

    /**
     * A static nested class, so it can be created without an outer instance. It has its own flag
     * and ids "1" to "8", which are checked independently of the outer class.
     */
    public static class ExpoArgs {
        private static transient ISurgeon $surgeonFlag;

        private String object_type;

        private String object_id;

        /**
         * A primitive int, so an unset position reads as 0, never null.
         */
        private int position;

        /**
         * Stored as a single string; the accessors pass it through unchanged, so any structure
         * inside it is handled by callers.
         */
        private String ext_args;

        public String getExt_args() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return ext_args;
        }

        /**
         * A dispatched result is unboxed from Integer, so the dispatch target must return a
         * non-null Integer or this line throws NullPointerException.
         */
        public int getPosition() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return position;
        }

        public String getObject_id() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return object_id;
        }

        public String getObject_type() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return object_type;
        }

        public void setExt_args(String ext_args) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, ext_args});
                return;
            }
            this.ext_args = ext_args;
        }

        /**
         * The int is boxed into the dispatch argument array, so 2 is passed as Integer 2.
         */
        public void setPosition(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, position});
                return;
            }
            this.position = position;
        }

        public void setObject_id(String object_id) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, object_id});
                return;
            }
            this.object_id = object_id;
        }

        public void setObject_type(String object_type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, object_type});
                return;
            }
            this.object_type = object_type;
        }
    }

    /**
     * Has the same fields, accessors and ids as ExpoArgs but is a separate class with its own
     * flag, so a dispatch set up for one does not affect the other.
     */
    public static class JumpArgs {
        private static transient ISurgeon $surgeonFlag;

        private String object_type;

        private String object_id;

        /**
         * Defaults to 0, like ExpoArgs.position.
         */
        private int position;

        private String ext_args;

        public String getExt_args() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return ext_args;
        }

        /**
         * Follows the same unboxing rule as ExpoArgs.getPosition: a dispatched null result throws
         * here.
         */
        public int getPosition() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return position;
        }

        public String getObject_id() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return object_id;
        }

        public String getObject_type() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return object_type;
        }

        public void setExt_args(String ext_args) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, ext_args});
                return;
            }
            this.ext_args = ext_args;
        }

        public void setPosition(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, position});
                return;
            }
            this.position = position;
        }

        public void setObject_id(String object_id) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, object_id});
                return;
            }
            this.object_id = object_id;
        }

        public void setObject_type(String object_type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, object_type});
                return;
            }
            this.object_type = object_type;
        }
    }
}
