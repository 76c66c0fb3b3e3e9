// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.bizrouter.ITPControllerAdapter, beside the
// tree's controllers that implement it (TPControllerGraph, TPControllerList): the page-flow controller of a shooting or
// editing workflow, written from those implementations. It holds the workflow's params, goes on to the next page of
// the flow (next) or to a given page (nextTo), pops the flow, and hands activity results to its callback.
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;

public interface ITPControllerAdapter {

    boolean isDestroyed();

    void destroySelf();

    void initParams(Intent intent);

    void updateParams(TaopaiParams params);

    TaopaiParams getParams();

    void update(Activity activity);

    boolean hasScene();

    String getEntranceInternal(Activity activity, String scene);

    void nextTo(String url, Bundle bundle);

    void nextTo(String url, Bundle bundle, String branch);

    void nextTo(String url, Bundle bundle, int[] flags);

    void nextTo(Fragment fragment, String url, Bundle bundle, int requestCode);

    void nextTo(Fragment fragment, String url, Bundle bundle, int requestCode, String branch);

    void nextTo(String url, Bundle bundle, int requestCode);

    void nextTo(String url, Bundle bundle, int requestCode, String branch);

    void popAll(Intent intent);

    boolean next(Bundle bundle);

    boolean next(Bundle bundle, String branch);

    boolean next(Bundle bundle, String branch, int requestCode);

    boolean next(Bundle bundle, String branch, int requestCode, Fragment fragment);

    IControllerCallback getControllerCallback();

    boolean isEntranceActivity(Activity activity);

    boolean isGrapStructure();
}
