/*
 * Hooks into the UT tracking pipeline as a plugin that watches event ids 2001 and 2101. When UT
 * collection is enabled, it passes each event's page name, id and three arguments to
 * ProtoDB.pageAndClickEvent on the shared handler thread.
 */
package com.ali.edgecomputing;

import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

class TubeUTPlugin extends UTPlugin {
    public TubeUTPlugin() {
    }

    @Override
    public int[] getAttentionEventIds() {
        return new int[]{2001, 2101};
    }

    @Override
    public Map<String, String> onEventDispatch(final String aPageName, final int aEventID,
                                               final String aArg1, final String aArg2, final String aArg3,
                                               Map<String, String> aPluginLogMap) {
        if(DataCollector.UT_FETCH_OPEN == false) {
            return null;
        }

        // The work is posted so the dispatching thread does not wait on ProtoDB, and exceptions
        // thrown there are printed, not rethrown.
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ProtoDB.instance().pageAndClickEvent(aPageName, String.valueOf(aEventID), aArg1, aArg2, aArg3);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } // run()
        });
        return null;
    }
}
