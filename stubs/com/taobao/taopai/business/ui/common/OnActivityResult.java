// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.ui.common.OnActivityResult: a host
// activity that takes the results its response fragments forward to it.
package com.taobao.taopai.business.ui.common;

public interface OnActivityResult {
    void onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
