/*
 * Hosts the file transfer detail screen. It fixes a portrait window with no title, attaches or
 * reuses the detail fragment, and restores the user context, file metadata string and conversation
 * id from saved state or else from the launching intent. The metadata is parsed into a
 * FileTransferMsg stamped with the user's long nick. A FileTransferDetailPresenter is then built
 * from the fragment, the use case handler and the preview URL use case. onResume and onDestroy
 * tell an optional custom service that the page was entered or left, and onDestroy also releases
 * the presenter.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.taobao.message.aop.custom.FileTransferCustomManager;
import com.taobao.message.aop.custom.IFileTransferCustomService;
import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.Injection;
import com.taobao.message.filetransfer.utils.ActivityUtils;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class FileTransferDetailActivity extends AppCompatActivity {

    private String TAG = "FileTransferDetailActivity";

    private FileTransferDetailPresenter mFileTransferDetailPresenter;
    private String fileMetaString;
    private String mConversationId;

    protected UserContext mUserContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Requested before super.onCreate and setContentView, since Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_filetransferdetail_container);


        ActivityUtils.currentPage = "FileTransferDetail";

        // Set up the fragment
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the fragment into
        // contentFrame, so a new one is created only when none is found, which avoids two stacked
        // instances.
        FileTransferDetailFragment fileTransferDetailFragment =
                (FileTransferDetailFragment) supportFragmentManager.findFragmentById(R.id.contentFrame);
        if (fileTransferDetailFragment == null) {
            // Create the fragment
            fileTransferDetailFragment = FileTransferDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), fileTransferDetailFragment, R.id.contentFrame);
        }

        // Saved state takes priority; the intent is read below only for values that are still
        // null.
        if(savedInstanceState != null){
            fileMetaString = savedInstanceState.getString("ACKEY_CONTENT_FILEMETA");
            mConversationId = savedInstanceState.getString("ACKEY_CONVERSATIONID");
        }

        if(savedInstanceState != null){
            mUserContext = savedInstanceState.getParcelable("user_context");
            if(MessageLog.isDebug()) MessageLog.d(TAG,"mUserContext = "+mUserContext);
        }

        if(mUserContext == null){
            mUserContext = getIntent().getParcelableExtra("user_context");
        }

        // The conversation id is read from the intent only together with the metadata, so when the
        // metadata came from saved state the conversation id also stays the saved one, even if
        // that was null.
        if(fileMetaString == null){
            fileMetaString = getIntent().getStringExtra("ACKEY_CONTENT_FILEMETA");
            mConversationId = getIntent().getStringExtra("ACKEY_CONVERSATIONID");
        }

        if(MessageLog.isDebug()) MessageLog.d(TAG,"ACKEY_CONTENT_FILEMETA = "+ fileMetaString);

        // Without metadata nothing can be shown: debug builds throw, other builds close the
        // activity and return before a presenter exists.
        if(fileMetaString == null){
            if(Env.isDebug()){
                throw new IllegalArgumentException("fileMetaString = null");
            }
            finish();
            return;
        }

        FileTransferMsg fileTransferMsg = new FileTransferMsg(fileMetaString);
        int ret = fileTransferMsg.unpackData(fileMetaString);
        // A return of -1 from unpackData marks metadata that could not be parsed, and it throws in
        // every build, unlike the null case above.
        if(ret == -1){
            throw new IllegalArgumentException("illegal fileMetaString : " + fileMetaString);
        }

        // The message carries the user's long nick as its long user id, the value the remote data
        // source uses to build its download map key.
        fileTransferMsg.setLongUserId(mUserContext.getLongNick());



        //建立Presenter与Fragment之间的链接
        mFileTransferDetailPresenter = new FileTransferDetailPresenter(Injection.provideUseCaseHandler(),
                this, fileTransferDetailFragment,Injection.provideGetPreviewUrl(),
                this.mUserContext,
                fileTransferMsg,
                this.mConversationId);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The custom service can be absent, so both lifecycle hooks check for null; leavePage here
        // pairs with enterPage in onResume.
        IFileTransferCustomService customService = FileTransferCustomManager.getInstance().getFileTransferCustomService();
        if(null != customService){
            customService.leavePage(this);
        }

        // The presenter is null when onCreate returned early for missing metadata, hence the
        // check.
        if(mFileTransferDetailPresenter!= null) mFileTransferDetailPresenter.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();
        IFileTransferCustomService customService = FileTransferCustomManager.getInstance().getFileTransferCustomService();
        if(null != customService){
            customService.enterPage(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
