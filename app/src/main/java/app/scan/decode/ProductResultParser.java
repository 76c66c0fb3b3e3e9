/*
 * Accepts results that ResultTypes.isProductType allows and builds an MaResult from the resolved
 * MaType, strCode, corner points and box, returning null for anything else.
 */
package app.scan.decode;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.model.MaResult;

import scan.result.MaResult2;

public final class ProductResultParser extends ResultParser {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final MaResult parse(MaResult2 maResult2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MaResult) surgeon.surgeon$dispatch("1", new Object[]{this, maResult2});
        } else if (!ResultTypes.isProductType(maResult2.type, maResult2.subType)) {
            return null;
        } else {
            // The MaType is resolved again here, so a type-2 result gets the label MEDICINE or
            // EXPRESS.
            return new MaResult(ResultTypes.resolveMaType(maResult2), maResult2.strCode, maResult2.xPoints, maResult2.yPoints, maResult2.left, maResult2.top, maResult2.right, maResult2.bottom);
        }
    }
}
