// Stand-in for the Agoo push SDK class NotifManager: the ACCS service id of an Agoo service
// name.
package org.android.agoo.control;

import android.content.Context;

public class NotifManager {

    public static String getServiceId(Context context, String name) {
        return name;
    }
}
