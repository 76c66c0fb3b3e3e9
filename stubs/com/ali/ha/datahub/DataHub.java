// Stand-in for the outside class DataHub (com.ali.ha.datahub, not served): the members that the app calls, with plain default answers.
package com.ali.ha.datahub;

public class DataHub {
    public DataHub() {
    }

    private static DataHub sharedInstance;

    public static DataHub getInstance() {
        synchronized (DataHub.class) {
            if (sharedInstance == null) {
                sharedInstance = new DataHub();
            }
            return sharedInstance;
        }
    }

    public void publish(String a0, Object a1) {
    }
}
