// Stand-in for the account-login SDK (com.ali.user.mobile) class LoadImageTask: loads the avatar of one saved account (the parameter is its index in the account list) into the view; no image service here, so it loads nothing and the view keeps its placeholder.
package com.ali.user.mobile.login.ui.helper;

public class LoadImageTask extends android.os.AsyncTask<java.lang.Integer, java.lang.Void, android.graphics.Bitmap> {

    private final com.ali.user.mobile.ui.widget.CircleImageView mImageView;

    public LoadImageTask(com.ali.user.mobile.ui.widget.CircleImageView p0, java.util.List p1) {
        mImageView = p0;
    }

    @Override
    protected android.graphics.Bitmap doInBackground(java.lang.Integer... params) {
        return null;
    }

    @Override
    protected void onPostExecute(android.graphics.Bitmap bmp) {
        if (bmp != null && mImageView != null) {
            mImageView.setImageBitmap(bmp);
        }
    }
}
