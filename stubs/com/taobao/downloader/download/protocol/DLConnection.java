// Stand-in for the network SDK class com.taobao.downloader.download.protocol.DLConnection: only the members the app calls; no server is reachable here.
// One download connection: opened for a URL under a Config, then read through its status, headers and body stream.
package com.taobao.downloader.download.protocol;

public interface DLConnection {
    void openConnection(java.net.URL url, Config config) throws java.io.IOException;

    void connect() throws java.io.IOException;

    int getStatusCode() throws Exception;

    String getHeaderField(String key);

    DLInputStream getInputStream() throws java.io.IOException;

    void addRequestProperty(String key, String value);

    void disConnect();

    String getErrorMsg();
}
