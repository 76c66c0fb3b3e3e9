/*
 * Dismisses the owning album popup when its cancel label is tapped, reading the window from the
 * owner at click time.
 */
package app.popup2;

import android.view.View;

/**
 * 拍照/相册弹层的取消按钮监听
 */
public final class AlbumCancelClickListener implements View.OnClickListener {
    public final AlbumPopupWindow owner;

    public AlbumCancelClickListener(AlbumPopupWindow owner) { this.owner = owner; }



    @Override
    public void onClick(View view) {
        owner.popupWindow.dismiss();
    }
}
