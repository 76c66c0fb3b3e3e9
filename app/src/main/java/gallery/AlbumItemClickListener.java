package gallery;

import android.widget.AdapterView;

/** Told which album the user picked in the album list popup of the photo picker. */
public interface AlbumItemClickListener extends AdapterView.OnItemClickListener {
}
