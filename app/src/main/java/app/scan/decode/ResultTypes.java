/*
 * Classifies a decoded result by its numeric type and subType, and for type 2 by the text of
 * strCode. MaDecodeManager stores the MaType from resolveMaType on each MaResult2. The parsers
 * then call the three predicates to decide whether to accept it. The GEN3 and QR predicates also
 * require the MaType that resolveMaType produced, so the two steps have to agree.
 */
package app.scan.decode;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.common.MaType;

import scan.result.MaResult2;

public final class ResultTypes {
    private static transient ISurgeon $surgeonFlag;

    public static MaType resolveMaType(MaResult2 maResult2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (MaType) surgeon.surgeon$dispatch("11", new Object[]{maResult2});
        }
        int i = maResult2.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Type 127 counts as PRODUCT only with subType 128. Every other unmatched type
                    // returns null.
                    if (i != 127 || maResult2.subType != 128) {
                        return null;
                    }
                } else {
                    String str = maResult2.strCode;
                    boolean isMedicine = false;
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "10")) {
                        isMedicine = ((Boolean) surgeon1.surgeon$dispatch("10", new Object[]{str})).booleanValue();
                    } else if (!TextUtils.isEmpty(str) && ((str.startsWith("8") && str.length() == 20) || ((str.startsWith("10") || str.startsWith("11")) && str.length() == 16))) {
                        // 20-digit codes starting with 8, or 16-digit codes starting with 10/11
                        isMedicine = true;
                    }
                    // A string of "11" plus fourteen more characters (length 16) is MEDICINE.
                    // Strings such as "123", or an empty strCode, are EXPRESS.
                    if (isMedicine) {
                        return MaType.MEDICINE;
                    }
                    return MaType.EXPRESS;
                }
            } else {
                int i2 = maResult2.subType;
                ISurgeon surgeon2 = $surgeonFlag;
                // For type 1 the subtype checks run in the order GEN3, TB_4G, DM, and any other
                // subType falls through to QR.
                if (InstrumentAPI.support(surgeon2, "2")
                        ? ((Boolean) surgeon2.surgeon$dispatch("2", new Object[]{Integer.valueOf(i2)})).booleanValue()
                        : i2 == 32768) {
                    return MaType.GEN3;
                }
                int i3 = maResult2.subType;
                ISurgeon surgeon3 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon3, "1")
                        ? ((Boolean) surgeon3.surgeon$dispatch("1", new Object[]{Integer.valueOf(i3)})).booleanValue()
                        : i3 == 2048) {
                    return MaType.TB_4G;
                }
                int i4 = maResult2.subType;
                ISurgeon surgeon4 = $surgeonFlag;
                boolean isDm = InstrumentAPI.support(surgeon4, "3")
                        ? ((Boolean) surgeon4.surgeon$dispatch("3", new Object[]{Integer.valueOf(i4)})).booleanValue()
                        : i4 == 1024;
                return isDm ? MaType.DM : MaType.QR;
            }
        }
        // Reached for type 0 and for type 127 with subType 128.
        return MaType.PRODUCT;
    }

    public static boolean isProductType(int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)})).booleanValue();
        }
        // Accepts type 0 or 2 with any subType, or 127 with subType 128. Type 2 passes here even
        // though resolveMaType labels it MEDICINE or EXPRESS.
        if (!(i == 0 || i == 2)) {
            if (!(i == 127 && i2 == 128)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGen3Type(int i, MaType maType, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{Integer.valueOf(i), maType, Integer.valueOf(i2)})).booleanValue();
        }
        // Matches what resolveMaType yields for type 1 with subType 32768.
        return i == 1 && maType == MaType.GEN3 && i2 == 32768;
    }

    public static boolean isQrType(int i, MaType maType, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{Integer.valueOf(i), maType, Integer.valueOf(i2)})).booleanValue();
        }
        // resolveMaType returns QR for any unmatched type-1 subType, but only subType 512 passes
        // here. A QR with subType 0 is therefore rejected.
        return i == 1 && maType == MaType.QR && i2 == 512;
    }
}
