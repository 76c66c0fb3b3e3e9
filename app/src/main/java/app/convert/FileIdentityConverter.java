/*
 * Implements IConverter as an identity step: convert gives back the given File unchanged, unless
 * InstrumentAPI reports an ISurgeon patch for id "1", which then supplies the result.
 */
package app.convert;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.res.converter.IConverter;

import java.io.File;

/**
 * 提供File对象转换，该转换器直接返回src本身
 *
 *
 */

public final class FileIdentityConverter implements IConverter {
    // Surgeon 热修复分发入口
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object convert(File src) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (File) surgeon.surgeon$dispatch("1", new Object[]{this, src});
        }
        // A null src comes back as null.
        return src;
    }
}
