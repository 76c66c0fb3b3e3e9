/*
 * Packs an opcode and four untyped arguments so that a deferred call can be passed around as a
 * plain Runnable. run casts the stored arguments to the types that the selected call expects.
 */
package app.cart3;

import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.taobao.tao.log.utils.TLogFileManager;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public final class ArgRunnable implements Runnable {
    public final int opcode;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Serializable arg4;

    /**
     * The Serializable parameter comes second in the constructor but is stored as arg4, which run
     * passes as the fourth argument.
     */
    public ArgRunnable(int i, Serializable serializable, Object obj, Object obj2, Object obj3) {
        this.opcode = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
        this.arg4 = serializable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // opcode selects which deferred task runs
        switch (this.opcode) {
            case 0:
                ShopCartProtocolCache.preloadTemplates((ShopCartProtocolCache) this.arg1, (List) this.arg2, (String) this.arg3, (ComponentProtocol) this.arg4);
                return;
            // Any opcode other than 0 lands here, so arg1 to arg4 must then all be File objects,
            // or the casts throw ClassCastException.
            default:
                TLogFileManager.b((File) this.arg1, (File) this.arg2, (File) this.arg3, (File) this.arg4);
                return;
        }
    }
}
