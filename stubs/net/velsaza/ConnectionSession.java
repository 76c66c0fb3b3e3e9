// Stand-in for the outside class ConnectionSession (net.velsaza, not served): the members that the app calls, with plain default answers.
package net.velsaza;

import android.content.Context;
import net.conn.Http3DetectRequest;

public class ConnectionSession {
    public ConnectionSession() {
    }

    public Object sessionStat;

    public ConnectionSession(Context context, Http3DetectRequest a1) {
    }

    public void connect() {
    }
}
