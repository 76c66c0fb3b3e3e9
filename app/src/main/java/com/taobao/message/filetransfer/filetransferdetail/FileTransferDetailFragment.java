/*
 * Shows the detail screen for one transferred file: a title bar with the file name, a web view
 * that previews the file, and a bottom bar of action panels that the setters aim to show one at a
 * time. The fragment is the passive view of a presenter, and that presenter must be handed in
 * through setPresenter before the view is created, because building the title reads the file
 * message from it. onCreateView inflates the layout, binds and styles the widgets, then asks the
 * presenter for the file detail. The presenter drives the screen back through loadPreview,
 * setBtnOnClickListener and updateBtnVisibilityStatus, and its start and stop follow onResume and
 * onStop.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.message.filetransfer.utils.ActivityUtils;
import com.taobao.message.filetransfer.utils.CustomWebChromeClient;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.filetransfer.utils.Utils;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;

import java.util.regex.Pattern;

public class FileTransferDetailFragment extends Fragment implements FileTransferDetailContract.View {
    private View mView;
    private FileTransferDetailContract.Presenter mPresenter;

    /**
     * Read from the hosting activity's intent extra "user_context" in onCreate; if it is missing,
     * the activity is finished.
     */
    private UserContext mUserContext;
    /**
     * Long nick of the user context. If it is empty, onCreate finishes the activity.
     */
    private String account;

    private RelativeLayout coTitleBar;
    private TextView title;
    private ImageView back;
    private XBHybridWebView mPreView;
    private ProgressBar mProgressBar;

    private TextView aliwx_forward;
    private RelativeLayout aliwx_download_rela;
    private LinearLayout aliwx_init_status;
    private RelativeLayout aliwx_download_file;
    private TextView aliwx_download;
    private TextView aliwx_edit_file;

    private TextView aliwx_file_size;
    private TextView aliwx_download_file_size;
    private TextView aliwx_download_file_text;
    private LinearLayout aliwx_downloading_status;
    private TextView aliwx_hint_downloading;
    private TextView aliwx_progress;
    private LinearLayout aliwx_paused_status;
    private FrameLayout aliwx_pause;
    private TextView aliwx_hint_paused;
    private TextView aliwx_progress2;
    private FrameLayout aliwx_resume;
    private LinearLayout aliwx_downloaded_status;
    private TextView aliwx_forward2;
    private TextView aliwx_open_file;

    private LinearLayout aliwx_download_edit_status;

    private LinearLayout aliwx_other_open_edit_status;
    private TextView aliwx_other_edit_file;
    private TextView aliwx_other_open_file;

    /**
     * Built in initPreView with the activity and mProgressBar, and installed as the preview's
     * chrome client.
     */
    private CustomWebChromeClient mWebChromeClient;

    private String TAG = "@ft";
    /**
     * Last dot-separated part of the file name, filled by initTitleView. It stays empty when the
     * name has no dot.
     */
    String extension = "";
    /**
     * True only for the six office extensions. It picks between the edit panels and the plain
     * panels for status codes 2 and 3 in updateBtnVisibilityStatus.
     */
    boolean fileType;

    /**
     * Returns a fresh fragment with no arguments; the presenter arrives later through setPresenter
     * and the user context through the activity's intent.
     */
    public static FileTransferDetailFragment newInstance() {
        return new FileTransferDetailFragment();
    }

    /**
     * Binds the bottom-bar panels and controls. initStyle, setBtnOnClickListener and
     * updateBtnVisibilityStatus all dereference these fields, so this must run first.
     */
    private void initOperView() {
        aliwx_init_status = (LinearLayout) mView.findViewById(R.id.aliwx_init_status);

        aliwx_downloading_status = (LinearLayout) mView.findViewById(R.id.aliwx_downloading_status);

        aliwx_paused_status = (LinearLayout) mView.findViewById(R.id.aliwx_paused_status);

        aliwx_downloaded_status = (LinearLayout) mView.findViewById(R.id.aliwx_downloaded_status);

        aliwx_download_edit_status = (LinearLayout) mView.findViewById(R.id.aliwx_download_edit_status);

        aliwx_other_open_edit_status = (LinearLayout) mView.findViewById(R.id.aliwx_other_open_edit_status);

        aliwx_download_file_text = (TextView) mView.findViewById(R.id.aliwx_download_file_text);
        aliwx_download_file_size = (TextView) mView.findViewById(R.id.aliwx_download_file_size);
        aliwx_download_file = (RelativeLayout) mView.findViewById(R.id.aliwx_download_file);
        aliwx_forward = (TextView) mView.findViewById(R.id.aliwx_forward);
        aliwx_download = (TextView) mView.findViewById(R.id.aliwx_download);
        aliwx_edit_file = (TextView) mView.findViewById(R.id.aliwx_edit_file);
        aliwx_other_edit_file = (TextView)mView.findViewById(R.id.aliwx_other_edit_file);

        aliwx_file_size = (TextView) mView.findViewById(R.id.aliwx_file_size);
        aliwx_download_rela = (RelativeLayout) mView.findViewById(R.id.aliwx_download_rela);

        aliwx_hint_downloading = (TextView) mView.findViewById(R.id.aliwx_hint_downloading);
        aliwx_progress = (TextView) mView.findViewById(R.id.aliwx_progress);
        aliwx_pause = (FrameLayout) mView.findViewById(R.id.aliwx_pause);

        aliwx_hint_paused = (TextView) mView.findViewById(R.id.aliwx_hint_paused);
        aliwx_progress2 = (TextView) mView.findViewById(R.id.aliwx_progress2);
        aliwx_resume = (FrameLayout) mView.findViewById(R.id.aliwx_resume);

        aliwx_forward2 = (TextView) mView.findViewById(R.id.aliwx_forward2);
        aliwx_open_file = (TextView) mView.findViewById(R.id.aliwx_open_file);
        aliwx_other_open_file = (TextView)mView.findViewById(R.id.aliwx_other_open_file);
    }

    private void initPreView() {
        mPreView = (XBHybridWebView) mView.findViewById(R.id.aliwx_preview);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.aliwx_progressbar);

        // Wide viewport with overview mode lets a page laid out for a wide screen open zoomed out
        // to fit, while zoom support and built-in controls let the user zoom back in.
        WebSettings webSettings = mPreView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // getActivity is non-null here because this runs from onCreateView while the fragment is
        // attached.
        mWebChromeClient = new CustomWebChromeClient(getActivity(), mProgressBar);
        mPreView.setWebChromeClient(mWebChromeClient);
    }

    private void initTitleView() {
        coTitleBar = (RelativeLayout) mView.findViewById(R.id.cotitle);
        title = (TextView) coTitleBar.findViewById(R.id.title_text);
        back = (ImageView) coTitleBar.findViewById(R.id.title_back);


        // mPresenter must already be set; reading the file message here is why setPresenter has to
        // come before onCreateView.
        String filename = mPresenter.getFileTransferMsg().getNodeName();
        title.setText(filename);
        if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
            // split takes a regex, where a bare dot would match every character, so the dot is
            // quoted. For example, "report.final.docx" splits into three parts and extension
            // becomes "docx". "notes." splits to just "notes" because trailing empty strings are
            // dropped, so extension becomes "notes".
            String[] tmpStrs = filename.split(Pattern.quote("."));
            if (tmpStrs.length > 0) {
                extension = tmpStrs[tmpStrs.length - 1];
            }
        }
        // The comparison is exact and case-sensitive, so "REPORT.DOCX" gives extension "DOCX" and
        // fileType stays false.
        fileType = extension.equals("doc") || extension.equals("docx") || extension.equals("xls")
                || extension.equals("xlsx") ||extension.equals("ppt") || extension.equals("pptx");


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole hosting activity rather than popping only this fragment.
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        // initTitleView runs first because it sets coTitleBar, extension and fileType. initStyle
        // runs last because it touches fields set by all three earlier steps.
        initTitleView();
        initPreView();
        initOperView();
        initStyle();
    }

    /**
     * The panel setters each hide the panels they know of, then show one. Not every setter hides
     * every panel: showDownloadedStatus leaves aliwx_other_open_edit_status as it is. A panel left
     * visible by an earlier state can therefore stay on screen.
     */
    private void showDownloadEditStatus() {
        aliwx_init_status.setVisibility(View.GONE);
        aliwx_download_edit_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.GONE);

        aliwx_download_edit_status.setVisibility(View.VISIBLE);
        aliwx_other_open_edit_status.setVisibility(View.GONE);
        aliwx_downloading_status.setVisibility(View.GONE);
    }

    private void showDownloadedStatus() {
        aliwx_init_status.setVisibility(View.GONE);
        aliwx_downloading_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.GONE);

        aliwx_downloaded_status.setVisibility(View.VISIBLE);
        aliwx_download_edit_status.setVisibility(View.GONE);
    }

    private void showDownloadingStatus() {
        aliwx_init_status.setVisibility(View.GONE);

        aliwx_downloading_status.setVisibility(View.VISIBLE);
        aliwx_other_open_edit_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.GONE);
        aliwx_download_edit_status.setVisibility(View.GONE);
    }

    private void showInitStatus() {
        aliwx_init_status.setVisibility(View.VISIBLE);
        aliwx_other_open_edit_status.setVisibility(View.GONE);

        aliwx_downloading_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.GONE);
        aliwx_download_edit_status.setVisibility(View.GONE);
    }

    private void showOtherOpenEditStatus() {
        aliwx_init_status.setVisibility(View.GONE);
        aliwx_download_edit_status.setVisibility(View.GONE);
        aliwx_paused_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.GONE);

        aliwx_other_open_edit_status.setVisibility(View.VISIBLE);
        aliwx_downloading_status.setVisibility(View.GONE);

    }

    private void showPausedStatus() {
        aliwx_init_status.setVisibility(View.GONE);
        aliwx_downloading_status.setVisibility(View.GONE);

        aliwx_paused_status.setVisibility(View.VISIBLE);
        aliwx_other_open_edit_status.setVisibility(View.GONE);
        aliwx_downloaded_status.setVisibility(View.GONE);
        aliwx_download_edit_status.setVisibility(View.GONE);
    }

    /**
     * Recolours widgets bound in initTitleView, initPreView and initOperView, so it only works
     * after those have run.
     */
    public void initStyle() {
        aliwx_forward.setTextColor(getResources().getColor(R.color.mp_chat_filetransfer_theme_color));
        aliwx_hint_paused.setTextColor(getResources().getColor(R.color.mp_chat_filetransfer_theme_color));
        aliwx_progress2.setTextColor(getResources().getColor(R.color.mp_chat_filetransfer_theme_color));
        aliwx_forward2.setTextColor(getResources().getColor(R.color.mp_chat_filetransfer_theme_color));

        coTitleBar.setBackgroundColor(getResources().getColor(R.color.aliwx_white));
        back.setImageDrawable(getResources().getDrawable(R.drawable.aliwx_common_back_btn_bg));
        title.setTextColor(getResources().getColor(R.color.L));

        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.mp_chat_ft_webview_progress_bar));
    }

    @Override
    public void loadPreview(String url) {

        // Returns without loading when the fragment is detached or no application is known, for
        // example when a presenter callback arrives after the activity has gone.
        if (Env.getApplication() == null || getActivity() == null) {
            return;
        }

        // When offline, a toast is shown and the url is not kept, so a later attempt has to call
        // loadPreview again.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Utils.showShort(Env.getApplication(), getString(R.string.aliyw_common_net_null_setting));
            return;
        }

        // mPreView is null until onCreateView has run initPreView.
        if (mPreView != null) {
            mPreView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is only read from the intent when not already set, so an instance that still
        // holds one keeps it.
        if (mUserContext == null) {
            mUserContext = getActivity().getIntent().getParcelableExtra("user_context");
        }
        // Without a user context the activity is finished, and account stays null.
        if (mUserContext == null) {
            finish();
            return;
        }
        account = mUserContext.getLongNick();
        // An empty long nick also finishes the hosting activity; nothing follows this check, so no
        // return is needed.
        if (com.taobao.message.kit.util.TextUtils.isEmpty(account)) {
            finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.alimp_content_filetransfer_detail_layout, container, false);

        initViews();
        // The fetch starts only after every view is bound, so presenter callbacks that touch the
        // widgets find them set.
        loadFileTransferDetail();

        return mView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here; it finishes the activity in the same way as the
        // title back button.
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        getActivity().finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every onResume, while stop runs only in onStop. A pause and resume that
        // never reaches onStop therefore calls start again with no stop in between.
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    public void setBtnOnClickListener(View.OnClickListener btnOnclickListener) {
        // One listener serves every control in the bar, so it must tell them apart by the clicked
        // view, for example by its id.
        aliwx_forward.setOnClickListener(btnOnclickListener);

        aliwx_download_rela.setOnClickListener(btnOnclickListener);
        aliwx_download_file.setOnClickListener(btnOnclickListener);

        aliwx_edit_file.setOnClickListener(btnOnclickListener);
        aliwx_other_edit_file.setOnClickListener(btnOnclickListener);

        aliwx_hint_downloading.setOnClickListener(btnOnclickListener);
        aliwx_progress.setOnClickListener(btnOnclickListener);
        aliwx_pause.setOnClickListener(btnOnclickListener);

        aliwx_hint_paused.setOnClickListener(btnOnclickListener);
        aliwx_progress2.setOnClickListener(btnOnclickListener);
        aliwx_resume.setOnClickListener(btnOnclickListener);

        aliwx_forward2.setOnClickListener(btnOnclickListener);
        aliwx_open_file.setOnClickListener(btnOnclickListener);
        aliwx_other_open_file.setOnClickListener(btnOnclickListener);


    }

    @Override
    public void updateBtnVisibilityStatus(int downloadStatus, long downloadSize, long nodeSize) {
        // Drops updates that arrive once the fragment is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Codes 2 and 6 show the size panels (code 2 picks the edit panel for office files), 4
        // shows downloading and 5 shows paused, each with progress text. Code 3 picks the
        // open-edit panel for office files and the downloaded panel otherwise. Any other value
        // leaves every panel as it is.
        switch (downloadStatus) {
            case 2:
                if(fileType){
                    showDownloadEditStatus();
                }else {
                    showInitStatus();
                }

                // Both size labels are set because either the init panel or the edit panel may be
                // the one showing.
                aliwx_file_size.setText(FileTransferUtils.bytes2KOrM(nodeSize, 1, 1, 1));
                aliwx_download_file_size.setText(FileTransferUtils.bytes2KOrM(nodeSize, 1, 1, 1));
                break;
            case 4:
                showDownloadingStatus();
                // The text takes the form "(done/total)", with each side formatted by bytes2KOrM
                // from downloadSize and nodeSize.
                aliwx_progress.setText(String.format("(%s/%s)", FileTransferUtils.bytes2KOrM(downloadSize, 1, 1, 1), FileTransferUtils.bytes2KOrM(nodeSize, 1, 1, 1)));
                break;
            case 3:
                if(fileType){
                    showOtherOpenEditStatus();
                }else {
                    showDownloadedStatus();
                }
                // Code 3 updates no size or progress text, so those labels keep whatever an
                // earlier status wrote.
                break;
            case 5:
                showPausedStatus();
                // Same "(done/total)" form as code 4, but written to the paused panel's label.
                aliwx_progress2.setText(String.format("(%s/%s)", FileTransferUtils.bytes2KOrM(downloadSize, 1, 1, 1), FileTransferUtils.bytes2KOrM(nodeSize, 1, 1, 1)));
                break;
            case 6:
                showInitStatus();
                aliwx_file_size.setText(FileTransferUtils.bytes2KOrM(nodeSize, 1, 1, 1));
                aliwx_download_file_size.setText(FileTransferUtils.bytes2KOrM(nodeSize, 1, 1, 1));
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(FileTransferDetailContract.Presenter presenter) {
        mPresenter = ActivityUtils.checkNotNull(presenter);
    }

    /**
     * Used by onCreate to close the hosting activity when no usable user context is found.
     */
    private void finish() {
        getActivity().finish();
    }

    public String getAccount() {
        return account;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public UserContext getUserContext() {
        return mUserContext;
    }

    public void loadFileTransferDetail() {
        // Called once from onCreateView, after the views are bound and styled.
        mPresenter.getFileTransferDetail();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go only to the presenter; super is not called.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showNoNetWork() {
        // Shows the same no-network toast that loadPreview shows when offline.
        Utils.showShort(Env.getApplication(), getString(R.string.aliyw_common_net_null_setting));
    }

    @Override
    public void showNotOnLine() {
        // Short toast telling the user to log in again.
        Utils.showShort(Env.getApplication(),  getString(R.string.aliyw_common_please_again_login));
    }
}
