package gallery;

import android.widget.PopupWindow;

/** Told when the album list popup of the photo picker closes. */
public interface AlbumDismissListener extends PopupWindow.OnDismissListener {
}
