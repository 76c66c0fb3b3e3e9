// Stand-in for the account-login SDK (com.ali.user.mobile) class ProtocolModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register;

public class ProtocolModel {

    public String protocolTitle;

    // protocol name -> its page address
    public java.util.Map<String, String> protocolItems;

    // colour resource id of the protocol names; 0 or less leaves them uncoloured
    public int protocolItemColor;
}
