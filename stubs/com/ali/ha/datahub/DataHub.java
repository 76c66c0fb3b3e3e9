// Stand-in for the outside class DataHub (com.ali.ha.datahub, not served): the members that the app calls, with plain default answers.
package com.ali.ha.datahub;

public class DataHub {
    public DataHub() {
    }

    public static DataHub getInstance() {
        return new DataHub();
    }

    public void publish(String a0, Object a1) {
    }
}
