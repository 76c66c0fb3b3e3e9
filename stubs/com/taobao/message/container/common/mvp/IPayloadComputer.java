// Stand-in for the message SDK interface com.taobao.message.container.common.mvp.IPayloadComputer (outside code, not
// in the tree): works out what changed from one page state to the next, as the payload of a partial render (null for
// a full one).
package com.taobao.message.container.common.mvp;

import android.os.Bundle;

public interface IPayloadComputer<STATE extends BaseState> {
    Bundle getChangePayload(STATE stateOld, STATE stateNew);
}
