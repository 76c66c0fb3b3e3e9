/*
 * Reports an unconditional success to a UT result listener when run, so the report can be posted
 * to a handler or executor and delivered later.
 */
package callbacks;

import com.taobao.android.abilityidl.ability.IUTResultEvents;
import com.taobao.android.abilityidl.ability.UTResult;

public final class UTResultRunnable implements Runnable {
    public final IUTResultEvents events;

    public final void run() {
        UTResult result = new UTResult();
        result.success = Boolean.TRUE;
        this.events.onResult(result);
    }

    public UTResultRunnable(IUTResultEvents events) {
        this.events = events;
    }
}
