/*
 * Declares a final IDsyncSubscriber implementation whose only member is a static hook field.
 */
package app.dsync;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;

public final class DsyncSubscriber implements IDsyncSubscriber {

    private transient static ISurgeon $surgeonFlag;
}
