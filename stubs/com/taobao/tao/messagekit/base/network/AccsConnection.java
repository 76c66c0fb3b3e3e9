// Stand-in for the outside class AccsConnection (com.taobao.tao.messagekit.base.network, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base.network;

public class AccsConnection extends com.taobao.tao.messagekit.base.model.BaseConnection {
    public AccsConnection() {
    }

    public void sendData(DataPackage a0) {
    }

    public static class DataPackage {
        public DataPackage() {
        }

        public String dataId;

        public String host;

        public String serviceId;

        public byte[] getBytes() {
            return null;
        }

        /** The ACCS target the data goes to; none is set here. */
        public String getTarget() {
            return null;
        }
    }
}
