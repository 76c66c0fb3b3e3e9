// Stand-in for the outside interface IMegaDesignInvoker (com.taobao.android.megadesign.inject, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megadesign.inject;

public interface IMegaDesignInvoker {

}
