/*
 * Packs a length and its unit into one int: the top three bits (mask 0xE0000000) carry the unit
 * code and the low 29 bits carry the magnitude. A negative length keeps its magnitude in the low
 * bits and switches to a separate negative unit code. getMode folds that code back to the plain
 * unit, and getValue turns it into a minus sign. toString decodes both for logging.
 */
package com.alipay.android.app.template.util;

public class TemplateUnitSpec {

        public static final int T_UNIT_PER = 0x40000000;
        public static final int T_UNIT_DP = 0;

        public static final int T_UNIT_PX = 0x20000000;

        /**
         * Equals 0xC0000000, mode bits 110, which none of the six unit codes uses; getMode returns
         * it unchanged.
         */
        public static final int T_UNIT_INVALID = -1073741824;

        private static final int T_UNIT_N_DP = 0x60000000;
        private static final int T_UNIT_N_PER = 0xA0000000;
        private static final int T_UNIT_N_PX = 0x80000000;

        /**
         * @hide
         * Bit position of the unit mode
         */
        private static final int UNIT_SHIFT = 29;

        /**
         * @hide
         * Mask from SpecMode
         */
        private static final int UNIT_MASK = 0xE0000000;//1110 0000

        /**
         * The magnitude must stay below 2^29 or it carries into the unit bits. Example:
         * makeUnitSpec(-5, T_UNIT_PX) gives 5 + 0x80000000, then getMode returns T_UNIT_PX and
         * getValue returns -5.
         */
        public static int makeUnitSpec(int size, int mode) {
            int _mode = mode;

            // negative sizes are stored as their absolute value with a "negative" mode
            if(size < 0) {
                size = -size;

                if(mode == T_UNIT_DP) {
                    _mode = T_UNIT_N_DP;
                } else if(mode == T_UNIT_PER) {
                    _mode = T_UNIT_N_PER;
                } else if(mode == T_UNIT_PX) {
                    _mode = T_UNIT_N_PX;
                }
            }

            // Adding acts like OR because the magnitude sits below bit 29; a negative size with
            // any other mode keeps that mode, so only its absolute value survives.
            return size + _mode;
        }

        public static int getMode(int spec) {
            int _mode = spec & UNIT_MASK & 0xFFFFFFFF;
            if(_mode == T_UNIT_N_DP) {
                _mode = T_UNIT_DP;
            } else if(_mode == T_UNIT_N_PER) {
                _mode = T_UNIT_PER;
            } else if(_mode == T_UNIT_N_PX) {
                _mode = T_UNIT_PX;
            }

            return _mode;
        }
        public static int getValue(int spec) {
            int _mode = spec & UNIT_MASK &0xFFFFFFFF;
            int _sign = 1;
            if(_mode == T_UNIT_N_DP || _mode == T_UNIT_N_PER || _mode == T_UNIT_N_PX) {
                _sign = -1;
            }

            return (spec & ~UNIT_MASK) * _sign;
        }

        public static String toString(int spec) {
            int mode = getMode(spec);
            int size = getValue(spec);
            StringBuilder sb = new StringBuilder();
            sb.append("TemplateUnitSpec: ");
            if(mode == T_UNIT_DP) {
                sb.append("UNIT DP ");
            } else if(mode == T_UNIT_PX) {
                sb.append("UNIT PX ");
            } else if(mode == T_UNIT_PER) {
                sb.append("UNIT PERCENT ");
            } else {
                sb.append(mode).append(" ");
            }

            sb.append(size);

           return sb.toString();
        }
    }
