// Stand-in for the outside class DeliverAddressProvider (com.taobao.lifeservice.addrsearch, not served): the members that the app calls, with plain default answers.
package com.taobao.lifeservice.addrsearch;

public class DeliverAddressProvider {
    public DeliverAddressProvider() {
    }

    public static class ArriveAddressInfo {
        public ArriveAddressInfo() {
        }

        public String address;

        public String name;
    }
}
