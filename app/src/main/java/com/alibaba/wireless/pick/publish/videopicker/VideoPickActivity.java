/*
 * Lets the user pick a video, either from cloud history or from the device, and hands the choice
 * back to its caller through setResult. The mode comes from an intent extra and goes to
 * VideoPickerVM, which builds the list. Bus events decide what happens next. A tap on an entry
 * item starts recording or opens another instance of this screen in local mode, and a tap on a
 * history video previews it. Check taps update the selection, and the next button returns the
 * checked item. Results from recording or from the nested local picker are passed on to this
 * screen's caller.
 */
package com.alibaba.wireless.pick.publish.videopicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseActivity;
import com.alibaba.wireless.pick.publish.videopicker.item.VideoItemVM;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoPickActivity extends ABaseActivity<VideoPickerVM> {
    private static final String TAG = "VideoPickActivity";
    /**
     * Mode values passed in the video_picker_mode extra; a missing extra means cloud mode.
     */
    public static final int PICK_FROM_CLOUD = 0;
    public static final int PICK_FROM_LOCAL = 1;
    private static final int REQ_VIDEO = 12288;
    private static final int REQ_LOCAL_VIDEO = 12289;
    private static final String VIDEO_PICKER_MODE = "video_picker_mode";

    private int videoPickType;

    private AlibabaTitleBarView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createViewModel passes this field to VideoPickerVM, so it is read before super.onCreate
        // runs.
        videoPickType = getIntent().getIntExtra(VIDEO_PICKER_MODE, PICK_FROM_CLOUD);
        super.onCreate(savedInstanceState);
        mTitleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        mTitleView.setTitle("选择视频");
        IVideo iVideo = (IVideo) ApplicationBundleContext.getInstance().getService(IVideo.class);
        // Without the IVideo service, takeVideo does nothing; here an intent with a fixed action
        // is fired in that case.
        if(iVideo == null){
            startActivity(new Intent("android.alibaba.action.fakeactivator"));
        }
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_new_video_picker;
    }

    @Override
    protected VideoPickerVM createViewModel() {
        return new VideoPickerVM(videoPickType);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        Object o = event.getListAdapter().getItemData();
        if (o instanceof VideoItemVM) {
            VideoItemVM vm = (VideoItemVM) o;
            // These view types are set by VideoPickerVM.item2ItemVM: 2 for the local entry, 1 for
            // the record entry, 0 for a history video.
            switch (vm.itemViewType){
                case 2:
                    //打开本地视频列表
                    UTLog.pageButtonClick("postmoment_video_native");
                    openLocalVideoList();
                    break;
                case 1:
                    //录制
                    UTLog.pageButtonClick("postmoment_video_shoot");
                    takeVideo();
                    break;
                default:
                    //预览视频
                    if (vm.getData() != null) {
                        UTLog.pageButtonClick("postmoment_video_history");
                        preview(vm.getData().getPath());
                    }
                    break;

            }

        }
    }

    private void takeVideo(){
        IVideo iVideo = (IVideo) ApplicationBundleContext.getInstance().getService(IVideo.class);
        if(iVideo != null){
            // The recorded result comes back through onActivityResult with REQ_VIDEO.
            iVideo.startTaopaiVideoPick(this, REQ_VIDEO, false, false, 10);
        }
    }

    private void openLocalVideoList(){
        // Starts a second instance of this screen in local mode instead of a separate screen.
        Intent intent = new Intent(this, VideoPickActivity.class);
        intent.putExtra("video_picker_mode", 1);
        intent.putExtra(VIDEO_PICKER_MODE, PICK_FROM_LOCAL);
        // The chosen video comes back through onActivityResult with REQ_LOCAL_VIDEO.
        startActivityForResult(intent, REQ_LOCAL_VIDEO);
    }

    private void preview(String uri){
        // A null or empty path ends here without opening anything.
        if(!TextUtils.isEmpty(uri)){
            Intent previewIntent = new Intent("android.alibaba.action.videoplay");
            // setPackage keeps the play intent from resolving to an activity in another app.
            previewIntent.setPackage(getPackageName());
            previewIntent.putExtra("videoUrl", uri);
            startActivity(previewIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        // The event names are matched exactly; any other click event is ignored.
        if("$onNextClick".equals(event.getEvent())){
            onNextClick(event);
        }else if("$onItemCheckClick".equals(event.getEvent())){
            onItemCheckClick(event);
        }
    }

    private void onNextClick(ClickEvent event){
        Intent intent = new Intent();
        // getCheckedItem returns the item at the checked index in the view model's list. The
        // result carries the path, an empty title and the duration, and the screen stays open when
        // that item has no data.
        VideoItemData data = getViewModel().getCheckedItem().getData();
        if(data != null){
            intent.putExtra("filePath", data.getPath());
            intent.putExtra("title","");
            intent.putExtra("duration",data.getDuration());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private void onItemCheckClick(ClickEvent event){
        if(event.getItemData() instanceof VideoItemVM){
            VideoItemVM data  =(VideoItemVM)event.getItemData();
            // setCheckedItem toggles the selection, so a second tap on the same item clears it.
            getViewModel().setCheckedItem(data);
        }
    }

    @Override
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()){
            case REFRESH:
                getViewModel().refresh();
                break;
            case LOAD_MORE:
                // Only cloud mode asks for another page. Local mode tells the refresh widget there
                // is no more data, so its list never grows past the first load.
                if(videoPickType == PICK_FROM_CLOUD){
                    getViewModel().loadMore();
                }else{
                    getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After recording, the screen closes even when the result was not OK. A cancelled local
        // pick instead leaves this screen open so the user can choose again.
        if(requestCode == REQ_VIDEO){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK, data);
            }
            finish();
        }else if(requestCode == REQ_LOCAL_VIDEO && resultCode == RESULT_OK){
            // A video chosen in the local list is passed on to this picker's caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
