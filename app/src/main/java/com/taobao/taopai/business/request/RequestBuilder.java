/*
 * Adapts one mtop request to an RxJava Single. The constructor stores the parameters as JSON, the
 * fluent setters fill in the API name, version, flags and HTTP method, and toSingle delays sending
 * until subscription. On subscribe it builds a RemoteBusiness, registers itself as the listener,
 * and turns success into the emitted Response and both failure callbacks into a
 * DataServiceException; disposing the Single cancels the request.
 */
package com.taobao.taopai.business.request;

import com.taobao.taopai2.material.request.Response;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RequestBuilder<A, R> implements SingleOnSubscribe<Response<R>>, IRemoteBaseListener, Cancellable {

	/**
	 * Every setter writes into this request, so all of them must be called before subscription,
	 * when subscribe builds the business from it.
	 */
	private final MtopRequest request = new MtopRequest();
	private final Class<? extends Response<R>> responseType;
	/**
	 * Set in subscribe; the three callbacks emit through it, so they rely on subscribe having run
	 * first.
	 */
	private SingleEmitter<Response<R>> emitter;
	private RemoteBusiness business;
	private MethodEnum method;

	public RequestBuilder(A parameters, Class<? extends Response<R>> responseType) {
		this.responseType = responseType;
		// The parameters are serialized once, here, so changing the parameter object afterwards
		// does not change what is sent.
		request.setData(JSON.toJSONString(parameters));
	}

	public RequestBuilder<A, R> setTarget(String apiName, String version) {
		request.setApiName(apiName);
		request.setVersion(version);
		return this;
	}

	public RequestBuilder<A, R> withoutECode() {
		request.setNeedEcode(false);
		return this;
	}

	public RequestBuilder<A, R> withECode() {
		request.setNeedEcode(true);
		return this;
	}

	public RequestBuilder<A, R> withoutSession() {
		request.setNeedSession(false);
		return this;
	}

	public RequestBuilder<A, R> withSession() {
		request.setNeedSession(true);
		return this;
	}

	public RequestBuilder<A, R> useMethod(MethodEnum method) {
		this.method = method;
		return this;
	}

	public Single<Response<R>> toSingle() {
		return Single.create(this);
	}

	@Override
	public void onSystemError(int requestType, MtopResponse response, Object handler) {
		emitter.onError(new DataServiceException(response));
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object handler) {
		// The cast is unchecked; the class passed to startRequest decides what outDo is, which is
		// why responseType must be a Response<R> subclass.
		emitter.onSuccess((Response<R>)outDo);
	}

	@Override
	public void onError(int requestType, MtopResponse response, Object handler) {
		emitter.onError(new DataServiceException(response));
	}

	@Override
	public void subscribe(SingleEmitter<Response<R>> emitter) throws Exception {
		this.emitter = emitter;
		emitter.setCancellable(this);
		business = RemoteBusiness.build(request);
		// With no method set, the business keeps its own default method.
		if (method != null) {
			business.mtopProp.method = method;
		}
		business.registeListener(this);
		business.startRequest(responseType);
	}

	@Override
	public void cancel() throws Exception {
		// cancel() can run before subscribe has assigned business, so business may be null here.
		if (business != null) {
			business.cancelRequest();
		}
	}

}
