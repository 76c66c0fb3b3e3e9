// Stand-in for the IM SDK interface IXExpressionPkgKit (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit): ixexpression pkg kit: the members the app calls.
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPkgKit {
    default void syncPackage(Object p0, com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg p1) {
    }

    default boolean getMainAccount(String p0) {
        return false;
    }

    default boolean isSupportJdyClient() {
        return false;
    }

    default <T> T getAllExpressionPkgs(android.content.Context p0, Object p1, Object p2) {
        return null;
    }

    default <T> T getExpressionPreViewPopView(android.content.Context p0) {
        return null;
    }

    default boolean transferExpression(Object p0) {
        return false;
    }

    default boolean getIsRoamSyncSuccess(String p0) {
        return false;
    }

    default boolean getRoamOpen(String p0) {
        return false;
    }

    default <T> T syncServer(Object p0, Object p1) {
        return null;
    }

    default <T> T syncRoamDir(Object p0, Object p1) {
        return null;
    }

    default android.content.Intent getCustomExpressionManageActivityIntent(Object p0, Object p1, long p2) {
        return null;
    }

    default android.content.Intent getExpressionPkgStoreActivityIntent(android.content.Context p0) {
        return null;
    }

    /** Adds the image of an image message to the account's custom expressions; with no expression store the callback gets the error. */
    default void saveCustomExpressions(android.content.Context context, Object account, com.alibaba.mobileim.conversation.YWMessage message,
                                       com.alibaba.mobileim.channel.event.IWxCallback callback) {
        if (callback != null) {
            callback.onError(-1, "custom expressions unavailable");
        }
    }

    default android.content.Intent getExpressionPkgManagerActivityIntent(android.content.Context p0) {
        return null;
    }
}
