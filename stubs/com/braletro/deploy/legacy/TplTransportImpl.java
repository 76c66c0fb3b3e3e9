// Stand-in for the outside class TplTransportImpl (com.braletro.deploy.legacy, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.legacy;

public class TplTransportImpl {
    public TplTransportImpl() {
    }

    public static java.util.List requestTemplates(Object a0) {
        return null;
    }
}
