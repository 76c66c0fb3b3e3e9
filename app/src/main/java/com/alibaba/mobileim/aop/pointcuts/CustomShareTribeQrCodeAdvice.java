// Stand-in for the IM SDK interface CustomShareTribeQrCodeAdvice (com.alibaba.mobileim.aop.pointcuts.CustomShareTribeQrCodeAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts;

public interface CustomShareTribeQrCodeAdvice {
    /** True when the advice shared the tribe's QR link itself, so the kit does not. */
    boolean onClickShare(com.alibaba.mobileim.utility.UserContext userContext, String qrLink);
}
