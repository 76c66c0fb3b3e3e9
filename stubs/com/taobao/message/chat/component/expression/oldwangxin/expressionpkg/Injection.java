// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.content.Context;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;

public class Injection {
    public static void provideDownloadUnzipExpressionPkg(Object p0) { }
    public static Object provideGetExpressionPkgDetail(Object p0) { return null; }
    public static Object provideGetExpressionPkgs(Object p0) { return null; }
    public static Object provideUseCaseHandler() { return null; }
    public static UseCase providedDeleteExpressionPkgs(Context p0) { return null; }
    public static Object providedDeleteExpressions(Context p0) { return null; }
    public static Object providedExistExpressions(Context p0) { return null; }
    public static UseCase providedGetAllExpressionPkgs(Context p0) { return null; }
    public static Object providedGetExpressionPkg(Context p0) { return null; }
    public static Object providedGetExpressions(Context p0) { return null; }
    public static Object providedInsertExpressionPkgs(Object p0) { return null; }
    public static Object providedInsertExpressions(Context p0) { return null; }
    public static UseCase providedUpdateExpressionPkgs(Context p0) { return null; }
    public static Object providedUpdateExpressions(Context p0) { return null; }
}
