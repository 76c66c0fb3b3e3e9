// Stand-in for the DinamicX template-rendering SDK interface IExprRecorderProtocol: only what the app calls.
package com.taobao.android.dinamicx;

public interface IExprRecorderProtocol {
}
