// Stand-in for the class com.taobao.avplayer.DWFileUploadAdapter of the video player SDK (DW player, com.taobao.avplayer): the default
// file-upload adapter that TBDWInstance sets. No upload service is here: it keeps IDWFileUploadAdapter's answer (nothing uploaded).
package com.taobao.avplayer;

public class DWFileUploadAdapter extends com.taobao.avplayer.common.IDWFileUploadAdapter {
}
