// Stand-in for the IM SDK class YWSQLiteDatabaseCreatorFactory (com.alibaba.mobileim.gingko.model.ywsqlite.YWSQLiteDatabaseCreatorFactory): holds the database creator that WXProvider opens the IM databases with (WXProvider installs its default one when none is set), as the tree's olddb twin of it does.
package com.alibaba.mobileim.gingko.model.ywsqlite;

public class YWSQLiteDatabaseCreatorFactory {
    private static final YWSQLiteDatabaseCreatorFactory instance = new YWSQLiteDatabaseCreatorFactory();
    private IYWSQLiteDatabaseCreator creator;

    public static YWSQLiteDatabaseCreatorFactory getInstance() {
        return instance;
    }

    public void setYWSQLiteDatabaseCreator(IYWSQLiteDatabaseCreator creator) {
        this.creator = creator;
    }

    public IYWSQLiteDatabaseCreator getYWSQLiteDatabaseCreator() {
        return creator;
    }
}
