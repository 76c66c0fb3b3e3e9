// Stand-in for the DinamicX template-rendering SDK class PelriToEngineRouter: only what the app calls.
package com.taobao.android.pelrito;

public class PelriToEngineRouter extends com.taobao.android.dinamicx.PelriToEngineRouter {
}
