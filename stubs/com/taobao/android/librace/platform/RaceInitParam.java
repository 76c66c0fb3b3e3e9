// Stand-in for the outside class RaceInitParam (com.taobao.android.librace.platform, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace.platform;

public class RaceInitParam {
    public RaceInitParam() {
    }

    public CharSequence bizLine;

    public CharSequence bizScene;

    public Object toScreen;

    public Object withContext;
}
