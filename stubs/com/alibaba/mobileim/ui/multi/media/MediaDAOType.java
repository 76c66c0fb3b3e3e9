// Stand-in for the IM SDK enum MediaDAOType (com.alibaba.mobileim.ui.multi.media.MediaDAOType): only the members that the app calls.
package com.alibaba.mobileim.ui.multi.media;

public enum MediaDAOType {
    ;
}
