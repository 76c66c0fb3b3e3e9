// Stand-in for the message SDK interface com.taobao.message.container.common.custom.protocol.IRemoteTransactor (outside code, not in the tree):
// passes container events across processes; an IResponse answers an event that arrives, true when it handled it.
package com.taobao.message.container.common.custom.protocol;

import com.taobao.message.container.common.event.Event;

public interface IRemoteTransactor {
    interface IResponse {
        boolean response(Event<?> event);
    }
}
