// Stand-in for the DAI on-device computing SDK class CepTriggerPattern: only what the app calls.
package com.tmall.android.dai.trigger.protocol.cep.pattern;

public class CepTriggerPattern {
}
