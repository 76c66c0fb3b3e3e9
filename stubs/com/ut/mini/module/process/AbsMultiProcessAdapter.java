// Stand-in for the UT tracking SDK class AbsMultiProcessAdapter (com.ut.mini.module.process, not served): the base
// of the adapter through which UT works across processes; the tree's MultiProcessManager holds one, and the app
// calls none of its members.
package com.ut.mini.module.process;

public abstract class AbsMultiProcessAdapter {
}
