/*
 * Runs the "my expressions" management screen: it reads an Account from the host intent, then
 * builds a presenter and an adapter that share the presenter's package list. onCreate must create
 * the presenter before onCreateView, which inflates the layout, attaches an ItemTouchHelper whose
 * callbacks all forward to the presenter, wires the buttons and only then calls
 * presenter.onCreate. Without an account the activity finishes and no view is built. The presenter
 * drives the screen through the View interface, and most of those methods post their changes
 * through UIHandler.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ExpressionPkgsManagerFragment extends Fragment implements ExpressionPkgsManagerPresenter.View, View.OnClickListener {

    private RelativeLayout noExpressionLayout;
    /**
     * The host activity, kept from onAttach until onDestroy clears it; getContext and vibrate read
     * it.
     */
    private Activity mContext;
    private TextView aliwxFirstTip;
    private TextView sortBtn;
    private ImageView backBtn;
    private RelativeLayout loadingLayout;
    private TUrlImageView emptyImage;
    private Button gotoDownloadBtn;
    private TextView hint_text;
    /**
     * Read in onCreate from the intent extra EXTRA_USER_CONTEXT_KEY; a null value ends the screen.
     */
    private Account account;

    RecyclerView sortableRecyclerView;
    ExpressionPkgsManagerAdapter expressionPkgsManagerAdapter;
    ExpressionPkgsManagerPresenter mExpressionPkgsManagerPresenter;
    private ItemTouchHelper.Callback mItemTouchHelperCallback;
    private ItemTouchHelper itemTouchHelper;

    /**
     * gotoDownloadBtn and downloadButtonText are the same uik_errorButtonPos view, looked up once
     * as a Button and once as a TextView.
     */
    private void allFindViewById(View view) {
        sortableRecyclerView = (RecyclerView) view.findViewById(R.id.sort_recyclerView);
        aliwxFirstTip = (TextView) view.findViewById(R.id.aliwx_first_tip);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.aliwx_loading_layout);
        noExpressionLayout = (RelativeLayout) view.findViewById(R.id.aliwx_no_expression_layout);
        backBtn = (ImageView) view.findViewById(R.id.title_back);
        sortBtn = (TextView) view.findViewById(R.id.title_right);
        sortBtn.setText(getString(R.string.aliyw_expression_sort));
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText(getString(R.string.aliyw_expression_my_expression));
        View title_button = view.findViewById(R.id.title_button);
        title_button.setVisibility(View.INVISIBLE);
        gotoDownloadBtn = (Button) view.findViewById(R.id.uik_errorButtonPos);
        hint_text = (TextView) view.findViewById(R.id.hint_text);
        TextView hintText2 = (TextView) view.findViewById(R.id.hint_text_2);
        TextView downloadButtonText = (TextView) view.findViewById(R.id.uik_errorButtonPos);
        emptyImage = (TUrlImageView) view.findViewById(R.id.hint_image);
        // The empty-state texts are set only when all four views exist in the inflated layout.
        if (hint_text != null && hintText2 != null && downloadButtonText != null && emptyImage != null){
            hint_text.setText(Env.getApplication().getString(R.string.uik_error_title_3));
            hintText2.setText(Env.getApplication().getString(R.string.uik_error_subtitle_3));
            downloadButtonText.setText(Env.getApplication().getString(R.string.uik_button_text_3));
        }
    }

    /**
     * Needs the adapter and presenter from onCreate; onCreateView calls this only after checking
     * the presenter is non-null.
     */
    private void setupSortableRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sortableRecyclerView.setLayoutManager(layoutManager);
        sortableRecyclerView.setAdapter(expressionPkgsManagerAdapter);
        mItemTouchHelperCallback = new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags never start from a plain long press; they begin only when the presenter,
                // handling a row long click, calls startDrag.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The presenter chooses the drag and swipe directions for each holder and gets
                // this callback passed along.
                return mExpressionPkgsManagerPresenter.getgetMovementFlags(this, recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The presenter's return value tells ItemTouchHelper whether the item really moved
                // to the target position.
                return mExpressionPkgsManagerPresenter.onMove(recyclerView, viewHolder, target);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,
                                 int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The base handling runs first, then the presenter sees the new action state.
                super.onSelectedChanged(viewHolder, actionState);
                mExpressionPkgsManagerPresenter.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Called when a drag ends; the base implementation resets the row view, then the
                // presenter can act on the final order.
                super.clearView(recyclerView, viewHolder);
                mExpressionPkgsManagerPresenter.clearView(recyclerView, viewHolder);
            }
        };
        itemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(sortableRecyclerView);
    }

    @Override
    public void finish() {
        // The result is set before finishing so every exit through this method reports RESULT_OK
        // to the caller.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A static marker naming this screen as the current page for ActivityUtils.
        ActivityUtils.currentPage = "ExpressionPkgsManager";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the download button is routed through this listener; back and sort use their own
        // listeners.
        if (id == R.id.uik_errorButtonPos) {
            mExpressionPkgsManagerPresenter.handleGotoDownloadBtnClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (account == null) {
            account = (Account) getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        }
        if (account == null) {
            getActivity().finish();
            // After this early return, the presenter stays null, so onCreateView and onDestroy
            // skip it if the fragment outlives the finish.
            return;
        }
        mExpressionPkgsManagerPresenter = new ExpressionPkgsManagerPresenter(Injection.provideUseCaseHandler(), account);
        // The adapter receives the presenter's own list, so changes the presenter makes appear
        // after notifyDatasetChange.
        expressionPkgsManagerAdapter = new ExpressionPkgsManagerAdapter(mExpressionPkgsManagerPresenter.getmExpressionPkgs(), mContext, mExpressionPkgsManagerPresenter);
        // Links the view and adapter before any views exist; later presenter calls reach the views
        // through the UIHandler posts below.
        mExpressionPkgsManagerPresenter.initView(this, expressionPkgsManagerAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Covers the early return in onCreate: returning no view means none of the listeners below
        // are set up.
        if (mExpressionPkgsManagerPresenter == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.alimp_expression_manager_fragment_st, container, false);
        allFindViewById(view);
        setupSortableRecyclerView();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpressionPkgsManagerPresenter.handleBackBtnClick();
            }
        });

        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpressionPkgsManagerPresenter.handleSortBtnClick();
            }
        });
        gotoDownloadBtn.setOnClickListener(this);
        // Outside the isTB case the button takes the presenter's colour with white text, and the
        // hint text set in allFindViewById is replaced.
        if (!Utils.isTB()) {
            gotoDownloadBtn.setBackgroundColor(getResources().getColor(mExpressionPkgsManagerPresenter.getDownloadButtonBackgroundColorId()));
            gotoDownloadBtn.setTextColor(getResources().getColor(R.color.white));
            hint_text.setText(Env.getApplication().getText(R.string.aliyw_expression_no_download_and_go_to_download));
        }

        emptyImage.setImageResource(mExpressionPkgsManagerPresenter.getEmptyImageResId());
        // Called last, once every view field and listener is assigned, because the presenter may
        // call straight back into the show and hide methods.
        mExpressionPkgsManagerPresenter.onCreate();
        return view;
    }

    @Override
    public void onDestroy() {
        // Null when onCreate finished the activity early without building a presenter.
        if (mExpressionPkgsManagerPresenter != null) {
            mExpressionPkgsManagerPresenter.onDestroy();
        }
        super.onDestroy();
        // Cleared after super, so getContext and vibrate return or use null from here on.
        mContext = null;
    }

    @Override
    public void vibrate(int milliseconds) {
        // Uses the attached activity, so it only works between onAttach and onDestroy.
        Vibrator androidVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        androidVibrator.vibrate(milliseconds);
    }

    public static ExpressionPkgsManagerFragment newInstance() {
        return new ExpressionPkgsManagerFragment();
    }

    @Override
    public void firstTipSetText(final String first_tips) {
        // Posted rather than set directly, like the other view updates the presenter triggers.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                aliwxFirstTip.setText(first_tips);
            }
        });

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void hideLoadingLayout() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen with RESULT_OK through finish.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showLoadingLayout() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showNoExpressionLayout() {
        // Hides the list and the first tip, and disables the sort button and blanks its label, so
        // sorting cannot start with nothing to sort.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                noExpressionLayout.setVisibility(View.VISIBLE);
                sortableRecyclerView.setVisibility(View.GONE);
                aliwxFirstTip.setVisibility(View.GONE);
                sortBtn.setEnabled(false);
                sortBtn.setText("");
            }
        });
    }

    @Override
    public void sortBtnSetText(final String text) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                sortBtn.setText(text);
            }
        });
    }

    @Override
    public void sortBtnSetTextColor(final int color) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                sortBtn.setTextColor(color);
            }
        });
    }

    @Override
    public void startDrag(ExpressionPkgsManagerAdapter.ViewHolder viewHolder) {
        // Works even though long-press dragging is disabled, provided the presenter's movement
        // flags allow dragging this holder.
        itemTouchHelper.startDrag(viewHolder);
    }

}
