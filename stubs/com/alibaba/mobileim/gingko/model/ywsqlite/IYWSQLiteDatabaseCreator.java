// Stand-in for the IM SDK interface IYWSQLiteDatabaseCreator (com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreator): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.ywsqlite;

public interface IYWSQLiteDatabaseCreator {
}
