/*
 * Forwards each remote-call callback to a wrapped listener and does nothing when that listener is
 * null. onSystemError calls the delegate through the base interface. onSuccess and onError cast it
 * to IRemoteListener first, so the delegate must also implement IRemoteListener for those two
 * callbacks.
 */
package mtop.bridge;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class ForwardingRemoteListener implements IRemoteBaseListener {

	public final IRemoteBaseListener delegate;

	public ForwardingRemoteListener(final IRemoteBaseListener remoteListener) {
		delegate = remoteListener;
	}

	@Override
	public final void onSuccess(final int requestIdentity, final MtopResponse response, final BaseOutDo baseOutDo, final Object object) {
		if (delegate != null) {
			((IRemoteListener)delegate).onSuccess(requestIdentity, response, baseOutDo, object);
		}
	}

	@Override
	public final void onSystemError(final int requestIdentity, final MtopResponse response, final Object object) {
		if (delegate != null) {
			delegate.onSystemError(requestIdentity, response, object);
		}
	}

	@Override
	public final void onError(final int requestIdentity, final MtopResponse response, final Object object) {
		if (delegate != null) {
			((IRemoteListener)delegate).onError(requestIdentity, response, object);
		}
	}
}
