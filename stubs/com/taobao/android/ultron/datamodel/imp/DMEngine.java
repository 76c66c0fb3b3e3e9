// Stand-in for the Ultron data-model SDK class DMEngine: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class DMEngine {
}
