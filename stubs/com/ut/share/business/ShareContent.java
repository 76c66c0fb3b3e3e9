// Stand-in for the UT share SDK class ShareContent: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.business;

public class ShareContent {
    public Object businessId;
    public String title;
    public String description;
    public java.util.Map<String, Object> templateParams;
    public Object imageUrl;
    public Object url;
    public Object wwMsgType;
    public boolean disableBackToClient;
}
