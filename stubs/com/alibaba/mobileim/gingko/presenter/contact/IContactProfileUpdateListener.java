// Stand-in for the IM SDK interface IContactProfileUpdateListener (com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener): told when a contact's profile changes.
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IContactProfileUpdateListener {
    void onProfileUpdate(String userId, String appKey);

    void onActivityResult(int requestCode, int resultCode, android.content.Intent data);

    void setImageBitmap(android.graphics.Bitmap bitmap);

    void setImagePath(String path);

    void setServerPath(String path);

    boolean onKeyDown(int keyCode, android.view.KeyEvent event);
}
