/*
 * Shows a drop-down list of albums inside a popup and feeds it from a cursor loader only while the
 * popup is open. showAsDropDown starts the AlbumLoaderHelper with this object as its callback and
 * then shows the window. The helper reports back through onLoadFinished and onLoaderReset, which
 * swap the cursor in the shared AlbumAdapter. Dismissing the popup, by any route, destroys the
 * helper first and then forwards the event to the caller's listener.
 */
package com.taobao.taopai.business.image.album.view;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.album.adapter.AlbumAdapter;
import com.taobao.taopai.business.image.album.loader.AlbumLoaderHelper;

/**
 * 相册弹窗
 */

public class AlbumPopupWindow implements AlbumLoaderHelper.LoaderCallback {

    private PopupWindow mPopupWindow;
    private View mContentView;
    private ListView mListView;
    /**
     * Caller-supplied listener, read only when the popup dismisses, so it can be set before or
     * after showing.
     */
    private PopupWindow.OnDismissListener mOnDismissListener;

    private AlbumAdapter mAlbumAdapter;
    private AlbumLoaderHelper mAlbumLoaderHelper;

    public AlbumPopupWindow(FragmentActivity activity){
        mPopupWindow = new AnimationPopupWindow(activity);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.taopai_album_popup_window, null);
        mPopupWindow.setContentView(mContentView);

        mListView = (ListView) mContentView.findViewById(R.id.list);
        // The adapter starts with no cursor and stays empty until the loader delivers one.
        mAlbumAdapter = new AlbumAdapter(activity, null, false);
        mListView.setAdapter(mAlbumAdapter);
        mAlbumLoaderHelper = new AlbumLoaderHelper(activity);

        // A background drawable is set together with outside-touchable and focusable, so a touch
        // outside the window or the back key can dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(255));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The loader is torn down on every dismissal, so each later showAsDropDown call
                // starts a new load.
                mAlbumLoaderHelper.destory();
                if(mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        mOnDismissListener = onDismissListener;
    }

    public void setHeight(int height){
        mPopupWindow.setHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void showAsDropDown(View view){
        // Loading starts before the window is shown, so results fill the list whenever they
        // arrive.
        mAlbumLoaderHelper.start(this);
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    public void dismiss(){
        mPopupWindow.dismiss();
    }

    @Override
    public void onLoadFinished(Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset() {
        // Dropping the cursor on reset leaves the list empty rather than pointing at data the
        // loader no longer holds.
        mAlbumAdapter.swapCursor(null);
    }

    public AlbumAdapter getAdapter(){
        return mAlbumAdapter;
    }
}
