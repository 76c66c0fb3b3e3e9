// Stand-in for the outside class TplTransportImpl (com.braletro.deploy.legacy, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.legacy;

import co.nstant.in.cbor.model.Map;

public class TplTransportImpl {
    public TplTransportImpl() {
    }

    public static <T> T requestTemplates(Map a0) {
        return null;
    }
}
