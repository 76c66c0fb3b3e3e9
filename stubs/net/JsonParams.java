// Stand-in for the outside class JsonParams (net, not served): the members that the app calls, with plain default answers.
package net;

public class JsonParams {
    public JsonParams() {
    }

    public static void sendRequest(Object a0, Class a1, Object a2, Object a3) {
    }
}
