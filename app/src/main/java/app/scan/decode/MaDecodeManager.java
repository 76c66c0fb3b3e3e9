/*
 * Decodes a Bitmap or a YuvImage with MaAnalyzeAPI and turns each DecodeResult into an MaResult.
 * Both decode methods build a code-type filter, call the analyzer, and pass the output to
 * convertResults. convertResults copies each DecodeResult into an MaResult2, labels it with
 * ResultTypes.resolveMaType, and offers it to the parsers held in the shared parserRegistry.
 * Results that no parser accepts are dropped, and null is returned in place of an empty array.
 */
package app.scan.decode;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.common.MaType;
import com.alibaba.wireless.scan.model.MaResult;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import scan.result.MaResult2;

public final class MaDecodeManager {
    /**
     * Each method first checks this flag with InstrumentAPI.support under its own key. When the
     * key is supported, the value from surgeon$dispatch is cast and returned instead of the code
     * that follows.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Maps a parser's class name to its instance. Because keys come from getName, putting the same
     * class twice leaves a single entry.
     */
    public static final HashMap parserRegistry = new HashMap();

    /**
     * Both callers pass z as true only for a non-null, non-empty array. When z is false the array
     * is never read and null is returned.
     */
    public static MaResult[] convertResults(boolean z, DecodeResult[] decodeResultArr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MaResult[]) surgeon.surgeon$dispatch("3", new Object[]{Boolean.valueOf(z), decodeResultArr});
        } else if (z) {
            // Sized to the input, but null entries and rejected results are skipped, so the output
            // can be shorter.
            ArrayList arrayList = new ArrayList(decodeResultArr.length);
            for (DecodeResult decodeResult : decodeResultArr) {
                MaResult maResult = null;
                ISurgeon surgeon4 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon4, "4")) {
                    maResult = (MaResult) surgeon4.surgeon$dispatch("4", new Object[]{decodeResult});
                } else if (decodeResult != null) {
                    MaResult2 maResult2;
                    ISurgeon surgeon9 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon9, "9")) {
                        maResult2 = (MaResult2) surgeon9.surgeon$dispatch("9", new Object[]{decodeResult});
                    } else {
                        // The fields are copied first because resolveMaType reads type, subType
                        // and strCode, so they must be set before maType is derived.
                        maResult2 = new MaResult2();
                        maResult2.type = decodeResult.type;
                        maResult2.subType = decodeResult.subType;
                        maResult2.strCode = decodeResult.strCode;
                        maResult2.decodeBytes = decodeResult.decodeBytes;
                        maResult2.hiddenData = decodeResult.hiddenData;
                        maResult2.left = decodeResult.x;
                        maResult2.top = decodeResult.y;
                        maResult2.right = decodeResult.width;
                        maResult2.bottom = decodeResult.height;
                        maResult2.xPoints = decodeResult.xCorner;
                        maResult2.yPoints = decodeResult.yCorner;
                        maResult2.maType = ResultTypes.resolveMaType(maResult2);
                    }
                    ISurgeon surgeon5 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon5, "5")) {
                        maResult = (MaResult) surgeon5.surgeon$dispatch("5", new Object[]{maResult2});
                    } else {
                        HashMap hashMap = parserRegistry;
                        // The registry is filled with three parsers on first use and reused after
                        // that. It is refilled only if it is found empty.
                        if (hashMap.isEmpty()) {
                            hashMap.put(ProductResultParser.class.getName(), new ProductResultParser());
                            hashMap.put(QrResultParser.class.getName(), new QrResultParser());
                            hashMap.put(Gen3ResultParser.class.getName(), new Gen3ResultParser());
                        }
                        // The first parser that accepts the result wins
                        Iterator it = hashMap.values().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            // Parsers are tried in HashMap value-iteration order, not in put
                            // order. A result that every parser declines is dropped: type 1 with
                            // subType 1024 resolves to DM, and none of the three parsers accepts
                            // DM.
                            ResultParser resultParser = (ResultParser) it.next();
                            maResult = resultParser.parse(maResult2);
                            if (maResult != null) {
                                TLog.logi("MaDecodeManager", "bizResultParser", "Parsed with " + resultParser.getClass().getSimpleName() + ", maResultType: " + maResult.getType());
                                break;
                            }
                        }
                    }
                    if (maResult != null) {
                        TLog.logi("MaDecodeManager", "maResultConvert", "maResultType" + maResult.getType());
                    }
                }
                if (maResult != null) {
                    arrayList.add(maResult);
                }
            }
            // Returns null both when there is no decode and when nothing parsed.
            if (arrayList.isEmpty()) {
                return null;
            }
            return (MaResult[]) arrayList.toArray(new MaResult[arrayList.size()]);
        } else {
            return null;
        }
    }

    public static MaResult[] decodeBitmap(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MaResult[]) surgeon.surgeon$dispatch("1", new Object[]{bitmap, 36607, Boolean.FALSE});
        }
        int intValue;
        ISurgeon surgeon7 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon7, "7")) {
            intValue = ((Integer) surgeon7.surgeon$dispatch("7", new Object[]{36607})).intValue();
        } else {
            // Bitwise OR joins the two code-type masks into one filter.
            intValue = DecodeType.ALLQRCODE.getCodeType() | DecodeType.ALLBARCODE.getCodeType();
        }
        DecodeResult[] decode = MaAnalyzeAPI.decode(bitmap, intValue, false, false);
        // The non-empty check becomes the flag, so a null or empty result never reaches the loop.
        return convertResults(decode != null && decode.length != 0, decode);
    }

    public static MaResult[] decodeImage(YuvImage yuvImage, MaType... maTypeArr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (MaResult[]) surgeon.surgeon$dispatch("2", new Object[]{yuvImage, null, maTypeArr});
        }
        DecodeType[] decodeTypes;
        ISurgeon surgeon6 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon6, "6")) {
            decodeTypes = (DecodeType[]) surgeon6.surgeon$dispatch("6", new Object[]{maTypeArr});
        } else if (maTypeArr == null || maTypeArr.length == 0) {
            decodeTypes = new DecodeType[0];
        } else {
            ArrayList arrayList = new ArrayList();
            for (MaType maType : maTypeArr) {
                switch (maType) {
                    case QR:
                        arrayList.add(DecodeType.QRCODE);
                        break;
                    case DM:
                        arrayList.add(DecodeType.DMCODE);
                        break;
                    case EXPRESS:
                        arrayList.add(DecodeType.EXPRESS);
                        break;
                    case PRODUCT:
                        arrayList.add(DecodeType.PRODUCT);
                        break;
                    // MEDICINE and TB_ANTI_FAKE both map to DecodeType.MEDICINE, so requesting
                    // both adds it twice.
                    case MEDICINE:
                    case TB_ANTI_FAKE:
                        arrayList.add(DecodeType.MEDICINE);
                        break;
                    // Other MaTypes such as GEN3 or TB_4G add nothing. If every requested type is
                    // unmapped, the array ends up empty.
                    default:
                        break;
                }
            }
            decodeTypes = (DecodeType[]) arrayList.toArray(new DecodeType[0]);
        }
        DecodeResult[] decode = MaAnalyzeAPI.decode(yuvImage, null, decodeTypes);
        return convertResults(decode != null && decode.length != 0, decode);
    }
}
