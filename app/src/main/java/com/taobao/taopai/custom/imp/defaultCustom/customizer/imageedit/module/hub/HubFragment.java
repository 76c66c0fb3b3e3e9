/*
 * Hub screen of the image editor: a toolbar with a page counter, a confirm button and a bottom row
 * of tool buttons built from a JSON module config. onViewCreated subscribes to the editor session
 * and creates a PluginCompat. initData then groups config descriptors by category before initView
 * builds buttons from the "bottomToolSet" group, resolving icons through mResourceMap. Taps,
 * confirm and overlay groups send commands through PluginCompat. The session observer updates the
 * title, reveals the tool row once loaded, and hides or restores it around module show and close
 * responses. Back and home open a quit dialog whose OK result finishes the activity.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.module.ModuleConfig;
import com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HubFragment extends CustomFragment<HubModule> {

  /**
   * 自定义工具配置中，默认使用的icon资源ID
   */
  public static final String DEFAULT_ICON_NAME = "icon_default";

  private Toolbar mToolbar;
  private ActionBar mActionBar;

  /**
   * Created in onViewCreated from the session; every editor command from this screen goes through
   * it.
   */
  private PluginCompat pluginCompat;

  private TextView mSureView;

  private LinearLayout mToolsetLayout;

  /**
   * Obtained from the module in onViewCreated and unsubscribed from in onDestroy.
   */
  private MediaEditorSession editorSession;
  private ImageEditor imageEditor;
  /**
   * Root view, null until onViewCreated; onResume and onPause toggle its focus.
   */
  private View mView;

  /**
   * The "bottomToolSet" descriptors in config order. It is an empty list when that category is
   * absent or config parsing failed.
   */
  private List<ModuleGroupDescriptor> mToolsetModuleGroups;

  /**
   * Filled by addToolsetItem. A later group with the same showName replaces the earlier one, so
   * both buttons would open the later group.
   */
  private HashMap<String, ModuleGroupDescriptor> mModuleGroupIndexMap;
  /**
   * Maps an icon reference string to a drawable id for the built-in tool icons.
   */
  private HashMap<String, Integer> mResourceMap;
  /**
   * Maps a category name to its descriptors in config order; groups without a category property go
   * under "default".
   */
  private HashMap<String, List<ModuleGroupDescriptor>> mModuleGroupItems;


  /**
   * Set only when the customizer fetched from CustomManager is an EditorImageToolCustomizer;
   * otherwise null.
   */
  private EditorImageToolCustomizer mCustomizerTool;

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.lay_default_image_editor_hub, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mView = view;
    // Paired with removeObserver in onDestroy.
    editorSession = getModule().getEditorSession();
    editorSession.addObserver(observer);
    imageEditor = editorSession.getImageEditor();

    pluginCompat = new PluginCompat(editorSession);

    // initData must come before initView, because initView reads the lists and maps that initData
    // fills.
    initData();
    initView(view);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mView != null) {
      // 延时让根视图重新获取焦点，以接收返回键事件
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          mView.setFocusableInTouchMode(true);
          mView.requestFocus();
        }
      }, 200);

    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mView!=null){
      // Gives up focus while paused, so the key listener from initKeyEvent stops receiving back
      // keys; onResume restores focus.
      mView.setFocusableInTouchMode(false);
      mView.clearFocus();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Relies on onViewCreated having set editorSession and registered the observer.
    editorSession.removeObserver(observer);
  }

  private void initData(){
    mResourceMap = new HashMap<String, Integer>();
    mModuleGroupItems = new HashMap<String, List<ModuleGroupDescriptor>>();
    mToolsetModuleGroups = new LinkedList<>();
    // showName与group的映射关系，用于展开具体的子模块面板
    mModuleGroupIndexMap = new HashMap<String, ModuleGroupDescriptor>();

    // A customizer of any other type leaves mCustomizerTool null, and the built-in config is used.
    TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(5);
    if (customizer instanceof EditorImageToolCustomizer){
      mCustomizerTool = (EditorImageToolCustomizer) customizer;
    }

    mapInnerResource();

    try {
      JSONObject config = null;
      // The customizer's config wins; the built-in image config string is parsed only when there
      // is no customizer or it returns null.
      if (mCustomizerTool != null){
        config = mCustomizerTool.getEditModuleConfig();
      }
      if (config == null){
        config = new JSONObject(ModuleConfig.getImageConfig());
      }
      JSONArray rawGroups = config.optJSONArray("groups");
      // A missing or non-array "groups" entry yields no descriptors at all.
      for (int i = 0; rawGroups != null && i < rawGroups.length(); i++) {
        ModuleGroupDescriptor groupDesc = ModuleGroupDescriptor.createFromJson(rawGroups.optJSONObject(i));
        // An unparsable group is skipped; the remaining groups are still read.
        if (groupDesc == null) {
          continue;
        }

        String category = groupDesc.getProperty("category", "default");  //对应bottomToolSet
        List<ModuleGroupDescriptor> moduleGroups;
        // Groups sharing a category are appended to one list in config order. For example, two
        // groups with category "bottomToolSet" and one without give {bottomToolSet: [g1, g2],
        // default: [g3]}.
        if (mModuleGroupItems.containsKey(category)) {
          moduleGroups = mModuleGroupItems.get(category);
        } else {
          moduleGroups = new LinkedList<>();
          mModuleGroupItems.put(category, moduleGroups);
        }

        moduleGroups.add(groupDesc);
      }
    } catch (JSONException e) {
      // A JSON parse error aborts here, leaving mToolsetModuleGroups as the empty list created
      // above, so no tool buttons appear.
      return;
    }
    // Stays an empty list when the config has no "bottomToolSet" category.
    if (mModuleGroupItems.containsKey("bottomToolSet")) {
      mToolsetModuleGroups = mModuleGroupItems.get("bottomToolSet");
    }
  }

  private void mapInnerResource() {
    mResourceMap.put("@resid:icon_edittool_image_filter", R.drawable.taopai_ic_new_filter);
    mResourceMap.put("@resid:icon_edittool_image_paster", R.drawable.taopai_ic_new_sticker);
    mResourceMap.put("@resid:icon_edittool_image_edit", R.drawable.taopai_ic_new_edit);
    mResourceMap.put("@resid:icon_edittool_image_cut", R.drawable.taopai_ic_cut);
    mResourceMap.put("@resid:icon_edittool_image_goods", R.drawable.taopai_social_goods);
    mResourceMap.put("@resid:icon_edittool_image_tags", R.drawable.taopai_ic_new_tag);
  }

  private void initView(View view) {
    // 为底部工具栏留出空间，将viewpager显示区域缩短一点
    View taopaiImageEditViewpager = getActivity().findViewById(R.id.ly_image_edit_viewpager);
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) taopaiImageEditViewpager
        .getLayoutParams();
    // The cast requires the pager's layout params to be FrameLayout ones. The 91 dp margin becomes
    // pixels for the current density, e.g. 273 px at density 3.0 ((int)(91 * 3 + 0.5)).
    layoutParams.setMargins(0, 0, 0, dp2px(91f));
    taopaiImageEditViewpager.setLayoutParams(layoutParams);

    setupActionBar(view);

    initKeyEvent(view);

    mToolsetLayout = (LinearLayout) view.findViewById(R.id.ly_taopai_image_toolset);
    // Stays hidden until the observer sees the image editor reach STATE_LOADED.
    mToolsetLayout.setVisibility(View.GONE);

    mSureView = (TextView) view.findViewById(R.id.ensure);
    mSureView.setOnClickListener(v -> pluginCompat.runImageMerge());

    for (ModuleGroupDescriptor desc : mToolsetModuleGroups) {
      addToolsetItem(desc);
      // Overlay groups are opened once after layout via post, and again by the observer on each
      // page change.
      if (desc.autoShowType.equals("Overlay")) {
        final ModuleGroupDescriptor descCopy = desc;
        mToolsetLayout.post(new Runnable() {
          @Override
          public void run() {
            pluginCompat.showImageOverlayModule(descCopy.groupName, null);
          }
        });
      }
    }
  }

  /**
   * Installs the toolbar as the activity's support action bar, which requires an AppCompatActivity
   * host.
   */
  private void setupActionBar(View view) {
    mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    mToolbar.setTitleTextColor(getResources().getColor(R.color.taopai_pissarro_gray));
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    activity.setSupportActionBar(mToolbar);
    mActionBar = activity.getSupportActionBar();
    setHasOptionsMenu(true);
    mActionBar.setDisplayHomeAsUpEnabled(true);
    mActionBar.setDisplayShowTitleEnabled(true);
    ViewCompat.setElevation(mToolbar, 2.0f);
    Drawable m = mToolbar.getNavigationIcon();
    if (m != null) {
      m.setColorFilter(getResources().getColor(R.color.taopai_pissarro_gray),
          PorterDuff.Mode.SRC_ATOP);
    }
    // setupActionbar then recolours the title and navigation icon white, overriding the gray set
    // above, and shows the "1/N" title.
    setupActionbar();
  }

  private void setupActionbar() {
    mToolbar.setTitleTextColor(0xFFFFFFFF);
    Drawable m = mToolbar.getNavigationIcon();
    if (m != null) {
      m.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
    }

    updateActionbarTitle(0);
  }

  private void updateActionbarTitle(int position) {
    // position is zero-based, so position 2 with 5 images shows "3/5".
    mActionBar.setTitle((position + 1) + "/" + imageEditor.getImageSize());
  }


  public int dp2px(float dp) {
    float scale = getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: 5 dp at density 2.75 gives (int)(13.75 + 0.5) = 14.
    return (int) (dp * scale + 0.5f);
  }

  private void initKeyEvent(View view) {
    view.setOnKeyListener(new View.OnKeyListener() {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {

        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // The dialog opens once per press, on key release; the key-down event is left
          // unconsumed.
          if (event.getAction() == KeyEvent.ACTION_UP) {
            showAlert();
            return true;
          }
        }
        return false;
      }
    });
  }

  private void addToolsetItem(ModuleGroupDescriptor desc) {
    TextView item = new TextView(getActivity());
    item.setTextColor(0xffffffff);
    item.setCompoundDrawablePadding(dp2px(5));
    item.setText(desc.getProperty("name", "模块"));
    item.setOnClickListener(mOpenPanelClickListener);
    // This showName tag is how mOpenPanelClickListener finds the descriptor again.
    item.setTag(desc.showName);
    mModuleGroupIndexMap.put(desc.showName, desc); //通过showName来记录desc

    //默认显示图标,且想居中显示
    item.setGravity(Gravity.CENTER);
    String iconName = desc.getProperty("icon", DEFAULT_ICON_NAME);
    Drawable drawable = null;
    // Only "@resid" icons are resolved. Any other value, including the default "icon_default",
    // gets the generic effect drawable.
    if (ContentType.RESOURCE == getContentType(iconName)) {
      drawable = getActivity().getResources().getDrawable(getResId(iconName));
    } else {
      // TODO: icon的url处理
      drawable = getActivity().getResources().getDrawable(R.drawable.taopai_icon_edittool_effect);
    }
    int intrinsicWidth = drawable.getIntrinsicWidth();
    int intrinsicHeight = drawable.getIntrinsicHeight();
    // Width is fixed at 32 dp and height keeps the aspect ratio in integer math: a 96x72 drawable
    // gives 32 * 72 / 96 = 24 dp.
    drawable.setBounds(0, 0, dp2px(32f), dp2px(32 * intrinsicHeight / intrinsicWidth));
    item.setCompoundDrawables(null, drawable, null, null);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // These margins are raw pixels, not dp.
    params.leftMargin = 40;
    params.rightMargin = 40;
    mToolsetLayout.addView(item, params);
  }


  private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ModuleGroupDescriptor desc = mModuleGroupIndexMap.get(v.getTag());
      buriedPoint(desc);

      Bundle extras = new Bundle();

      // Filter gets from=image. Tag groups shown as "商品" open in goods mode and those shown as
      // "标签" open in tag mode. Other groups get an empty bundle.
      if(desc.groupName.equals("Filter")){
        extras.putString("from","image");
      } else if(desc.showName.equals("商品") && desc.groupName.equals("Tag")) {
        extras.putBoolean("good_mode",true);
      }else if(desc.showName.equals("标签") && desc.groupName.equals("Tag")) {
        extras.putBoolean("good_mode", false);
      }

      pluginCompat.showImageModule(desc.groupName, extras);

    }
  };

  /**
   * Registered in onViewCreated; its callbacks drive the title, the tool row and the toolbar
   * position.
   */
  private IObserver observer = new IObserver() {
    @Override
    public void onEditorDataChanged(String state) {
      switch (state) {
        case "state_data_image_page_change":
          updateActionbarTitle(imageEditor.getCurrentPage());
          // Overlay groups are shown again for the new page.
          for (ModuleGroupDescriptor desc : mToolsetModuleGroups) {
            if (desc.autoShowType.equals("Overlay")) {
              pluginCompat.showImageOverlayModule(desc.groupName, null);
            }
          }
          break;
        case "state_data_image_state_change":
          String editorState = imageEditor.getCurrentState();
          // Any other state leaves the row as it is; the row is never hidden here.
          if (editorState.equals(ImageEditor.STATE_LOADED)) {
            mToolsetLayout.setVisibility(View.VISIBLE);
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void onCommandResponse(String pluginName, Object data) {
      switch (pluginName) {
        case "plugin_image_editor_module": {
          Map<String, Object> map = (Map<String, Object>) data;

          String action = (String) map.get("action");
          // Opening a full module hides the tool row. Graffiti and Mosaic also slide the toolbar
          // up by its height plus the status bar height.
          if (action.equals("showCustomModule")) {
            mToolsetLayout.setVisibility(View.GONE);
            if (map.get("module_name").equals("Graffiti") || map.get("module_name").equals("Mosaic")) {
              mToolbar.animate().translationY(-(mToolbar.getHeight() + Utils.getStatusBarHeight(getContext()))).start();
            }
          } else if (action.equals("closeCustomModule")
              || action.equals("closePanelModule")
              ) {
            // Closing restores the row and slides the toolbar back to 0 for Graffiti and Mosaic.
            // Responses for showOverlayModule change nothing here.
            mToolsetLayout.setVisibility(View.VISIBLE);
            if (map.get("module_name").equals("Graffiti") || map.get("module_name").equals("Mosaic")) {
              mToolbar.animate().translationY(0).start();
            }
          }
          break;
        }
        default:
          break;
      }
    }

    @Override
    public void onPlayStateChanged(String state, Object data) {
    }
  };

  /**
   * 用户操作埋点，当前不做上报
   */
  private void buriedPoint(ModuleGroupDescriptor desc) {
  }


  public enum ContentType {
    RESOURCE, URL, UNKNOWN
  }

  public static ContentType getContentType(String value) {
    if (TextUtils.isEmpty(value)) {
      return ContentType.UNKNOWN;
    }

    if (value.startsWith("@resid")) {
      return ContentType.RESOURCE;
    } else if (value.startsWith("@url")) {
      return ContentType.URL;
    }
    return ContentType.URL;
  }

  public final int getResId(String resIdStr) {
    // Built-in names come from mResourceMap. Other names are looked up through CustomManager, and
    // an Integer.MIN_VALUE answer falls back to the generic effect drawable.
    if (mResourceMap.containsKey(resIdStr)) {
      return mResourceMap.get(resIdStr);
    } else {
      int resId = CustomManager.getInstance().getResourceId(resIdStr);
      return resId == Integer.MIN_VALUE ? R.drawable.taopai_icon_edittool_effect : resId;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar up arrow gets the same quit dialog as the back key; the event still passes
        // to super.
        showAlert();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void showAlert() {
    // Built with this fragment and REQUEST_CODE_FINISH; onActivityResult finishes the activity
    // when that code comes back with RESULT_OK.
    AlertDialogFragment alertFragment = new AlertDialogFragment.Builder()
        .setMessage(R.string.taopai_image_edit_quit_message)
        .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
        .setNegativeButton(R.string.taopai_cancel)
        .setCanceledOnTouchOutside(false)
        .requestWindowFeature(Window.FEATURE_NO_TITLE)
        .get(this, REQUEST_CODE_FINISH);
    alertFragment.showAllowingStateLoss(getFragmentManager(), null);
  }

  public static final int REQUEST_CODE_FINISH = 0x01;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_FINISH:
        // Cancel or any other result keeps the editor open.
        if (Activity.RESULT_OK == resultCode) {
          getActivity().finish();
        }
        break;
      default:
        break;
    }
  }
}
