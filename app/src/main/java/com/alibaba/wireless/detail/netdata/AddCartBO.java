package com.alibaba.wireless.detail.netdata;

import android.taobao.zenlarex.extra.uc.c_2;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartErrorModel;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartRequest;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponse;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponseData;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import de.greenrobot.event.EventBus;

import tracker.BusinessTracker;

import java.util.HashMap;
import java.util.List;

/**
 * Sends add-to-cart requests and reports the outcome to a callback.
 */
public final class AddCartBO extends SessionBO {

	/**
	 * Inner listener for net response processing.
	 *
	 */
	private static final class AddCartListener implements NetDataListener {

		/**
		 * The business object that issued the request.
		 */
		public final AddCartBO addCartBO;

		/**
		 * The callback for net response.
		 */
		public final ResponseCallback callback;

		/**
		 * Construction.
		 *
		 * @param addCartBO the business object that issued the request
		 * @param localcal  the callback instance
		 */
		public AddCartListener(AddCartBO addCartBO, ResponseCallback localcal) {
			this.addCartBO = addCartBO;
			this.callback = localcal;
		}

		/**
		 * Clears the pending request and posts the outcome to the callback.
		 *
		 * @param netResult the result entity
		 * @see NetDataListener
		 */
		@Override
		public void onDataArrive(final NetResult netResult) {
			// Pending state is dropped before the callback check, so a response that arrives after
			// cancel or failure still leaves the object reset.
			addCartBO.cartDataBuilder = null;
			addCartBO.callback = null;
			// The callback captured at request time is used, not the field, which may already have
			// been cleared or replaced.
			final ResponseCallback localcal = callback;
			if (localcal == null) {
				return;
			}

			final AddCartResponse netData;
			// Only the exact code "SUCCESS" counts as a network success; any other code reports -4
			// with no message.
			if ("SUCCESS".equals(netResult.errCode)) {
				netData = ((AddCartResponse) netResult.getData());
				AddCartResponseData data = netData.getData();
				// A successful transport can still carry a business failure; then the first
				// error's message, if any, is reported with code -1.
				if (data != null && data.isSuccess()) {
					// Outcomes are posted through the shared handler, so callbacks run there
					// rather than on the thread delivering the response.
					addCartBO.handler.post(new SuccessNotifier(this));
					EventBus.getDefault().post(new BusinessTracker());
				} else {
					String errStr = null;
					if (data != null) {
						List<AddCartErrorModel> error = data.getErrors();
						if (error != null && error.size() > 0) {
							AddCartErrorModel errModel = error.get(0);
							errStr = errModel.getMsg();
						}
					}
					addCartBO.handler.post(new ErrorNotifier(this, errStr));
				}
			} else {
				addCartBO.handler.post(new EmptyErrorNotifier(this));
			}
		}

		@Override
		public void onProgress(String url, int total, int current) {

		}

		/**
		 * Reports a failed request without an error message.
		 *
		 */
		private static final class EmptyErrorNotifier implements Runnable {

			/**
			 * The owner of this notifier.
			 */
			private final AddCartListener listener;

			/**
			 * Construction.
			 *
			 * @param listener the owner listener
			 */
			EmptyErrorNotifier(AddCartListener listener) {
				this.listener = listener;
			}

			@Override
			public void run() {
				// Error codes seen by callers: -1 business error, -2 cancel, -3 login failure, -4
				// network result not "SUCCESS".
				listener.callback.onFail(listener.addCartBO, -4, null);
			}

		}

		/**
		 * Success response.
		 *
		 */
		private static final class SuccessNotifier implements Runnable {

			/**
			 * The NetListener asking for.
			 */
			public final AddCartListener listener;

			/**
			 * Construction.
			 *
			 * @param listener the listener asking for
			 */
			public SuccessNotifier(AddCartListener listener) {
				this.listener = listener;
			}

			@Override
			public void run() {
				listener.callback.onDone(listener.addCartBO);
			}

		}

		/**
		 * Fail response.
		 *
		 */
		private static final class ErrorNotifier implements Runnable {

			public final String message;

			private final AddCartListener listener;

			public ErrorNotifier(AddCartListener listener, String message) {
				this.listener = listener;
				this.message = message;
			}

			@Override
			public void run() {
				listener.callback.onFail(listener.addCartBO, -1, message);
			}

		}

	}

	/**
	 * The cart data submitted again on {@link #success()}.
	 */
	public CartDataBuilder cartDataBuilder;

	/**
	 * The data kernel of net request.
	 */
	public final AddCartRequest addCartRequest = new AddCartRequest();

	/**
	 * The final return callback.
	 */
	public ResponseCallback<AddCartBO> callback;

	/**
	 * Do in-site add-cart.
	 *
	 * @param cartDataBuilder the building object for add cart
	 * @param cartType        the cart type, left out of the request when empty
	 * @param loaclCall       the final return callback
	 */
	public final void addToCart(final CartDataBuilder cartDataBuilder, String cartType, @Nullable final ResponseCallback<AddCartBO> loaclCall) {
		// Without data or a callback nothing is sent and no callback runs.
		if (cartDataBuilder == null || loaclCall == null) {
			return;
		}
		this.cartDataBuilder = cartDataBuilder;
		this.callback = loaclCall;

		// The built data is serialized into one string and nested as "dataJson" inside the outer
		// object, which is serialized again into params.
		JSONObject jsonObject = c_2.c("dataJson", JSON.toJSONString(cartDataBuilder.build().getDataJson()));
		if (!TextUtils.isEmpty(cartType)) {
			jsonObject.put("cartType", cartType);
		}
		String objStr = JSON.toJSONString(jsonObject);
		addCartRequest.params = objStr;

		// The meta map is passed with the request on every add-to-cart call.
		HashMap<String, String> meta = e.a("RequestMethod", "true");
		netService.asyncConnectWithParams(addCartRequest, AddCartResponse.class, new AddCartListener(this, loaclCall), meta);
	}

	@Override
	public final boolean isOnlyCallback() {
		return true;
	}

	@Override
	public final void failured() {
		super.failured();

		final ResponseCallback<AddCartBO> localCallback = callback;
		if (localCallback != null) {
			// The callback is cleared after reporting, so a second failure or cancel reports
			// nothing.
			localCallback.onFail(this, -3, null);
			callback = null;
		}
	}

	@Override
	public final void cancel() {
		super.cancel();

		final ResponseCallback<AddCartBO> localCallback = callback;
		if (localCallback != null) {
			localCallback.onFail(this, -2, null);
			callback = null;
		}
	}

	/**
	 * Resends using the stored builder and callback without a cart type; if either is null,
	 * addToCart returns without sending.
	 */
	@Override
	public final void success() {
		addToCart(cartDataBuilder, null, callback);
	}

}
