/*
 * Holds one layer effect: a display name, an EffectType and the list of EffectValue parameters.
 * All three are set once in the constructor and returned by the getters, and the parameter list is
 * stored as the caller passed it.
 */
package com.taobao.ugcvision.liteeffect.script.ae.effect;

import java.util.List;

public class Effect {
    private String name;
    private EffectType type;
    private List<EffectValue> mEffectValues;

    public Effect(String name, EffectType type, List<EffectValue> effectValues) {
        this.name = name;
        this.type = type;
        mEffectValues = effectValues;
    }

    public String getName() {
        return name;
    }

    public EffectType getType() {
        return type;
    }

    public List<EffectValue> getEffectValues() {
        return mEffectValues;
    }

    public enum EffectType {

        /**
         * Each constant carries an integer code that getTypeInt returns; UNKNOWN carries -1, which
         * none of the other three constants use.
         */
        RadialBlur(5), GaussianBlur2(29), DropShadow(25), UNKNOWN(-1);

        private int typeInt;

        EffectType(int typeInt) {
            this.typeInt = typeInt;
        }

        public int getTypeInt() {
            return typeInt;
        }
    }


}
