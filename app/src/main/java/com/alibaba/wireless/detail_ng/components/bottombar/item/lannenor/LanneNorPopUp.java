/*
 * Builds a popup that either lists existing tags or shows a text field for adding a new one. The
 * caller passes the tag array and wires behaviour through the setters: a list adapter, a close
 * listener used by the close icon and the cancel text, an open-new listener for the board button,
 * and an add-tag listener that receives the entered text. When edit mode is requested or the tag
 * array is empty, the list area is replaced by the entry field and keyboard shortly after
 * construction. The finish action checks the text locally and passes it on only when every check
 * succeeds.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

public class LanneNorPopUp extends RelativeLayout{

    private static transient ISurgeon $surgeonFlag;

    /**
     * Called from the close icon and from the cancel text.
     */
    public interface onLanneNorPopCloseListener{
        void onCloseFavPop();
    }

    /**
     * Called when the board button is tapped.
     */
    public interface onOpenNewPopListener{
        void onOpenNewPop();
    }

    /**
     * Receives one tag string, already stripped of spaces and checked by the finish handler.
     */
    public interface onAddTagFinishInterface{
        void onAddTagFinishListener(String resourceArray);
    }

    private onLanneNorPopCloseListener closeListener;

    private onOpenNewPopListener openNewPopListener;

    private onAddTagFinishInterface addTagFinishInterface;

    private FrameLayout titleContainer,frameBtn;
    private LinearLayout linerAddNewTag;
    private RecyclerView rvBoard;

    /**
     * True when the entry area should replace the list on open.
     */
    private boolean showNewTagArea ;

    private Activity detailActivity;
    private Button btnBoard;
    private ImageView imageClose;
    private TextView tvCancel,tvAddTagFinish,textTagInfo;
    private EditText editTag;
    private View mRootView;
    /**
     * Held by reference and read again on each finish tap to reject duplicates; tagSize is
     * captured once and sets the list's height.
     */
    private JSONArray tagList;
    private int tagSize;

    /**
     * tagList must be non-null because its size is read at once; an empty list forces entry mode
     * whatever isEditTag says.
     */
    public LanneNorPopUp(Context context, boolean isEditTag, JSONArray tagList, Activity detailActivity) {
        super(context);
        this.detailActivity = detailActivity;
        this.tagList = tagList;
        this.tagSize = tagList.size();
        this.showNewTagArea = isEditTag;
        if (tagList.isEmpty()){
            showNewTagArea = true;
        }
        initLanneNorPopUp(context);

    }

    /**
     * Layout-inflation path: tagList and detailActivity stay null and tagSize stays 0, so the
     * short-list styling applies and entry mode is not opened automatically.
     */
    public LanneNorPopUp(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initLanneNorPopUp(context);
    }

    private void initLanneNorPopUp(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
        } else {
            // With this as root, inflate adds the layout into the popup and returns the popup
            // itself, so mRootView is this view.
            mRootView = View.inflate(context, R.layout.detail_od_fav_tag_popup, this);
            titleContainer = (FrameLayout) findViewById(R.id.title_container);
            rvBoard = (RecyclerView) findViewById(R.id.lv_board);
            frameBtn = (FrameLayout) findViewById(R.id.frame_btn);
            btnBoard = (Button) findViewById(R.id.btn_board);
            linerAddNewTag = (LinearLayout) findViewById(R.id.liner_add_newtag);
            imageClose = (ImageView) findViewById(R.id.image_tag_pop_close);
            tvCancel = (TextView) findViewById(R.id.tv_lannenor_cancel);
            tvAddTagFinish = (TextView) findViewById(R.id.tv_addtag_finish);
            editTag = (EditText) findViewById(R.id.edit_tag);
            textTagInfo = (TextView) findViewById(R.id.text_tag_info);
            rvBoard.setLayoutManager(new LinearLayoutManager(context));
            this.setBackgroundResource(R.drawable.bg_pop_fav_tag_shape);
            // The cast requires the list's parent in detail_od_fav_tag_popup to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvBoard.getLayoutParams();
            // More than six tags, say seven, fixes the list at 350 dp with no bottom margin; six
            // or fewer keeps the layout's height with a 12 dp margin, each case with its own
            // background.
            if (this.tagSize > 6) {
                params.bottomMargin = DensityUtil.dip2px(0);
                params.height = DensityUtil.dip2px(350);
                rvBoard.setLayoutParams(params);
                rvBoard.setBackgroundResource(R.drawable.bg_tag_first_item_shape);
            } else {
                params.bottomMargin = DensityUtil.dip2px(12);
                rvBoard.setLayoutParams(params);
                rvBoard.setBackgroundResource(R.drawable.bg_tag_less_six);
            }

            // Registering a click listener makes the root clickable, so taps on empty parts of the
            // popup are consumed there instead of reaching views behind it.
            mRootView.setOnClickListener(new RootClickListener());
            imageClose.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    } else if (LanneNorPopUp.this.closeListener != null) {
                        LanneNorPopUp.this.closeListener.onCloseFavPop();
                    }
                }
            });
            tvAddTagFinish.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    } else {
                        // Checks run in order and stop at the first failure with a toast: empty,
                        // empty once spaces are removed, contains ':' or '#', contains emoji,
                        // already present.
                        String tagPart = editTag.getText().toString();
                        if (TextUtils.isEmpty(tagPart)) {
                            ToastUtils.showToastSafe(0, "标签不能为空哦", false);
                            return;
                        }

                        // replaceAll takes a regex; a single space matches only U+0020, so " a b "
                        // becomes "ab" while tabs and other whitespace remain.
                        tagPart = tagPart.replaceAll(" ", "");
                        if (TextUtils.isEmpty(tagPart)) {
                            ToastUtils.showToastSafe(0, "标签不能为空哦", false);
                            return;
                        }
                        if (tagPart.contains(":") || tagPart.contains("#")) {
                            ToastUtils.showToastSafe(0, "标签不能包含\":\",\"#\"等字符哦!", false);
                            return;
                        }
                        if (containsEmoji(tagPart)){
                            ToastUtils.showToastSafe(0, "标签不能包含Emoji表情", false);
                            return;
                        }
                        // Compares exactly, case included, with each entry's filterName; null
                        // entries and entries lacking that key are skipped.
                        for (int i = 0; i < tagList.size(); i++) {
                            JSONObject tagObject = tagList.getJSONObject(i);
                            if (tagObject != null && tagObject.containsKey("filterName") && TextUtils.equals(tagPart, tagObject.getString("filterName"))) {
                                ToastUtils.showToastSafe(0, "您已经添加过该标签", false);
                                return;
                            }
                        }
                        // With no listener set, a valid tag is dropped and the keyboard stays up.
                        if (LanneNorPopUp.this.addTagFinishInterface != null) {
                            LanneNorPopUp.this.hideKeyboard(detailActivity);
                            LanneNorPopUp.this.addTagFinishInterface.onAddTagFinishListener(tagPart);
                        }
                    }
                }
            });

            tvCancel.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    } else {
                        // Hides the keyboard before notifying the close listener; the close icon
                        // does not do this.
                        hideKeyboard(detailActivity);
                        if (LanneNorPopUp.this.closeListener != null) {
                            LanneNorPopUp.this.closeListener.onCloseFavPop();
                        }
                    }
                }
            });

            btnBoard.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    } else if (LanneNorPopUp.this.openNewPopListener != null) {
                        LanneNorPopUp.this.openNewPopListener.onOpenNewPop();
                    }
                }
            });
            if (this.showNewTagArea) {
                // Posted with a 50 ms delay, so showEditTag runs only after the constructor has
                // returned.
                Handler_.getHandler().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            LanneNorPopUp.this.showEditTag();
                        }
                    }
                }, 50);
            }
        }
    }

    public void setAddTagFinishClickListener(onAddTagFinishInterface addTagFinishInterface){
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, addTagFinishInterface});
        } else {
            this.addTagFinishInterface = addTagFinishInterface;
        }
    }

    /**
     * The adapter supplies the tag rows; the popup keeps no other reference to it.
     */
    public void setAdapter(FavTagsItemAdapter adapter){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, adapter});
        } else {
            rvBoard.setAdapter(adapter);
        }
    }

    public void setLanneNorPopCloseListener(onLanneNorPopCloseListener closeListener){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, closeListener});
        } else {
            this.closeListener = closeListener;
        }
    }

    public void setOpenNewListener(onOpenNewPopListener openNewPopListener){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, openNewPopListener});
        } else {
            this.openNewPopListener = openNewPopListener;
        }
    }

    private void showEditTag() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            // Hides the title, list and board button area, shows the entry row, then moves focus
            // and keyboard to the field.
            titleContainer.setVisibility(View.GONE);
            rvBoard.setVisibility(View.GONE);
            frameBtn.setVisibility(View.GONE);
            linerAddNewTag.setVisibility(View.VISIBLE);
            showKeyBoard();
        }
    }
    public void showKeyBoard() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        } else {
            // The input method service comes from detailActivity, so this needs the activity
            // passed to the main constructor.
            editTag.setSelection(0);
            editTag.requestFocus();
        InputMethodManager imm = (InputMethodManager) detailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null){
                imm.showSoftInput(editTag,InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private boolean containsEmoji(String source) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, source})).booleanValue();
        }
            // Steps by char index; at a surrogate pair codePointAt yields the full code point,
            // such as U+1F600 at index 0, and the lone low surrogate read at the next index falls
            // outside every range.
            int len = source.length();
            for (int i = 0; i < len; i++) {
                int codePoint = source.codePointAt(i);
                if (isEmoji(codePoint)) {
                    return true;
                }
            }
            return false;
    }

    private boolean isEmoji(int codePoint) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(codePoint)})).booleanValue();
        }
        // Five fixed supplementary-plane ranges; characters outside them, such as U+2764, count as
        // non-emoji.
        return (codePoint >= 0x1F600 && codePoint <= 0x1F64F)
            || (codePoint >= 0x1F300 && codePoint <= 0x1F5FF)
            || (codePoint >= 0x1F680 && codePoint <= 0x1F6FF)
            || (codePoint >= 0x1F700 && codePoint <= 0x1F77F)
            || (codePoint >= 0x1F900 && codePoint <= 0x1F9FF);
    }

    public void hideKeyboard(Activity context) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, context});
        } else {
            // Uses the given activity's focused view for the window token; with nothing focused
            // the call does nothing.
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = context.getCurrentFocus();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        // Defers to RelativeLayout with no extra key handling.
        return super.onKeyDown(keyCode, event);
    }
}
