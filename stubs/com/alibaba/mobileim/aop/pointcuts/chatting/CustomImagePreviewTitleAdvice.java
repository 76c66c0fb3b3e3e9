// Stand-in for the IM SDK interface CustomImagePreviewTitleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomImagePreviewTitleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomImagePreviewTitleAdvice {
    java.util.List<String> getMenuList(java.util.List<String> p0, com.alibaba.mobileim.contact.IYWContact p1, com.alibaba.mobileim.conversation.YWMessage p2);

    boolean onItemClick(com.alibaba.mobileim.contact.IYWContact p0, com.alibaba.mobileim.conversation.YWMessage p1, String p2);

    String getImageSavePath(androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWMessage message);

    boolean onImagePreviewTitleButtonClick(androidx.fragment.app.Fragment fragment,android.graphics.drawable.Drawable rotatedBitmap, com.alibaba.mobileim.conversation.YWMessage ywMessage);
}
