// Stand-in for the DinamicX template-rendering SDK interface IExprRecorderProtocol: only what the app calls.
package com.taobao.android.dinamicx;

public interface IExprRecorderProtocol {
    default void doAfterEvaluateMethodWithResult(com.taobao.android.dinamicx.expression.DXExprNode ast, Object result, com.taobao.android.dinamicx.DXRuntimeContext ctx) { }
    default void doAfterExecuteASTWithEventAndContext(com.taobao.android.dinamicx.expression.DXExprNode ast, Object event, com.taobao.android.dinamicx.DXRuntimeContext ctx) { }
    default void doBeforeEvaluateMethodWithDataOarserAndArgsAndContext(com.taobao.android.dinamicx.expression.DXExprNode ast, com.taobao.android.dinamicx.expression.parser.IDXDataParser dataParser, Object[] args, com.taobao.android.dinamicx.DXRuntimeContext ctx) { }
    default void doBeforeExecuteASTWithEventAndContext(com.taobao.android.dinamicx.expression.DXExprNode ast, Object event, com.taobao.android.dinamicx.DXRuntimeContext ctx) { }
}
