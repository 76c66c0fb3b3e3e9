/*
 * Implements IRequest without declaring any methods; its only member is a static ISurgeon field.
 */
package app.surgeon2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.model.IRequest;

public final class DataRequest implements IRequest {
    private static transient ISurgeon $surgeonFlag;
}
