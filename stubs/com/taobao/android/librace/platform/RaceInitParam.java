// Stand-in for the outside class RaceInitParam (com.taobao.android.librace.platform, not served): the set-up values of a race engine: its business line and scene, whether it draws to the screen and whether it runs with its algorithm context.
package com.taobao.android.librace.platform;

public class RaceInitParam {
    public RaceInitParam() {
    }

    public String bizLine;

    public String bizScene;

    public boolean toScreen;

    public boolean withContext;
}
