/*
 * Shows a chat's images and videos in a horizontal pager, built from a JSON string in the
 * launching intent's extras. onCreate inflates the layout and then calls initView and initData.
 * That order is required because initData fills the adapter and pager that initView creates. Each
 * page change refreshes the sender title bar and shows a toast if the item is flagged expired.
 * Long-press menu actions come back through the adapter's listener. Saving requests a permission,
 * fetches a local copy through the resource cache when needed, and copies the file into the media
 * store. Locating in chat returns the message id as the activity result.
 */
package com.alibaba.wireless.cbumessage.widget.chat.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cbumessage.widget.chat.media.bean.MediaDataSource;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.bitmap.CircleBitmapProcessor;
import app.permission.PermissionRequester;
import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页面
 */
public class MediaPreviewActivity extends FragmentActivity implements ImageDetailAdapter.OnItemLongClickMenuListener {
    /**
     * When InstrumentAPI.support reports that this field handles a method's key, that method
     * passes its arguments to surgeon$dispatch and returns without running its own body; each
     * anonymous class below holds its own such field.
     */
    private static transient ISurgeon $surgeonFlag;

    ViewPager2 viewPager;
    ImageDetailAdapter adapter;

    private View titleBar;
    private TUrlImageView senderAvatarView;
    private TextView senderNickView;
    private TextView sendTimeView;
    /**
     * Used only by copyMediaToGallery to run the file copy as a BaseRunnable; toasts from that
     * work are posted through UIHandler.
     */
    private final Scheduler scheduler = new DefalutScheduler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview_layout);
        initView();
        initData();
    }

    private void initData() {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return;
        }
        // Precondition: the intent must carry extras with a "mediaInfo" JSON string holding a
        // "dataSource" array; "showUniqueId" is optional and only chooses the first page shown.
        Bundle bundle = getIntent().getExtras();
        JSONObject jsonObject = JSON.parseObject(bundle.getString("mediaInfo"));
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        JSONArray dataSourceJsonArray = jsonObject.getJSONArray("dataSource");
        String scrollTargetMessageId = jsonObject.getString("showUniqueId");
        // fastjson binds each array element to MediaDataSource, and each is converted one-to-one,
        // so pager order matches the JSON order.
        List<MediaDataSource> mediaDataSources = dataSourceJsonArray.toJavaList(MediaDataSource.class);
        for (MediaDataSource mediaDataSource : mediaDataSources) {
            ImageItem imageItem = ImageItemConvertUtil.convert(mediaDataSource);
            imageItems.add(imageItem);
        }
        // The adapter is filled before scrolling, so the pager already has the item count when
        // scrollToTargetItem picks an index.
        adapter.setMessageVOList(imageItems);
        adapter.notifyDataSetChanged();
        scrollToTargetItem(imageItems, scrollTargetMessageId);
    }

    private void initView() {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        adapter = new ImageDetailAdapter(this);
        // The activity is the long-press listener, so the adapter's menu calls onSaveMedia and
        // onLocateInChat below.
        adapter.setOnItemLongClickMenuListener(this);
        viewPager.setAdapter(adapter);
        titleBar = findViewById(R.id.rl_title_bar);
        senderAvatarView = findViewById(R.id.iv_sender_avatar);
        senderNickView = findViewById(R.id.tv_sender_nick);
        sendTimeView = findViewById(R.id.tv_send_time);

        PhenixOptions phenixOptions = new PhenixOptions();
        // The circle processor is set once on the avatar view, so every later setImageUrl in
        // updateTitleBar is cropped the same way.
        phenixOptions.bitmapProcessors(new CircleBitmapProcessor(73.0F, 0xFFFFFFFF));
        senderAvatarView.setPhenixOptions(phenixOptions);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageSelected(int position) {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,position});
                    return;
                }
                updateTitleBar(position);
                checkExpiredMedia(position);
            }
        });
    }

    /**
     * Linear search for the first item whose message id equals the target; an empty target or no
     * match leaves the pager where it is. Example: ids [a, b, c] with target b jumps to index 1
     * without animation.
     */
    private void scrollToTargetItem(List<ImageItem> imageItems, String scrollTargetMessageId) {
        if(InstrumentAPI.support($surgeonFlag,"12")){
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,imageItems,scrollTargetMessageId});
            return;
        }
        if (TextUtils.isEmpty(scrollTargetMessageId)) {
            return;
        }
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem imageItem = imageItems.get(i);
            if (imageItem != null && TextUtils.equals(scrollTargetMessageId, imageItem.getMessageId())) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    private void updateTitleBar(int pos) {
        if(InstrumentAPI.support($surgeonFlag,"3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,pos});
            return;
        }
        List<ImageItem> imageItems = adapter.getMessageVOList();
        // Positions outside the list, such as -1, or 3 for a three-item list, are ignored.
        if (imageItems == null || (pos < 0 || pos >= imageItems.size())) {
            return;
        }
        ImageItem imageItem = imageItems.get(pos);
        if (imageItem == null) {
            return;
        }
        // Each of these ext values must be a String or null; any other type fails the cast.
        String senderAvatarUrl = (String) imageItem.getExt().get("senderAvatar");
        String senderNick = (String) imageItem.getExt().get("senderName");
        String sendTime = (String) imageItem.getExt().get("sendTime");

        // An empty avatar url keeps the previous page's avatar, while an empty nick or time is
        // cleared to empty text.
        if (!TextUtils.isEmpty(senderAvatarUrl)) {
            senderAvatarView.setImageUrl(senderAvatarUrl);
        }
        senderNickView.setText(TextUtils.isEmpty(senderNick) ? "" : senderNick);
        sendTimeView.setText(TextUtils.isEmpty(sendTime) ? "" : sendTime);
    }

    private void checkExpiredMedia(int pos) {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,pos});
            return;
        }
        List<ImageItem> imageItems = adapter.getMessageVOList();
        if (imageItems == null || (pos < 0 || pos >= imageItems.size())) {
            return;
        }
        ImageItem imageItem = imageItems.get(pos);
        if (imageItem == null) {
            return;
        }
        // Only a Boolean TRUE counts as expired; a missing key, false, or the string "true" shows
        // no toast.
        Object isExpired = imageItem.getExt().get("isExpired");
        if(Boolean.TRUE.equals(isExpired)){
            // Type 1 is handled as video here and in the save path; every other type is handled as
            // an image.
            if(imageItem.getType() == 1){
                TBToast.makeText(this,"视频已过期，无法查看",1L).show();
            }else{
                TBToast.makeText(this,"图片已过期，无法查看",1L).show();
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; clicks from any view other than rl_back_btn
     * are ignored.
     */
    public void onTitleBarClick(View v) {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,v});
            return;
        }
        if (v.getId() == R.id.rl_back_btn) {
            finish();
        }
    }

    @Override
    public void onSaveMedia(ImageItem imageItem) {
        if(InstrumentAPI.support($surgeonFlag,"7")){
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,imageItem});
            return;
        }
        if(imageItem == null){
            return ;
        }
        String[] permissions = null;

        // Android 13 起按媒体类型申请读取权限
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU){
            // Below API 33 a single write permission is requested, whatever the media type.
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }else{
            if(imageItem.getType() == 1){
                permissions = new String[]{"android.permission.READ_MEDIA_VIDEO"};
            }else{
                permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
            }
        }
        // The save runs only from onGranted; on denial a toast is shown and nothing is downloaded
        // or copied.
        PermissionRequester.request(this,permissions)
                .setRationale("当您保存到相册时可能需要系统授权存储权限")
                .onGranted(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if(InstrumentAPI.support($surgeonFlag,"1")){
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }
                        doSaveMedia(imageItem);
                    }
                })
                .onDenied(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if(InstrumentAPI.support($surgeonFlag,"1")){
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }

                        TBToast.makeText(MediaPreviewActivity.this,"未授权存储权限，无法保存",1L).show();
                    }
                })
                .execute();
    }

    @Override
    public void onLocateInChat(ImageItem imageItem) {
        if(InstrumentAPI.support($surgeonFlag,"11")){
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this,imageItem});
            return;
        }
        // Always finishes with RESULT_OK; messageId is added only when the item and its id are
        // non-null, so the caller may get an intent with no extra.
        Intent intent = new Intent();
        if(imageItem != null && imageItem.getMessageId() != null){
            intent.putExtra("messageId",imageItem.getMessageId());
        }
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void doSaveMedia(ImageItem imageItem){
        if(InstrumentAPI.support($surgeonFlag,"8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,imageItem});
            return;
        }
        String downloadUrl;
        // The video path is used only when type is 1 and the object is a VideoItem of that
        // package; otherwise, even for type 1, the image path is saved.
        if(imageItem.getType() == 1 && imageItem instanceof com.taobao.message.uikit.media.query.bean.VideoItem){
            downloadUrl = ((com.taobao.message.uikit.media.query.bean.VideoItem) imageItem).getVideoPath();
        }else{
            downloadUrl = imageItem.getImagePath();
        }
        if(TextUtils.isEmpty(downloadUrl)){
            // 兜底
            showSaveFailTip();
            return ;
        }
        // Remote urls, and local paths that are not existing files, go through the resource cache
        // to get a local copy; an existing local file is copied directly.
        if (URLUtil.isNetworkUrl(downloadUrl) || !FileUtils.exists(downloadUrl)) {
            // Kept so the callback can confirm that the result belongs to this request.
            final String originalPath = downloadUrl;
            ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "photo", downloadUrl, new ResourceCacheHelper.CacheListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onGetFinished(@NonNull String remotePath, @Nullable String localPath) {
                    if(InstrumentAPI.support($surgeonFlag,"1")){
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,remotePath,localPath});
                        return;
                    }
                    // Saves only when the returned remotePath matches the requested one and a
                    // local path came back; otherwise the failure toast is shown.
                    if(TextUtils.equals(originalPath,remotePath) && !TextUtils.isEmpty(localPath)){
                        copyMediaToGallery(localPath, imageItem.getType());
                    }else{
                        showSaveFailTip();
                    }
                }
            });
        } else {
            copyMediaToGallery(downloadUrl, imageItem.getType());
        }
    }

    private void copyMediaToGallery(String localFile,int type){
        if(InstrumentAPI.support($surgeonFlag,"9")){
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this,localFile,type});
            return;
        }
        scheduler.run(new BaseRunnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void execute() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                // Aborts with the failure toast when FileUtil reports no save directory.
                if (TextUtils.isEmpty(FileUtil.getSaveDirPath())) {
                    showSaveFailTip();
                    return;
                }
                Uri collection;
                String contentType;
                String dirName;
                if (type == 1) {
                    collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    contentType = "video/mp4";
                    dirName = Environment.DIRECTORY_MOVIES;
                } else {
                    // 默认按照 图片处理
                    collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the header, so no bitmap is allocated;
                    // ImageUtil derives the subtype from the decoded options to form
                    // image/<subtype>.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localFile, options);
                    contentType = "image/" + ImageUtil.getMimeType(options);
                    dirName = Environment.DIRECTORY_PICTURES;
                }
                // The suffix is the text after the slash: "video/mp4" gives "mp4".
                String suffix = contentType.substring(contentType.indexOf('/')+1);
                String saveFile = FileUtil.copyFile(localFile, collection, suffix, contentType, dirName);
                // An empty return from copyFile is treated as a failed copy.
                if(TextUtils.isEmpty(saveFile)){
                    showSaveFailTip();
                }else{
                    // Requests a media scan of the saved file so it appears in the gallery, then
                    // shows the success toast on the UI thread.
                    Intent intent_refresh = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent_refresh.setData(Uri.fromFile(new File(saveFile)));
                    IntentPackageAdapter.sendBroadcast(MediaPreviewActivity.this, intent_refresh);
                    UIHandler.post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            if(InstrumentAPI.support($surgeonFlag,"1")){
                                $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                                return;
                            }
                            TBToast.makeText(MediaPreviewActivity.this,"保存成功",1L).show();
                        }
                    });

                }
            }
        });
    }

    private void showSaveFailTip(){
        if(InstrumentAPI.support($surgeonFlag,"10")){
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
            return;
        }
        // Posting through UIHandler lets this be called from the cache callback or the scheduler's
        // runnable as well as from the main thread.
        UIHandler.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                TBToast.makeText(MediaPreviewActivity.this,"保存失败",1L).show();
            }
        });

    }
}
