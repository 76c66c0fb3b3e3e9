/*
 * Collects the trace messages for one key in insertion order and joins them into a single string.
 * Both operations lock the list, so appends and reads from different threads do not interleave.
 */
package belrolin;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Iterator;

public final class TraceBuffer {
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Also serves as the lock for append and toString.
     */
    public final ArrayList<String> messages = new ArrayList<>();

    public final void append(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str});
        } else {
            synchronized (this.messages) {
                this.messages.add(str);
            }
        }
    }

    @Override
    public final String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Each message is followed by a blank line, e.g. ["a","b"] yields "a\n\nb\n\n"; an empty
        // buffer yields "".
        StringBuffer stringBuffer = new StringBuffer();
        synchronized (this.messages) {
            Iterator<String> it = this.messages.iterator();
            while (it.hasNext()) {
                stringBuffer.append(it.next());
                stringBuffer.append("\n\n");
            }
        }
        return stringBuffer.toString();
    }
}
