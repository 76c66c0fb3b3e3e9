/*
 * Builds the long-press menu for one chat message and runs whichever entry the user taps. The
 * constructor picks a LongClickTypeConfig from the message's sub type. That config holds two
 * parallel lists, the labels shown and the listeners run, matched by index. showDlg hands the
 * labels to WWAliUtil.showPopUpDialog and forwards the tapped position to the listener at the same
 * index. Every listener acts on the model given to the constructor: it copies the content to the
 * clipboard, asks the presenter to delete the message, or opens the share flow for the current
 * login id.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class TalkingMessageLongClick {

    /**
     * Stays null when the model or its message is null, or when the sub type matches none of the
     * branches in createConfig; showDlg then shows nothing.
     */
    private LongClickTypeConfig config;

    private IModelExecutor mPresenter;
    /**
     * Decides whether the share entry is offered, and is passed to the share screen when that
     * entry is tapped.
     */
    private String currentLoginid;
    private TalkingMessageModel mTalkingMessageModel;

    static {
        ReportUtil.addClassCallTime(1659109336);
    }

    public TalkingMessageLongClick(IModelExecutor presenter, String currentLoginid, TalkingMessageModel talkingMessageModel) {
        mPresenter = presenter;
        this.currentLoginid = currentLoginid;
        this.mTalkingMessageModel = talkingMessageModel;
        // The menu is fixed here, so a later change to the model or to the account's main-account
        // status is only picked up by a new instance.
        createConfig(currentLoginid);
    }

    // picks the menu entries by message sub type
    private void createConfig(String currentLoginid) {
        // Returning early leaves config null, which turns showDlg into a no-op instead of a
        // failure on the missing message.
        if (mTalkingMessageModel == null || mTalkingMessageModel.getMessageModel() == null) return;
        // Sub types 1 and 7 get the same menu; 2, 65 and 211 get delete alone; any value not
        // tested below leaves config unset.
        if (mTalkingMessageModel.getMessageModel().getSubType() == 0 ){
            config = getTextConfig(currentLoginid);
        }else if (mTalkingMessageModel.getMessageModel().getSubType() == 8){
            config = getGeoConfig(currentLoginid);
        }else if (mTalkingMessageModel.getMessageModel().getSubType() == 1 || mTalkingMessageModel.getMessageModel().getSubType() == 7){
            config = getPngConfig(currentLoginid);
        }else if (mTalkingMessageModel.getMessageModel().getSubType() == 2){
            config = getAudioConfig();
        }else if (mTalkingMessageModel.getMessageModel().getSubType() == 4){
            config = getGifConfig(currentLoginid);
        }else if (mTalkingMessageModel.getMessageModel().getSubType() == 65
                || mTalkingMessageModel.getMessageModel().getSubType() == 211){
            config = getH5Config();
        }
    }

    public void showDlg(Activity context) {
        // Covers every case where createConfig set nothing.
        if (config == null) return;
        WWAliUtil.showPopUpDialog(context, this.config.mNamelist, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mNamelist, the list the dialog was built from, so it
                // selects the listener at the same index in mClickList; both lists must be filled
                // in the same order.
                config.mClickList.get(position).mClick.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * For a main account this gives copy at 0, delete at 1 and share at 2; for any other account
     * only the first two, so each entry's position follows the order of the add calls.
     */
    public LongClickTypeConfig getTextConfig(String currentLoginid) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<LongClickListener>();
        clickList.add(getCopy());
        clickList.add(getDelete());

        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add(getCopyStr());
        namelist.add(getDeleteStr());
        //只有主帐号才能转发
        if (MultiAccountServiceManager.getInstance().isMainAccount(currentLoginid)) {
            clickList.add(getShare());
            namelist.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = namelist;
        return config;
    }

    /**
     * Delete is always entry 0 and share, when allowed, entry 1; getGifConfig and getGeoConfig
     * build the same two-entry layout.
     */
    public LongClickTypeConfig getPngConfig(String currentLoginid) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<LongClickListener>();
        clickList.add(getDelete());

        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add(getDeleteStr());
        //只有主帐号才能转发
        if (MultiAccountServiceManager.getInstance().isMainAccount(currentLoginid)) {
            clickList.add(getShare());
            namelist.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = namelist;
        return config;
    }

    public LongClickTypeConfig getGifConfig(String currentLoginid) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<LongClickListener>();
        clickList.add(getDelete());

        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add(getDeleteStr());
        //只有主帐号才能转发
        if (MultiAccountServiceManager.getInstance().isMainAccount(currentLoginid)) {
            clickList.add(getShare());
            namelist.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = namelist;
        return config;
    }

    /**
     * Takes no login id because it never adds share.
     */
    public LongClickTypeConfig getAudioConfig() {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<LongClickListener>();
        clickList.add(getDelete());
        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add(getDeleteStr());
        config.mClickList = clickList;
        config.mNamelist = namelist;
        return config;
    }

    public LongClickTypeConfig getGeoConfig(String currentLoginid) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<LongClickListener>();
        clickList.add(getDelete());

        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add(getDeleteStr());
        //只有主帐号才能转发
        if (MultiAccountServiceManager.getInstance().isMainAccount(currentLoginid)) {
            clickList.add(getShare());
            namelist.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = namelist;
        return config;
    }

    /**
     * Builds the same single delete entry as getAudioConfig; createConfig uses it for sub types 65
     * and 211.
     */
    public LongClickTypeConfig getH5Config() {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<LongClickListener>();
        clickList.add(getDelete());
        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add(getDeleteStr());
        config.mClickList = clickList;
        config.mNamelist = namelist;
        return config;
    }

    private LongClickListener getCopy() {
        LongClickListener mLongClickListener = new LongClickListener(mTalkingMessageModel);
        mLongClickListener.mClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The content is read on tap, not when the menu is built, so the copy holds
                // whatever the model contains at that moment.
                ClipboardManager clipboard = (ClipboardManager) AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mTalkingMessageModel.getMessageModel().getContent());
                ToastUtil.showToast("复制成功");
            }
        };
        return mLongClickListener;
    }

    private LongClickListener getDelete() {
        LongClickListener mLongClickListener = new LongClickListener(mTalkingMessageModel);
        mLongClickListener.mClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a presenter the delete entry still appears, but tapping it does nothing.
                if (mPresenter != null) {
                    mPresenter.deleteModel(mTalkingMessageModel);
                }
            }
        };
        return mLongClickListener;
    }

    //转发
    private LongClickListener getShare() {
        LongClickListener mLongClickListener = new LongClickListener(mTalkingMessageModel);
        mLongClickListener.mClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the message model goes into the share payload; the login id is passed to
                // WWNavUtil separately.
                ExecuteOriginalData data = new ExecuteOriginalData();
                data.model = mTalkingMessageModel.getMessageModel();
                // Takes its context from the tapped list view, not from the Activity given to
                // showDlg.
                WWNavUtil.goShareByWW(parent.getContext(),currentLoginid,data);
            }
        };
        return mLongClickListener;
    }

    /**
     * Each label is paired by position with getCopy, getDelete or getShare in the config builders,
     * so a label and its listener must be added together.
     */
    private String getCopyStr() {
        return "复制";
    }

    private String getDeleteStr() {
        return "删除";
    }

    private String getShareStr() {
        return "转发";
    }

    /**
     * Both public lists are null until a builder sets them directly.
     */
    public static class LongClickTypeConfig{
        public ArrayList<LongClickListener> mClickList;
        public ArrayList<String> mNamelist;

        static {
            ReportUtil.addClassCallTime(901234108);
        }
    }

    /**
     * mData keeps the model passed in, while mClick is set by the getCopy, getDelete and getShare
     * factories after construction and is null until then.
     */
    public static class LongClickListener{

        public TalkingMessageModel mData;
        public AdapterView.OnItemClickListener mClick;

        static {
            ReportUtil.addClassCallTime(857440084);
        }

        public LongClickListener(TalkingMessageModel data) {
            mData = data;
        }
    }



}
