/*
 * Builds a title-and-tags picker. It inflates a layout holding a title EditText with a character
 * counter, a GridLayout of tag labels in flow mode capped at two rows, and a refresh row. The
 * title watcher rejects input matching a fixed pattern and limits the text to 20 characters.
 * requestTags fetches tags by activity id through MultimediaBO and hands the list to updateTags on
 * the UI thread. updateTags rebuilds the labels and the selected-id list, allowing at most two
 * selections, which callers read back through getSelectedTags alongside getEditTitle.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.model.TagModel;
import com.alibaba.wireless.mtop.MultimediaBO;
import com.alibaba.wireless.mtop.tags.GetTagsByActiveIdResult;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.duanqu.qupai.recorder.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 选择话题
 */
public class TagsView extends LinearLayout {

    private GridLayout mAutoBreakLineLayout;
    private LinearLayout mLinearLayout;
    private Button refreshBtn;
    //标签
    private List<Long> tagIds;

    public EditText titleET;
    private Context mContext;
    private long activeId;
    private TextView totalTitle;

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    private void initUI() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.multi_media_tags,null);
        titleET = (EditText) view.findViewById(R.id.edit_title);
        totalTitle = (TextView) view.findViewById(R.id.total_title);
        // Any focus change, whether gained or lost, shows the counter.
        titleET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                totalTitle.setVisibility(View.VISIBLE);
            }
        });

        titleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titleET.setSelected(false);
                // Only the newly inserted characters are tested, and matches() requires the whole
                // insertion to fit the pattern, so the check fires only when the insertion as a
                // whole is one match.
                CharSequence charSequence = s.subSequence(start, start+count);
                Matcher matcher = pattern.matcher(charSequence.toString());
                if(matcher.matches()){
                    // Restores the text saved in beforeTextChanged and puts the caret where the
                    // insertion began; setText calls this watcher again with the restored text.
                    titleET.setText(tmp);
                    titleET.setSelection(start);
                    Toast.makeText(mContext, "不支持表情输入", Toast.LENGTH_SHORT).show();
                }
                // Length is counted in chars, so a 25-char paste is cut to its first 20, and the
                // nested callback from setText then shows 20/20.
                if(s.length()>20){
                    CharSequence c = s.subSequence(0,20);
                    titleET.setText(c);
                    titleET.setSelection(c.length());
                    Toast.makeText(mContext, "标题文字个数不能超过20个", Toast.LENGTH_SHORT).show();
                }else{
                    totalTitle.setVisibility(VISIBLE);
                    totalTitle.setText(s.length()+"/20");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot used to undo a rejected insertion.
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAutoBreakLineLayout = (GridLayout) view.findViewById(R.id.multi_media_tags_layout);
        // setHorizontalSpace also switches on the grid's space fitting, which only its standard
        // mode uses.
        mAutoBreakLineLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        mAutoBreakLineLayout.setVerticalSpace(DisplayUtil.dipToPixel(10));
        mAutoBreakLineLayout.setMaxRow(2);
        mAutoBreakLineLayout.setStandard(false);// 不是标准的行列，即每行可以显示的数量不同
        // 刷新标签按钮
        mLinearLayout = (LinearLayout) view.findViewById(R.id.refresh_tag_layout);
        refreshBtn = (Button) view.findViewById(R.id.refresh_button);
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-requests with the stored activeId, which is 0 until setActiveId is called.
                requestTags(getActiveId());
            }
        });
        this.setOrientation(LinearLayout.VERTICAL);
        // The inflated layout was made without a parent, so it is attached here.
        this.addView(view);

    }

    private String tmp;
    private final String reg = "[\\uD83C\\uDF00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDE4F]|[\\uD83D\\uDE80-\\uD83D\\uDEFF]";
    private Pattern pattern = Pattern.compile(reg);

    public void updateTags(List<TagModel> tagModels) {
        // tagIds is replaced on every call, so selections do not survive a refresh. A null list
        // still clears them but keeps the existing labels.
        tagIds = new ArrayList<Long>();
        if(tagModels != null){
            mAutoBreakLineLayout.removeAllViews();
            for(TagModel tagModel : tagModels){
                View view = LayoutInflater.from(mContext).inflate(R.layout.multi_media_publish_tag_item, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_buname);
                // The id is read as a long, so its full range is kept.
                final long id = tagModel.getId().longValue();
                String buName = tagModel.getName();
                tv.setText(buName);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        titleET.setSelected(false);
                        // Selection lives both in the label's selected state and in tagIds; a
                        // third selection is refused with no state change.
                        if(!v.isSelected()){//添加选中的状态
                            if(tagIds.size()>=2){
                                return;
                            }
                            tagIds.add(id);
                        }else{
                            // id boxes to Long, so this calls remove(Object) and drops the
                            // matching id rather than the entry at an index.
                            tagIds.remove(id);
                        }
                        v.setSelected(!v.isSelected());

                    }
                });
                // Only the TextView from the inflated item is added to the grid.
                mAutoBreakLineLayout.addView(tv);
            }
        }
    }

    public List<Long> getSelectedTags(){
        // Returns the live list, not a copy, so later taps change what the caller holds; it is
        // null before the first updateTags.
        return tagIds;
    }


    public void requestTags(long id){
        MultimediaBO.getTags(id,new V5RequestListener2() {
            @Override
            public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
                // A response of any other type fails this cast with a ClassCastException.
                GetTagsByActiveIdResult obj = (GetTagsByActiveIdResult)res;
                // The tag list is applied through the view's post; a null list leaves the current
                // tags as they are.
                final List<TagModel> tagModelList = obj.getResult();
                if(tagModelList!=null){
                    //更新标签
                    TagsView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            updateTags(tagModelList);
                        }
                    });
                }
            }

            // Both the no-data and the no-network cases reveal the refresh row so the user can
            // retry.
            @Override
            public void onUINoData() {
                //显示刷新
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUINoNet() {
                //网络异常,显示刷新
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIProgress(Object apicontext, String rate, int action, int total) {

            }
        });
    }

    public long getActiveId() {
        return activeId;
    }

    public void setActiveId(long activeIds) {
        this.activeId = activeIds;
    }

    /**
     * 获取标题
     */
    public String getEditTitle() {
        // Trimmed, so a title made only of spaces comes back empty.
        return titleET.getText().toString().trim();
    }
}
