/*
 * Wraps a decoded MaResult2 in an MaResult only when ResultTypes.isQrType accepts its type, MaType
 * and subType, and returns null otherwise so the next parser is tried.
 */
package app.scan.decode;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.model.MaResult;

import scan.result.MaResult2;

public final class QrResultParser extends ResultParser {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final MaResult parse(MaResult2 maResult2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MaResult) surgeon.surgeon$dispatch("1", new Object[]{this, maResult2});
        } else if (!ResultTypes.isQrType(maResult2.type, maResult2.maType, maResult2.subType)) {
            return null;
        } else {
            return new MaResult(maResult2);
        }
    }
}
