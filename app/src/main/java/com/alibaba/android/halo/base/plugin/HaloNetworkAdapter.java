/*
 * Base class for a network adapter. It keeps three request templates (query, async, submit) and
 * three requesters that send them as "render", "async" and "submit" calls. setUp must run before
 * any send or merge: it creates the Request objects first and the requesters after them. That
 * order lets a subclass's init*Requester methods read the request fields already set. Callers can
 * merge data into each template and then call render, async or submit, which hand the extra
 * parameters, the engine and a callback to the matching requester.
 */
package com.alibaba.android.halo.base.plugin;

import android.content.Context;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.RequestCallback;

import java.util.HashMap;

/**
 * HaloNetworkAdapter
 * @desc 网络请求适配器
 */
public abstract class HaloNetworkAdapter{

    private Context context;
    /**
     * These fields are protected so subclasses can pass the templates to their requesters; each
     * one stays null until setUp runs.
     */
    protected Request queryRequest;
    protected Request asyncRequest;
    protected Request submitRequest;

    private BaseRequester renderRequester;
    private BaseRequester asyncRequester;
    private BaseRequester submitRequester;

    public HaloNetworkAdapter(Context context){
        this.context = context;
    }

    /**
     * Requests are created before requesters because a requester built in init*Requester may
     * capture a request field, as MtopNetworkAdapter does.
     */
    public void setUp(){
        queryRequest = initQueryRequest();
        asyncRequest = initAsyncRequest();
        submitRequest = initSubmitRequest();

        renderRequester = initRenderRequester();
        asyncRequester = initAsyncRequester();
        submitRequester = initSubmitRequester();
    }


    public abstract BaseRequester initRenderRequester();

    public abstract BaseRequester initAsyncRequester();

    public abstract BaseRequester initSubmitRequester();

    /**
     * This hook can be overridden and by default returns an empty Request; the async and submit
     * hooks below work the same way.
     */
    public Request initQueryRequest(){
        return new Request();
    }

    public Request initAsyncRequest(){
        return new Request();
    }

    public Request initSubmitRequest(){
        return new Request();
    }

    public Request getQueryRequest() {
        return queryRequest;
    }

    public Request getAsyncRequest() {
        return asyncRequest;
    }

    public Request getSubmitRequest() {
        return submitRequest;
    }

    /**
     * The merge changes the stored template in place, so any requester holding that same object
     * sees the change on later sends.
     */
    public void mergeQueryRequest(Request request){
        queryRequest.mergeRequest(request);
    }

    public void mergeAsyncRequest(Request request){
        asyncRequest.mergeRequest(request);
    }

    public void mergeSubmitRequest(Request request){
        submitRequest.mergeRequest(request);
    }

    /**
     * Without extra parameters an empty map is passed, never null.
     */
    public void render(HaloEngine haloEngine, RequestCallback callback){
        this.render(new HashMap<String, String>(),haloEngine, callback);
    }

    public void render(HashMap<String, String> extParams, HaloEngine haloEngine, RequestCallback callback){
        renderRequester.sendReq("render", extParams, haloEngine,callback);
    }

    public void async(HaloEngine haloEngine, RequestCallback callback){
        this.async(new HashMap<String, String>(),haloEngine, callback);
    }

    public void async(HashMap<String, String> extParams, HaloEngine haloEngine, RequestCallback callback){
        asyncRequester.sendReq("async", extParams, haloEngine,callback);
    }


    public void submit(HaloEngine haloEngine, RequestCallback callback){
        this.submit(new HashMap<String, String>(),haloEngine, callback);
    }

    public void submit(HashMap<String, String> extParams, HaloEngine haloEngine, RequestCallback callback){
        submitRequester.sendReq("submit", extParams, haloEngine,callback);
    }

    public Context getContext() {
        return context;
    }

    public BaseRequester getRenderRequester() {
        return renderRequester;
    }

    public BaseRequester getAsyncRequester() {
        return asyncRequester;
    }

    public BaseRequester getSubmitRequester() {
        return submitRequester;
    }
}
