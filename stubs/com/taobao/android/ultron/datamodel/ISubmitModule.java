// Stand-in for the Ultron data-model SDK interface ISubmitModule: only what the app calls.
package com.taobao.android.ultron.datamodel;

public interface ISubmitModule {
}
