// Stand-in for the outside class INetworkDiagnosisCenter (com.network.diagnosis, not served): the members that the app calls, with plain default answers.
package com.network.diagnosis;

import android.content.Context;

public class INetworkDiagnosisCenter {
    public INetworkDiagnosisCenter() {
    }

    public void initialize(Context context) {
    }
}
