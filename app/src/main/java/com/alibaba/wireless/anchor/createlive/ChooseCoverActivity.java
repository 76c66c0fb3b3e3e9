package com.alibaba.wireless.anchor.createlive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.anchor.util.PhotoUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

/**
 * The live cover picker of the live creation page: shows the current cover; one button keeps it
 * (handed back with "chose_history_cover" true), the other picks a photo from the album, uploads it
 * and hands back its address ("cover_url").
 */
public class ChooseCoverActivity extends AlibabaBaseLibActivity {

    private static final String KEY_COVER = "cover_url";
    private static final String KEY_FROM = "from";
    private static final int PHOTO_RC = 1;

    public static void startForResult(Activity activity, int requestCode, String coverUrl, String from) {
        Intent intent = new Intent(activity, ChooseCoverActivity.class);
        intent.putExtra(KEY_COVER, coverUrl);
        intent.putExtra(KEY_FROM, from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(this);
        content.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        Button keep = new Button(this);
        keep.setText("使用当前封面");
        content.addView(keep);
        Button album = new Button(this);
        album.setText("从相册选择");
        content.addView(album);
        setContentView(content);
        final String oldCover = getIntent().getStringExtra(KEY_COVER);
        if (TextUtils.isEmpty(oldCover)) {
            keep.setVisibility(View.GONE);
        } else {
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(cover, oldCover);
            keep.setOnClickListener(v -> handBack(oldCover, true));
        }
        album.setOnClickListener(v -> PhotoUtil.toPhoto(this, PHOTO_RC));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PHOTO_RC || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri picked = data.getData();
        AliThreadPool.runInBackground(() -> {
            final String url = PhotoUtil.uploadPhoto(this, picked, "https://images.shop.example/album/ajax/image_upload_phone.json");
            Handler_.getInstance().post(() -> {
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast("封面上传失败");
                } else {
                    handBack(url, false);
                }
            });
        });
    }

    private void handBack(String coverUrl, boolean history) {
        Intent result = new Intent();
        result.putExtra(KEY_COVER, coverUrl);
        result.putExtra("chose_history_cover", history);
        setResult(RESULT_OK, result);
        finish();
    }
}
