/*
 * Describes an MTOP call to findMemberByUserId at version 1.0, with the ECODE and session flags
 * off; it declares no request parameters.
 */
package com.alibaba.wireless.workbench.loginstatus.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Request implements IMTOPDataObject {
    private String API_NAME = "com.alibaba.china.member.mtop.MemberReadService4Mtop.findMemberByUserId";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String VERSION = "1.0";
}
