/*
 * Renders one chat message card: a title and subtitle, a three-column grid of up to nine items, up
 * to two buttons and a source footer. Taps on grid cells, buttons and the footer go to an action
 * service. componentWillMount must run first, because it stores the activity and looks up the
 * service that openWangX calls. onCreateContentHolder inflates the card and sets up the grid once
 * per holder. onBindContentHolder parses the message's original data into JSON and passes the same
 * object through four bind steps, each of which sets the visibility of the views it owns.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecificationC3MessageView extends BizMessageView<Object, SpecificationC3ViewHolder>  implements View.OnClickListener, View.OnLongClickListener{


    public static final String NAME = "component.message.flowItem.sepC3";
    private static final String TAG = "SpecificationC3MessageView";
    /**
     * Column count shared by the layout manager and the spacing decoration, so the gaps line up
     * with the columns.
     */
    private final int COLUMNS = 3;


    private Activity mContext;

    private IWXActionService syriBexService;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        // The service is resolved from this runtime context's identifier and data source type.
        // openWangX calls this field directly.
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));

    }

    @Override
    protected SpecificationC3ViewHolder onCreateContentHolder(RelativeLayout parent, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.mp_chat_item_msg_specification_c3, parent, false);

        SpecificationC3ViewHolder holder = new SpecificationC3ViewHolder(view);

        TRecyclerView gridView = holder.recyclerView;
        // Grid setup happens once per holder: no item animations, fixed size, no offscreen view
        // cache, three columns with 7dp spacing, and a single adapter that later binds reuse
        // through setData.
        gridView.setItemAnimator(null);
        gridView.setHasFixedSize(true);
        gridView.setItemViewCacheSize(0);
        gridView.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
        gridView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(mContext, 7), COLUMNS, false));
        gridView.setAdapter(new GridViewAdapter(mContext));

        return holder;
    }

    @Override
    protected void onBindContentHolder(final SpecificationC3ViewHolder holder, MessageVO<Object> messageVO, int i) {
        if (messageVO == null || messageVO.originMessage == null) {
            return;
        }
        Message message = (Message) messageVO.originMessage;
        // The original data is serialized to a JSON string and parsed back, which yields a
        // fastjson JSONObject whatever type getOriginalData returns. The bind steps read their
        // keys from it.
        JSONObject json = JSONObject.parseObject(JSON.toJSONString(message.getOriginalData()));

        bindTitle(holder, json);

        bindRecycleView(holder, json);

        bindButton(holder, json);

        bindBottom(holder, json);
    }

    private void bindTitle(SpecificationC3ViewHolder holder, JSONObject json) {
        String title = json.getString("title");
        String subTitle = json.getString("subtitle");

        if (!TextUtils.isEmpty(title)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.subTitle.setText(subTitle);
        } else {
            holder.subTitle.setVisibility(View.GONE);
        }


    }

    private void bindRecycleView(SpecificationC3ViewHolder holder, JSONObject json) {
        // Only the first nine items are kept, filling at most three rows of three; 11 items become
        // a 3x3 grid. subList gives a view of the converted list.
        List<GridItem> items = GridItem.convertList(json.getJSONArray("itemList"));
        if (items != null && items.size() > 9) {
            items = items.subList(0,9);
        }

        final List<GridItem> finalItems = items;
        // A new listener is set on each bind and captures this bind's list, so a recycled holder
        // does not open an action from the previous message. Positions past the end of the list
        // are ignored.
        holder.recyclerView.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView parent, View view, int position, long id) {
                if (finalItems == null || finalItems.size() <= position) {
                    return;
                }
                if (finalItems.get(position) == null) {
                    return;
                }

                // The item's single action string is wrapped in a one-element list for openWangX.
                openWangX(Arrays.asList(finalItems.get(position).action), view);
            }
        });
        if (holder.recyclerView.getAdapter() != null && holder.recyclerView.getAdapter() instanceof GridViewAdapter) {
            ((GridViewAdapter) holder.recyclerView.getAdapter()).setData(items);
        }
    }

    private void bindButton(final SpecificationC3ViewHolder holder, JSONObject json) {

        // All button views are hidden first because the holder may have shown buttons for another
        // message. An absent or empty buttons array leaves them hidden.
        holder.buttonLayout.setVisibility(View.GONE);
        holder.leftButton.setVisibility(View.GONE);
        holder.rightButton.setVisibility(View.GONE);

        JSONArray buttons = json.getJSONArray("buttons");
        if (buttons == null || buttons.size() == 0) {
            return;
        }

        holder.buttonLayout.setVisibility(View.VISIBLE);
        // The first button goes to the right slot and the second to the left, and any further
        // buttons are ignored. Titles are cut to six characters. A disabled value of "1" gives the
        // disabled background and removes the click listener, so an old listener cannot fire.
        if (buttons.get(0) != null) {
            final JSONObject button1 = buttons.getJSONObject(0);
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setText(limitText(button1.getString("title"), 6));
            if ("1".equals(button1.getString("disabled"))) {
                holder.rightButton.setBackgroundResource(R.drawable.c3_button_disable_bg);
                holder.rightButton.setOnClickListener(null);
            } else {
                holder.rightButton.setBackgroundResource(R.drawable.c3_button_right_norm_bg);
                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWangX(Arrays.asList(button1.getString("action")), view);
                    }
                });
            }

        }

        if (buttons.size()  > 1 && buttons.get(1) != null) {
            final JSONObject button2 = buttons.getJSONObject(1);
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.leftButton.setText(limitText(button2.getString("title"), 6));
            if ("1".equals(button2.getString("disabled"))) {
                holder.leftButton.setBackgroundResource(R.drawable.c3_button_disable_bg);
                holder.leftButton.setOnClickListener(null);
            } else {
                holder.leftButton.setBackgroundResource(R.drawable.c3_button_left_norm_bg);
                holder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWangX(Arrays.asList(button2.getString("action")), view);
                    }
                });
            }

        }


    }

    /**
     * Returns at most limit characters, so "ABCDEFGH" with 6 gives "ABCDEF". Null or empty text
     * becomes an empty string, so setText never receives null.
     */
    private String limitText(String text , int limit) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.length() > limit ? text.substring(0,limit) : text;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    /**
     * Sends the actions with a context map of the identifier, bizType, targetId and targetType.
     * bizType defaults to -1 and is sent as a string such as "-1". The callbacks are empty, so the
     * outcome of the action is not reported back to this view.
     */
    private void openWangX(List<String> actions, View view) {
        Map maps = new HashMap();
        maps.put("identifier", getRuntimeContext().getIdentifier());
        maps.put("bizType", getRuntimeContext().getParam().getInt("bizType", -1) + "");
        maps.put("targetId", getRuntimeContext().getParam().getString("targetId"));
        maps.put("targetType", getRuntimeContext().getParam().getString("targetType"));
        syriBexService.callActions(mContext, actions, maps, view, null, new IWXActionService.IActionCallback() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(Map<String, Object> map) {

            }

            @Override
            public void onSuccessResultIntent(int i, Intent intent) {

            }
        });
    }


    private void bindBottom(SpecificationC3ViewHolder holder, final JSONObject json) {
        // The footer is hidden unless sourceTitle is set, and then its icon and text are filled. A
        // click listener is set only when sourceTitleAction is present; otherwise it is cleared so
        // a reused holder does not keep an old action.
        holder.bottomLayout.setVisibility(View.GONE);
        String titile = json.getString("sourceTitle");
        if (!TextUtils.isEmpty(titile)) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(holder.bottomLayoutIcon, json.getString("sourceIconUrl"));
            holder.bottomLayoutText.setText(titile);
            final String action = json.getString("sourceTitleAction");
            if (!TextUtils.isEmpty(action)) {
                holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWangX(Arrays.asList(action), view);
                    }
                });
            } else {
                holder.bottomLayout.setOnClickListener(null);
            }

        }
    }
}
