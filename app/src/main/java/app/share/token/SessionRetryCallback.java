/*
 * Base class for request listeners that handles an invalid session by first registering a
 * DefaultLoginListener and then starting login, so the listener is in place before login begins.
 */
package app.share.token;

import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.timestamp.BaseDataListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class SessionRetryCallback<T extends IMTOPDataObject> extends BaseDataListener<T> {
    @Override
    public final void onSessionInvalid() {
        MemberServiceHolder.getInstance().addLoginListener(new DefaultLoginListener(true));
        MemberServiceHolder.getInstance().login(true);
    }
}
