// Stand-in for the Taopai short-video SDK enum com.taobao.taopai.business.session.SubMission: which part of the
// short-video flow a session serves (the session client switches over it).
package com.taobao.taopai.business.session;

public enum SubMission {
    RECORE,
    CLIPLOCAL,
    VIDEOEDIT,
    VIDEOMERGE,
    IMAGEEDIT,
    IMAGEMERGE,
    PUBLISH,
    IMPORT
}
