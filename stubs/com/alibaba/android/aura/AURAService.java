// Stand-in for the AURA framework class com.alibaba.android.aura.AURAService: the base of the services a plugin center registers by
// name; the app calls no member of it.
package com.alibaba.android.aura;

public class AURAService {
}
