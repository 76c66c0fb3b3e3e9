/*
 * Shows the expression package store as a paged list and acts as the view half of
 * ExpressionPkgsContract, with every data request going through mPresenter. onCreate stores the
 * host activity and a tracking provider. onCreateView inflates the layout, wires the title, list
 * and hint views, then asks for the first page. The presenter answers through showExpressionPkgs,
 * showLoadingExpressionPkgsError or showNoNetWork, which switch between the list, the progress
 * panel and the hint panel. The loadMoreList flag is shared by initView, the scroll listener and
 * showExpressionPkgs, so scrolling does not start another page request while one is pending.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;
import java.util.Map;

public class ExpressionPkgStoreFragment extends Fragment
  implements ExpressionPkgsContract.View
{
  private Activity ctx;
  private ExpressionPkgStoreFragment fragment;
  private ImageView hint_image;
  private RelativeLayout hint_rela;
  private TextView hint_text;
  /**
   * True while a page request started here is waiting for showExpressionPkgs; the scroll listener
   * starts no new load while it is set.
   */
  private boolean loadMoreList = false;
  private ExpressionPkgsStoreAdapter mExpressionPackageStoreAdapter;
  private ExpressionPkgsContract.Presenter mPresenter;
  private View mView;
  private ProgressBar progressBar;
  private RelativeLayout progress_rela;
  private RecyclerView recyclerView;
  private RelativeLayout titleView;
  private UserTrackProvider userTrackProvider;

  /**
   * Sets a result code on the host activity before closing it; the back arrow, the back path and
   * the options menu all end here.
   */
  private void finish()
  {
    getActivity().setResult(-1);
    getActivity().finish();
  }

  /**
   * Prepares the hint panel, which starts hidden and is shown later by the error methods;
   * mPresenter must already be set because its empty image is read here. When Utils.isTB() is
   * true, retry is wired to a separate error button, and otherwise to the whole panel; both reload
   * through the same 700 ms click check.
   */
  private void initProgressFailView()
  {
    hint_rela = ((RelativeLayout)mView.findViewById(R.id.hint_rela));
    hint_rela.setVisibility(View.GONE);
    hint_image = ((ImageView)mView.findViewById(R.id.hint_image));
    int emptyImageResId = mPresenter.getEmptyImageResId();
    hint_image.setImageResource(emptyImageResId);
    hint_text = ((TextView)mView.findViewById(R.id.hint_text));
    if (Utils.isTB())
    {
      View errorButton = mView.findViewById(R.id.uik_errorButtonPos);
      // The error button may be missing from the layout, and then this branch sets no retry
      // handler.
      if (errorButton != null)
        errorButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view)
          {
            if (IMClickManager.getInstance().isClickable700ms(R.id.title_button))
              mPresenter.loadExpressionPkgs(true);
          }
        });
    }
    else
    {
      hint_rela.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          if (IMClickManager.getInstance().isClickable700ms(R.id.title_button))
            mPresenter.loadExpressionPkgs(true);
        }
      });
    }
  }

  private void initRecyclerView()
  {
    recyclerView = ((RecyclerView)mView.findViewById(R.id.recycler_view));
    LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
    recyclerView.setLayoutManager(layoutManager);
    // Item taps go to the presenter by id; the adapter also receives the presenter and this view.
    mExpressionPackageStoreAdapter = new ExpressionPkgsStoreAdapter(mPresenter, this, new ExpressionPkgsStoreAdapter.AdapterCallBack()
    {
      public void onItemClick(long id)
      {
        mPresenter.onItemClick(id);
      }
    });
    recyclerView.setAdapter(mExpressionPackageStoreAdapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      // Values from the latest check, read only inside this listener.
      int lastVisibleItemPos;
      int totalItemCount;

      // On each scroll state change this checks whether to fetch the next page. It does nothing
      // while a load is pending, when the presenter reports no more pages, or when the list is
      // empty. With 30 items, a last position of 20 gives 20+10=30, which is not above 30, so
      // nothing loads; position 21 gives 31 and starts a load.
      public void onScrollStateChanged(RecyclerView view, int newState)
      {
        if (!loadMoreList)
        {
          if (mPresenter.hasMore())
          {
            if (mExpressionPackageStoreAdapter.getItemCount() <= 0)
              return;
            totalItemCount = mExpressionPackageStoreAdapter.getItemCount();
            lastVisibleItemPos = mExpressionPackageStoreAdapter.getLastItemPos();
            // load the next page once the last shown item is within 10 of the end
            if (lastVisibleItemPos + 10 > totalItemCount)
            {
              // Raised before the request so that further scroll events do not start duplicate
              // loads.
              loadMoreList = true;
              mPresenter.loadExpressionPkgs(true);
            }
          }
        }
      }
    });
    // The list stays hidden behind the progress panel until the first page arrives.
    showProgressBar(0);
    recyclerView.setVisibility(View.GONE);
  }

  private void initTitleView()
  {
    titleView = ((RelativeLayout)mView.findViewById(R.id.aliwx_title));
    mView.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        finish();
      }
    });
    ((TextView)mView.findViewById(R.id.title_text)).setText(getString(R.string.aliyw_expression_expression_shop));
    View titleButton = mView.findViewById(R.id.title_button);
    TextView titleRight = (TextView)mView.findViewById(R.id.title_right);
    // Outside Utils.isTB() the title button calls the presenter's title action directly. Otherwise
    // the button is hidden, and a settings text on the right does the same after logging a click
    // event.
    if (!Utils.isTB())
    {
      titleButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          mPresenter.handlerTitleButtonClick();
        }
      });
      return;
    }
    titleButton.setVisibility(View.GONE);
    titleRight.setVisibility(View.VISIBLE);
    titleRight.setText(getString(R.string.aliyw_common_setting));
    titleRight.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        userTrackProvider.ctrlClick("Expression_ExpressionShop_Manage", "");
        mPresenter.handlerTitleButtonClick();
      }
    });
  }

  /**
   * When ConfigManager has no provider, a provider whose methods do nothing is used instead, so
   * the title bar click tracking can call it without null checks.
   */
  private void initUserTrackProvider()
  {
    userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
    if (userTrackProvider == null)
      userTrackProvider = new UserTrackProvider()
      {
        public void ctrlClick(String eventName, String arg)
        {
        }

        public void ctrlClick(String eventName, String arg, Map<String, String> params)
        {
        }

        public void enterPage(Activity activity, String pageName)
        {
        }

        public void leavePage(Activity activity)
        {
        }
      };
  }

  /**
   * The order matters: the title, list and hint views must exist before the first load, because
   * the presenter may call back into them. loadMoreList is raised first so an early scroll does
   * not request the same page again.
   */
  private void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    mView = inflater.inflate(R.layout.alimp_content_expression_package_store_layout_st, container, false);
    initTitleView();
    initRecyclerView();
    initProgressFailView();
    loadMoreList = true;
    mPresenter.loadExpressionPkgs(true);
  }

  /**
   * Looks up the progress panel lazily, sharing the cached field with showProgressBar; if the
   * layout lacks the panel, nothing happens.
   */
  public void dismissProgressBar()
  {
    if (progress_rela == null)
      progress_rela = ((RelativeLayout)mView.findViewById(R.id.progress_rela));
    if (progress_rela != null)
      progress_rela.setVisibility(View.GONE);
  }

  public RecyclerView.Adapter getAdapter()
  {
    return recyclerView.getAdapter();
  }

  public Fragment getFragment()
  {
    return this;
  }

  public void onBackPressed()
  {
    finish();
  }

  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ctx = getActivity();
    fragment = this;
    getActivity().getIntent().getStringExtra("kl");
    getActivity().getIntent().getStringExtra("kn");
    initUserTrackProvider();
  }

  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    initView(inflater, container, savedInstanceState);
    return mView;
  }

  /**
   * The adapter exists only after onCreateView has run, so it is null-checked before its receiver
   * is unregistered; the presenter is released afterwards.
   */
  public void onDestroy()
  {
    if (mExpressionPackageStoreAdapter != null)
      mExpressionPackageStoreAdapter.unRegisterBroadcastReceiver(getActivity());
    mPresenter.onDestroy();
    super.onDestroy();
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == 16908332)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Restarts the presenter on every return to the foreground and redraws all rows with the
   * adapter's current data.
   */
  public void onResume()
  {
    super.onResume();
    mPresenter.start();
    if ((recyclerView != null) && (recyclerView.getAdapter() != null))
      recyclerView.getAdapter().notifyDataSetChanged();
  }

  public void onStop()
  {
    super.onStop();
  }

  public void setLoadingIndicator(boolean active)
  {
  }

  /**
   * Must run before onCreateView, since initView and initProgressFailView call mPresenter straight
   * away.
   */
  public void setPresenter(@NonNull ExpressionPkgsContract.Presenter presenter)
  {
    mPresenter = ActivityUtils.checkNotNull(presenter);
  }

  /**
   * Every response shows the list, hides the hint and progress panels and clears loadMoreList.
   * Only a response with hasMore set changes the adapter. An empty adapter takes the list as its
   * first page, or shows the error panel if the list is null or empty; a filled adapter appends
   * the list.
   */
  public void showExpressionPkgs(ResponseLoadExpressionPkgs response)
  {
    recyclerView.setVisibility(View.VISIBLE);
    hint_rela.setVisibility(View.GONE);
    dismissProgressBar();
    loadMoreList = false;
    if (!response.hasMore)
      return;
    ExpressionPkgsStoreAdapter adapter = (ExpressionPkgsStoreAdapter)recyclerView.getAdapter();
    if (adapter.getItemCount() == 0)
    {
      List<ExpressionPkg> list = response.list;
      if ((list == null) || (list.size() == 0))
      {
        MessageLog.d("jdy", "expression list empty");
        showLoadingExpressionPkgsError();
        return;
      }
      adapter.setExpressionPkgList(response.list);
    }
    else
    {
      adapter.addExpressionPkgList(response.list);
    }
  }

  /**
   * Skipped when the activity is gone or finishing, so a late callback does not touch the views of
   * a closing screen. Utils.isTB() selects a title and subtitle pair; otherwise a single failure
   * text is used.
   */
  public void showLoadingExpressionPkgsError()
  {
    if ((getActivity() != null) && (!getActivity().isFinishing()))
    {
      recyclerView.setVisibility(View.GONE);
      if (Utils.isTB())
      {
        hint_text.setText(getString(R.string.uik_error_title_2));
        TextView subtitleView = (TextView)mView.findViewById(R.id.hint_text_2);
        // The subtitle view is optional in the layout.
        if (subtitleView != null)
          subtitleView.setText(getString(R.string.uik_error_subtitle));
        hint_rela.setVisibility(View.VISIBLE);
      }
      else
      {
        hint_text.setText(getString(R.string.expressionpkg_store_failed));
        hint_rela.setVisibility(View.VISIBLE);
      }
      dismissProgressBar();
    }
  }

  public void showNoExpressionPkgs()
  {
  }

  /**
   * Uses the same layout switch as the loading error, but with the no-network texts.
   */
  public void showNoNetWork()
  {
    if ((getActivity() != null) && (!getActivity().isFinishing()))
    {
      recyclerView.setVisibility(View.GONE);
      if (Utils.isTB())
      {
        hint_text.setText(getString(R.string.uik_error_title));
        TextView subtitleView = (TextView)mView.findViewById(R.id.hint_text_2);
        if (subtitleView != null)
          subtitleView.setText(getString(R.string.uik_error_subtitle));
        hint_rela.setVisibility(View.VISIBLE);
      }
      else
      {
        hint_text.setText(getString(R.string.no_network));
        hint_rela.setVisibility(View.VISIBLE);
      }
      dismissProgressBar();
    }
  }

  /**
   * The progress argument is not used; the panel is only made visible.
   */
  public void showProgressBar(int progress)
  {
    if (progress_rela == null)
      progress_rela = ((RelativeLayout)mView.findViewById(R.id.progress_rela));
    if (progress_rela != null)
      progress_rela.setVisibility(View.VISIBLE);
  }

  public static ExpressionPkgStoreFragment newInstance()
  {
    return new ExpressionPkgStoreFragment();
  }
}
