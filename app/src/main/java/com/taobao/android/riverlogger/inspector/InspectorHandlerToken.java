/*
 * Lets a caller unregister its command from Inspector once; the reference is then cleared, so
 * repeat calls do nothing.
 */
package com.taobao.android.riverlogger.inspector;

public class InspectorHandlerToken {
    private InspectorCommand _command;

    static final InspectorHandlerToken instance = new InspectorHandlerToken(null);

    public InspectorHandlerToken(InspectorCommand handler) {
        _command = handler;
    }

    public void unregister() {
        if (_command != null) {
            Inspector.unregisterCommand(_command);
            _command = null;
        }
    }
}
