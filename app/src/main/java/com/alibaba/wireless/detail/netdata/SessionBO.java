package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;

/**
 * Business object for some session data.
 */
public abstract class SessionBO implements LoginListener {
	/**
	 * Each session object owns its own client; the handler and member service are shared instances
	 * read at construction.
	 */
	public final NetClient netService = new NetClient();
	public final AliApiProxy proxy = new AliApiProxy();
	public final Handler_ handler;
	public final AliMemberService memberService;

	/**
	 * Response callback for business object.
	 *
	 * @param <T> the SessionBO type
	 */
	public interface ResponseCallback<T extends SessionBO> {

		/**
		 * Response done.
		 *
		 * @param bo the SessionBO instance that has get response
		 */
		public void onDone(T bo);

		/**
		 * Response failed.
		 *
		 * @param bo       the SessionBO instance that has get response
		 * @param errCode  error code
		 * @param errorMsg error message
		 */
		public void onFail(T bo, int errCode, String errorMsg);
	}

	/**
	 * Both singletons are fetched once here, so subclasses see whatever instances exist when they
	 * are built.
	 */
	public SessionBO() {
		handler = Handler_.getInstance();
		memberService = MemberServiceHolder.getInstance();
	}
	
	@Override
	public void failured() {
	}

	@Override
	public void cancel() {
	}

	/**
	 * Final so subclasses cannot take part in this login event; it always does nothing.
	 */
	@Override
	public final void weedout() {
	}
}
