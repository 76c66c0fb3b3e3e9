// Stand-in for the outside class a_2 (com.taobao.pexode.mimetype, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.mimetype;

public class a_2 {
    public a_2() {
    }

    public static MimeType d;
}
