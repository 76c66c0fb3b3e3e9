// Stand-in for the outside class Http3DetectRequest (net.conn, not served): the members that the app calls, with plain default answers.
package net.conn;

public class Http3DetectRequest {
    public Http3DetectRequest() {
    }
}
