/*
 * Turns a decoded MaResult2 into an MaResult only when ResultTypes reports a GEN3 result, and
 * returns null otherwise so that MaDecodeManager tries the next registered parser.
 */
package app.scan.decode;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.model.MaResult;

import scan.result.MaResult2;

public final class Gen3ResultParser extends ResultParser {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final MaResult parse(MaResult2 maResult2) {
        ISurgeon surgeon = $surgeonFlag;
        // When the flag supports key "1", the object returned by surgeon$dispatch replaces the
        // local check.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MaResult) surgeon.surgeon$dispatch("1", new Object[]{this, maResult2});
        } else if (!ResultTypes.isGen3Type(maResult2.type, maResult2.maType, maResult2.subType)) {
            return null;
        } else {
            return new MaResult(maResult2);
        }
    }
}
