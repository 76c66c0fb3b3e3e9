package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * Detail screen of one expression package: a one-item list (banner, info, action button and the
 * grid of expressions), with a progress overlay and a hint panel for errors and no network. It is
 * the View side of ExpressionPkgDetailContract; the presenter is set by the activity before
 * onCreateView. The package id comes from the activity's "kspi" extra.
 */
public class ExpressionPkgDetailFragment extends Fragment implements ExpressionPkgDetailContract.View {

    private ExpressionPkgDetailContract.Presenter mPresenter;
    private ExpressionPkgDetailAdapter mAdapter;
    private Account account;
    private long expressionPkgId;
    private View mView;
    private RecyclerView recyclerView;
    private RelativeLayout hint_rela;
    private TextView hint_text;
    private RelativeLayout progress_rela;
    private TextView titleText;

    public static ExpressionPkgDetailFragment newInstance() {
        return new ExpressionPkgDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent() != null) {
            account = (Account) getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
            expressionPkgId = getActivity().getIntent().getLongExtra("kspi", -1L);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.alimp_content_expression_package_store_layout_st, container, false);
        mView.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleText = (TextView) mView.findViewById(R.id.title_text);
        View titleButton = mView.findViewById(R.id.title_button);
        if (titleButton != null) {
            titleButton.setVisibility(View.GONE);
        }

        hint_rela = (RelativeLayout) mView.findViewById(R.id.hint_rela);
        hint_rela.setVisibility(View.GONE);
        ((ImageView) mView.findViewById(R.id.hint_image)).setImageResource(mPresenter.getEmptyImageResId());
        hint_text = (TextView) mView.findViewById(R.id.hint_text);
        hint_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });

        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ExpressionPkgDetailAdapter(account, this, mPresenter);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setVisibility(View.GONE);

        loadDetail();
        return mView;
    }

    private void loadDetail() {
        progress_rela = (RelativeLayout) mView.findViewById(R.id.progress_rela);
        if (progress_rela != null) {
            progress_rela.setVisibility(View.VISIBLE);
        }
        mPresenter.getExpressionPkgDetail(account, expressionPkgId);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.result(requestCode, resultCode);
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.unRegisterBroadcastReceiver(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ExpressionPkgDetailContract.Presenter presenter) {
        mPresenter = ActivityUtils.checkNotNull(presenter);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void showNoNetWork() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            recyclerView.setVisibility(View.GONE);
            hint_text.setText(getString(R.string.no_network));
            hint_rela.setVisibility(View.VISIBLE);
            dismissProgressBar();
        }
    }

    @Override
    public void showLoadingExpressionPkgDetailError() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            recyclerView.setVisibility(View.GONE);
            hint_text.setText(getString(R.string.uik_error_title_2));
            hint_rela.setVisibility(View.VISIBLE);
            dismissProgressBar();
        }
    }

    @Override
    public void showRecycleView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHintRelaView() {
        hint_rela.setVisibility(View.GONE);
    }

    @Override
    public void refreshBanner(ExpressionPkg expressionPkg) {
        if (expressionPkg != null && titleText != null) {
            titleText.setText(expressionPkg.getTitle());
        }
    }

    @Override
    public void dismissProgressBar() {
        if (progress_rela == null) {
            progress_rela = (RelativeLayout) mView.findViewById(R.id.progress_rela);
        }
        if (progress_rela != null) {
            progress_rela.setVisibility(View.GONE);
        }
    }
}
