// Stand-in for the DAI on-device computing SDK class CepTriggerProtocol: only what the app calls.
package com.tmall.android.dai.trigger.protocol.cep;

public class CepTriggerProtocol {
    public CepTriggerProtocol(String arg0, com.tmall.android.dai.trigger.protocol.cep.pattern.CepTriggerPattern arg1, Object arg2, String arg3) { }
    public CepTriggerProtocol() { }
}
