// Stand-in for the outside class IAURAExtension (com.alibaba.android.aura.service, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.aura.service;

public class IAURAExtension {
    public IAURAExtension() {
    }
}
