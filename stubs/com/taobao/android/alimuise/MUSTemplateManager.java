// Stand-in for the outside class MUSTemplateManager (com.taobao.android.alimuise, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimuise;

public class MUSTemplateManager {
    public MUSTemplateManager() {
    }

    public static MUSTemplateManager getInstance() {
        return new MUSTemplateManager();
    }
}
