// Stand-in for the IM SDK class YWSQLiteDatabaseCreatorFactory (com.alibaba.mobileim.gingko.model.ywsqlite.YWSQLiteDatabaseCreatorFactory): makes the parts of an IM plugin; no plugin is loaded here (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.ywsqlite;

public class YWSQLiteDatabaseCreatorFactory {
    private static com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreator instance;

    public static com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreator getInstance() {
        return instance;
    }
}
