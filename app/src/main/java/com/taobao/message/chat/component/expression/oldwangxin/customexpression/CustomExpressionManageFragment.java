/*
 * Shows the user's custom expressions in a four-column grid. Tapping the first cell adds images
 * through a permission-gated gallery, long-pressing another cell previews it and starts a drag to
 * reorder, and a management mode lets items be selected, moved to the front or deleted. onCreate
 * reads the account and package id from the host activity's intent and builds the presenter and
 * adapter. onCreateView then calls initView and setupRecyclerView, which both call into those
 * objects, so onCreate must run first. The fragment owns mIsManagementMode and pushes each change
 * through updateManageMode, while the presenter holds the list, selection and order; sorted order
 * is saved in onPause.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.util.PermissionHelper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.List;
import java.util.Map;

/**
 * 自定义表情管理界面
 */
public class CustomExpressionManageFragment  extends Fragment implements CustomExpressionManagePresenter.ActivityView, View.OnClickListener, OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener {
    /**
     * Four-column grid of expressions; its adapter position 0 is treated as the "add" cell by the
     * click handlers below.
     */
    private RecyclerView mGridView;
    private CustomExpressionManageAdapter mAdapter;
    private CustomExpressionManagePresenter mPresenter;
    private Account account;

    private RelativeLayout coTitleBar;
    private TextView titleText;
    private View lineHead;
    private ImageView backBtn;
    private TextView titleRight;
    private ImageView titleButton;

    /**
     * Created lazily on the first long-press and reused afterwards; dismissed when a finger lifts
     * anywhere on the grid.
     */
    private IXExpressionPreViewPopView mPreViewPopView;
    private TextView mMoveTextView;
    private TextView mDeleteTextView;
    private LinearLayout mManageLayout;
    private LinearLayout mHintLayout;
    private View mDivider;

    private RelativeLayout progress_rela;

    /**  表情管理相关*/
    private boolean mIsManagementMode;
    /**
     * Drag-only callback: long-press dragging is off, so a drag starts only through startDrag in
     * onItemLongClick.
     */
    private ItemTouchHelper.Callback mItemTouchCallback;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Request code passed to the gallery launch and matched in onActivityResult.
     */
    private static final int REQUEST_PICK_EXPRESSION = 107;
    public static final String PAGE_NAME = "Expression_AddedPage";
    /**
     * Never null after onCreate, because initUserTrackProvider falls back to a do-nothing
     * implementation, so ctrlClick calls need no null checks.
     */
    private UserTrackProvider userTrackProvider;
    private View mView;

    /**
     * Requires mView to be inflated; every later view access depends on these fields being set
     * here.
     */
    private void findAllViews() {
        this.coTitleBar = (RelativeLayout)this.mView.findViewById(R.id.cotitle);
        RelativeLayout titleBar = this.coTitleBar;
        this.titleText = (TextView)titleBar.findViewById(R.id.title_text);
        this.lineHead = coTitleBar.findViewById(R.id.line_head);
        this.titleButton = (ImageView)titleBar.findViewById(R.id.title_button);
        this.backBtn = (ImageView)titleBar.findViewById(R.id.title_back);
        this.titleRight = (TextView)titleBar.findViewById(R.id.title_right);
        this.mGridView = (RecyclerView)this.mView.findViewById(R.id.grid_view_layout);
        this.mHintLayout = (LinearLayout)this.mView.findViewById(R.id.custom_expression_hint);
        this.mDivider = this.mView.findViewById(R.id.divider);
        this.mManageLayout = (LinearLayout)this.mView.findViewById(R.id.manage_layout);
        this.mMoveTextView = (TextView)this.mView.findViewById(R.id.move_to_first);
        this.mDeleteTextView = (TextView)this.mView.findViewById(R.id.delete);
        this.progress_rela = (RelativeLayout)this.mView.findViewById(R.id.progress_rela);
    }

    private void finish() {
        // -1 is Activity.RESULT_OK, reported to the caller before the host activity closes.
        getActivity().setResult(-1);
        getActivity().finish();
    }

    /**
     * 初始化埋点awp提供者接口实现类
     */
    private void initUserTrackProvider()
    {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(userTrackProvider == null){
            // No-op fallback so tracking calls elsewhere are harmless when no provider is
            // configured.
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageSPM) {

                }
                @Override
                public void leavePage(Activity activity) {

                }
                @Override
                public void ctrlClick(String pageSPM, String controlName, Map<String, String> propertyMap) {

                }
                @Override
                public void ctrlClick(String pageSPM, String controlName) {

                }
            };
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Views must be found before updateTitleText and updateManageMode touch them.
        findAllViews();
        updateTitleText();
        // Toggles management mode and re-renders; this listener replaces any earlier one on
        // titleRight, including the fragment itself.
        this.titleRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CustomExpressionManageFragment.this.mIsManagementMode = !CustomExpressionManageFragment.this.mIsManagementMode;
                CustomExpressionManageFragment.this.updateManageMode();
            }
        });
        this.titleButton.setVisibility(View.GONE);
        this.titleRight.setVisibility(View.VISIBLE);
        this.titleRight.setTextColor(getResources().getColor(R.color.mp_chat_expression_title_text_color));
        this.coTitleBar.setBackgroundResource(R.drawable.mp_chat_expression_title_bg);
        this.lineHead.setBackgroundColor(getResources().getColor(R.color.mp_chat_expression_title_line_color));
        this.backBtn.setImageDrawable(getResources().getDrawable(R.drawable.mp_chat_expression_title_back));
        this.backBtn.setOnClickListener(this);
        this.titleText.setTextColor(getResources().getColor(R.color.mp_chat_expression_title_text_color));
        // Applies the initial mode (false), which hides the manage bar, shows the hint and sets
        // the right title to the clear-up text.
        this.updateManageMode();
        this.mMoveTextView.setOnClickListener(this);
        this.mDeleteTextView.setOnClickListener(this);
        this.dismissProgressBar();
    }

    /**
     * 获取实例
     */
    public static CustomExpressionManageFragment newInstance() {
        // Empty arguments bundle; all inputs are read from the activity intent in onCreate
        // instead.
        CustomExpressionManageFragment fragment = new CustomExpressionManageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        // Captured by the scroll listener below to detect reaching the end of the list.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        this.mGridView.setLayoutManager(layoutManager);
        this.mGridView.addItemDecoration(new CustomExpressionItemDecoration());
        this.mGridView.setAdapter(this.mAdapter);
        ((SimpleItemAnimator)this.mGridView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Lifting a finger anywhere on the grid closes the long-press preview; returning false
        // lets the grid still handle the event.
        this.mGridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (CustomExpressionManageFragment.this.mPreViewPopView != null && CustomExpressionManageFragment.this.mPreViewPopView.isShowing()) {
                        CustomExpressionManageFragment.this.dismissPopupWindow();
                    }
                }
                return false;
            }
        });
        this.mGridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more once scrolling stops with the last item visible, e.g. 20 items and
                // last visible position 19 ≥ 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    CustomExpressionManageFragment.this.mPresenter.loadMoreCustomExpressions();
                }
            }
        });

        // Movement flags and moves are delegated to the presenter, which reorders its cached list
        // during a drag.
        mItemTouchCallback = new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                // 开启长待，说明长待弹出响应框后，直接就可以开始拖动，所以关闭。
                return false;
            }


            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return mPresenter.getMovementFlags(this, recyclerView);
            }

            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return mPresenter.onMove(recyclerView, from, to);
            }

        };

        // Attaching registers the callback with the grid; startDrag in onItemLongClick relies on
        // this helper.
        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(this.mGridView);
    }

    /**
     * With a selection the label includes the count, e.g. 3 selected formats delete_expression
     * with 3; with none it falls back to the plain delete label.
     */
    private void updateDeleteText() {
        int count = mPresenter.getSelectedExpressions().size();
        if (count > 0) {
            mDeleteTextView.setText(String.format( getString(R.string.delete_expression), count));
        } else {
            mDeleteTextView.setText(getString(R.string.aliyw_common_delete));
        }
    }

    /**
     * Single place that syncs the mode to presenter and adapter before swapping the bottom bar,
     * hint and right title text.
     */
    private void updateManageMode() {
        this.mPresenter.setManagementMode(this.mIsManagementMode);
        this.mAdapter.setManagementMode(this.mIsManagementMode);
        if (this.mIsManagementMode) {
            userTrackProvider.ctrlClick("Expression_AddedExpression_Manage", "");
            mDivider.setVisibility(View.VISIBLE);
            this.mManageLayout.setVisibility(View.VISIBLE);
            this.mHintLayout.setVisibility(View.GONE);
            // Refreshes button colours and clickability for the current selection when entering
            // the mode.
            updateManageView();
            this.titleRight.setText(this.getResources().getString(R.string.aliyw_common_cancel));
        } else {
            mDivider.setVisibility(View.GONE);
            this.mManageLayout.setVisibility(View.GONE);
            this.mHintLayout.setVisibility(View.VISIBLE);
            this.titleRight.setText(this.getResources().getString(R.string.aliyw_expression_clear_up));
        }
    }

    /**
     * Move and delete are clickable, and use the customizer's colour, only when at least one
     * expression is selected; otherwise they are greyed and not clickable.
     */
    private void updateManageView() {
        if (mPresenter.getSelectedExpressions().size() > 0) {
            mMoveTextView.setTextColor(getResources().getColor
                    (ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getCustomExpressionManageTextColorResId()));
            updateDeleteText();
            mDeleteTextView.setTextColor(getResources().getColor
                    ( ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getCustomExpressionManageTextColorResId()));
            mMoveTextView.setClickable(true);
            mDeleteTextView.setClickable(true);
        } else {
            mMoveTextView.setTextColor(getResources().getColor(R.color.aliwx_cccccc));
            mDeleteTextView.setTextColor(getResources().getColor(R.color.aliwx_cccccc));
            updateDeleteText();
            mMoveTextView.setClickable(false);
            mDeleteTextView.setClickable(false);
        }
    }

    /**
     * 更新标题
     */
    private void updateTitleText() {
        // The presenter's package name is used as a format pattern filled with the count.
        int count = this.mPresenter.getExpressionCount();
        this.titleText.setText(String.format(this.mPresenter.getPackageName(), count));
        // Disables the manage toggle when there are no expressions to manage.
        if (count > 0) {
            this.titleRight.setEnabled(true);
        } else {
            this.titleRight.setEnabled(false);
        }
    }

    public void dismissPopupWindow() {
        if (this.mPreViewPopView != null) {
            this.mPreViewPopView.dismiss();
        }
    }

    /**
     * Re-finds the view if the field is null; needs mView to be inflated.
     */
    public void dismissProgressBar() {
        if (this.progress_rela == null) {
            this.progress_rela = (RelativeLayout)this.mView.findViewById(R.id.progress_rela);
        }

        if (this.progress_rela != null) {
            this.progress_rela.setVisibility(View.GONE);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results without data; the selected media list comes back under MEDIA_RESULT_LIST
        // and is saved as expressions by the presenter.
        if (REQUEST_PICK_EXPRESSION == requestCode && data != null) {
            this.userTrackProvider.ctrlClick("Expression_AddedExpression_AddFinished", "");
            List mediaDataList = (List) data.getSerializableExtra("MEDIA_RESULT_LIST");
            this.mPresenter.saveLocalPicsAsExpressions(mediaDataList);
        }
    }

    /**
     * Handles back, move-to-first and delete; both actions also leave management mode afterwards.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.title_right) {
            this.mIsManagementMode = !this.mIsManagementMode;
            updateManageMode();
        } else if (id == R.id.move_to_first) {
            userTrackProvider.ctrlClick("Expression_AddedExpression_MoveToFront", "");
            // Moves the selected expressions to the front of the cached order.
            this.mPresenter.sortExpressionListInCache();
            this.mIsManagementMode = false;
            updateManageMode();
        } else if (id == R.id.delete) {
            userTrackProvider.ctrlClick("Expression_AddedExpression_Delete", "");
            this.mPresenter.deleteExpressions();
            // Title count is refreshed right after deletion, before the mode is left.
            updateTitleText();
            this.mIsManagementMode = false;
            updateManageMode();
        }

    }

    /**
     * Order matters: the tracking provider is set first, then the account; without an account the
     * presenter and adapter are not created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUserTrackProvider();
        this.account = (Account)this.getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        if(account == null){
            return;
        }
        // Falls back to package id 1001 when the intent carries none.
        long packageId = this.getActivity().getIntent().getLongExtra("packageId",
                1001L);
        this.mPresenter = new CustomExpressionManagePresenter(this.getActivity(), account, packageId);
        // Adapter is built over the presenter's list, so changes the presenter makes to that list
        // show in the grid.
        this.mAdapter = new CustomExpressionManageAdapter(getActivity(), mPresenter.getExpressionList());
        this.mAdapter.setOnItemClickListener(this);
        this.mAdapter.setOnItemLongClickListener(this);
        // Hands the presenter this view and the adapter so it can report count changes back
        // through updateExpressionCount.
        this.mPresenter.init(this, mAdapter);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; initView and setupRecyclerView both need mView and the
        // presenter from onCreate.
        this.mView = inflater.inflate(R.layout.alimp_expresssion_custom_expression_manage_activity,
                container, false);
        this.initView();
        this.setupRecyclerView();
        return this.mView;
    }


    public void onDestroy() {
        this.mPresenter.onDestory();
        super.onDestroy();
    }

    /**
     * Uses the holder's layout position from the view tag rather than the passed position.
     */
    public void onItemClick(View view, int position) {
        CustomExpressionManageAdapter.ViewHolder holder = (CustomExpressionManageAdapter.ViewHolder)view.getTag();
        int pos = holder.getLayoutPosition();
        // In management mode a tap toggles selection; otherwise only position 0 acts, opening the
        // picker.
        if (this.mIsManagementMode) {
            this.mPresenter.setSelectState(pos);
            updateManageView();
        } else if (pos == 0){
            userTrackProvider.ctrlClick("Expression_AddedExpression_Add", "");
            // Caps the collection at 1000 expressions; at or above that a toast shows the limit
            // instead.
            if (this.mPresenter.getExpressionCount() < 1000) {
                // If no MediaPicker is registered, the tap does nothing.
                MediaPicker mediaPicker = DelayInitContainer.getInstance().get(MediaPicker.class);
                if (mediaPicker != null) {
                    // Picker request: up to 9 images, no original, editing or video, with the
                    // account's identity and type as data source.
                    RequestBuilder request = new RequestBuilder().setIdentity(account.getIdentity()).setDataSource(account.getType());
                    request.setDefaultImageResId(R.drawable.aliwx_default_image).setEnableOriginal(false).setEnableEditImage(false).
                            setMaxCount(9).setMaxImageSize(RequestBuilder.MAX_IMAGE_SIZE).setEnableVideo(false).setEnableVideo(false).
                            setTitleRightText(Env.getApplication().getString(R.string.aliyw_expression_complete));
                    Intent intent = request.build();
                    startMediaPickActivity(getActivity(),REQUEST_PICK_EXPRESSION,intent);
                }
            } else {
                Toast.makeText(this.getActivity(), String.format(getString(R.string.most_add_expression_count),1000), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Long-press only works outside management mode and never on the add cell at position 0.
     */
    public void onItemLongClick(View view, int position) {
        if (!this.mIsManagementMode && position != 0) {
            if (this.mPreViewPopView == null) {
                this.mPreViewPopView = new XExpressionPkgKitImpl().getExpressionPreViewPopView(this.getActivity());
            }
            RecyclerView.ViewHolder viewhodler = (CustomExpressionManageAdapter.ViewHolder)view.getTag();
            // Looks up the expression by the holder's layout position in the presenter's list.
            Expression expression = this.mPresenter.getExpressionList().get(viewhodler.getLayoutPosition());
            if (expression != null) {
                userTrackProvider.ctrlClick("Expression_Preview", "");
                this.mPreViewPopView.show(expression.getDynamicPath(), expression.getDynamicPath(), view);
            } else {
                this.mPreViewPopView.dismiss();
            }
            // Every long-press also starts a drag, so the preview and reordering begin together.
            userTrackProvider.ctrlClick("Expression_AddedExpression_MoveToSort", "");
            this.mItemTouchHelper.startDrag(viewhodler);

        }
    }

    /**
     * Saves any reordering to the database whenever the fragment leaves the foreground.
     */
    public void onPause() {
        this.mPresenter.saveSortedExpressionsToDB();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Re-applies the current mode to the presenter on return to the foreground.
        this.mPresenter.setManagementMode(this.mIsManagementMode);
    }

    public void showProgressBar(int count) {
        if (this.progress_rela == null) {
            this.progress_rela = (RelativeLayout)this.mView.findViewById(R.id.progress_rela);
        }

        if (this.progress_rela != null) {
            this.progress_rela.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same as the back button: reports RESULT_OK and closes the host activity.
     */
    public void onBackPressed() {
        finish();
    }


    public void onStop() {
        super.onStop();
    }

    /**
     * Callback from the presenter when the expression count changes; it only refreshes the title.
     */
    @Override
    public void updateExpressionCount() {
        this.updateTitleText();
    }


    /**
     * 打开多图选择器
     */
    public void startMediaPickActivity(Activity activity, int requestCode, Intent intent) {
        // API 33 and above request the media-specific read permissions; older versions request
        // external storage read.
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else {
            permissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};
        }

        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(activity, permissions);
        // Builds the rationale text from the requested permissions and a default explanation
        // string.
        String reason = PermissionHelper.getRelationStr(activity, permissions, "当您选择相册时可能需要系统授权相册使用权限");
        task.rationale = reason;
        // Only once permission is granted does the intent get retargeted to the gallery and
        // started for a result on the activity.
        task.setGrantedAction(new Runnable() {
            public void run() {
                intent.setClass(activity, MultiPickGalleryActivity.class);
                activity.startActivityForResult(intent, requestCode);
            }
        });
        final String[] requestedPermissions = permissions;
        // On denial it logs, lets PermissionHelper react and reports a gallery open error.
        task.deniedAction = new Runnable() {
            public void run() {
                MessageLog.e("IMMediaPickService", "PermissionDenied");
                PermissionHelper.onPermissionDenied(activity, requestedPermissions);
                Env.slsReport("im_sdk_gallery", "no_permission", "-700000", "gallery open error :PermissionDenied");
            }
        };
        task.execute();
    }
}
