// Stand-in for the APM SDK class Value: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import com.taobao.monitor.procedure.model.Stage;
import java.util.List;

public class Value {
    public Object properties() {
        return null;
    }

    public List<Stage> stages() {
        return null;
    }

    public Object topic() {
        return null;
    }
}
