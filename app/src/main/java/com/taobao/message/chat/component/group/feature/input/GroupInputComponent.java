/*
 * Provides the chat input bar for a group conversation as a container component, pairing a
 * GroupChatInputView, ChatInputPresenter and ChatInputModel that are created lazily and all
 * receive the same ChatInputConfig through updateConfig. On mount it fills the input tools either
 * from the props' per-role items config or, when that is empty, from the shared ChatInputProvider
 * on a worker thread. It then asks GroupMemberService whether the current user belongs to a group
 * that is not disbanded. Success publishes the group name and loads member avatars into the view's
 * at-mention list; failure hides the input panel and posts IsInGroupEvent(false). EventBus
 * registration made in componentWillMount is undone in componentWillUnmount.
 */
package com.taobao.message.chat.component.group.feature.input;

import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.model.ChatInputModel;
import com.taobao.message.chat.component.chatinput.presenter.ChatInputPresenter;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigManager;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigUtil;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.chat.component.group.event.GroupInfoChangeEvent;
import com.taobao.message.chat.component.group.event.GroupNameChangeEvent;
import com.taobao.message.chat.component.group.event.IsInGroupEvent;
import com.taobao.message.chat.component.group.feature.input.at.model.GroupChatMember;
import com.taobao.message.chat.component.group.feature.input.view.GroupChatInputView;
import com.taobao.message.chat.component.group.util.GroupMemberService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupDetailInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupStatus;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registered with the container under NAME; getName returns the same constant, so lookups by
 * annotation and by instance agree.
 */
@ExportComponent(name = GroupInputComponent.NAME, preload = true)
public class GroupInputComponent extends BaseComponent<InputContract.Props, BaseState, GroupChatInputView, ChatInputPresenter,
        ChatInputModel> implements InputContract.IInput {

    /**
     * The one view instance, created by getViewImpl; the constructor forces its creation so
     * methods that read this field directly see a non-null view.
     */
    private GroupChatInputView groupChatInputView;

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void enableSoftKeyBoardForSendMsg(boolean enable) {
        // Reads the field rather than calling getViewImpl, which works because the constructor has
        // already created the view.
        groupChatInputView.enableKeyboardForSendMsg(enable);
    }

    //组件名称
    public static final String NAME = "component.message.group.input";

    public static final String ID = "GroupChatInputComponent";

    /**
     * Created lazily by getPresenterImpl, which first obtains the view and the model, since the
     * presenter is built with both.
     */
    private ChatInputPresenter chatInputPresenter;

    /**
     * Created lazily by getModelImpl and shared with the presenter, so both work on the same
     * model.
     */
    private ChatInputModel chatInputModel;

    /**
     * Notify event handled in onReceive; the new text is read from the event's strArg0.
     */
    public static final String EVENT_SET_INPUT_TEXT = "event.input.text.set";
    /**
     * Notify event handled in onReceive; the event's data map must hold a "panel" list of
     * ChatInputItemVO.
     */
    public static final String EVENT_INPUT_PANEL_UPDATE = "event.input.panel.update";

    public GroupInputComponent () {
        // Creates the view eagerly, so the groupChatInputView field is set before any IInput call
        // arrives.
        getViewImpl();
    };

    @Override
    public void componentWillMount(InputContract.Props props) {
        super.componentWillMount(props);
        // Tools are loaded only when the props enable the panel: a non-empty items config is
        // resolved per role in loadItems, otherwise the shared provider is queried off the main
        // thread.
        if(props.isEnablePanel()){
            if (!CollectionUtil.isEmpty(mProps.getItemsConfig())) {
                loadItems();
            } else {
                preLoadChatInputConfig();
            }
        }
        // Initial text is applied only when it is non-empty; a null or empty value leaves the
        // field as the view created it.
        if (!TextUtils.isEmpty(props.getInitText())) {
            getViewImpl().setInputText(props.getInitText());
        }
        // Registers for GroupInfoChangeEvent, so later group changes rerun the membership check
        // below; componentWillUnmount removes the registration.
        EventBus.getDefault().register(this);
        initGroupInputStatus();

    }

    /**
     * Reads the group id from the runtime params and queries member info asynchronously; the
     * result is one of three outcomes: member (publish name and at-mention members), not a member
     * or disbanded (hide panel, post IsInGroupEvent false), or a transient error (toast or log
     * only).
     */
    private void initGroupInputStatus() {
        long groupId =  getRuntimeContext().getParam().getLong("group_id");
        GroupMemberService.getInstance().queryGroupMemberInfo(groupId, new GroupMemberService.GroupMemberInfoCallback() {
            @Override
            public void onError(String errorCode, String errorMessage, Object objectError) {
                MsgLog.d("AbsComponent","queryGroupMemberInfo onError");

                // Any exception raised while inspecting the error, such as a null
                // passthroughErrorCode, is caught and only logged.
                try {
                    if (objectError instanceof ResultCode) {
                        ResultCode resultCode = (ResultCode) objectError;
                        // FAIL_BIZ_CUSTOM_FAIL is treated as losing membership, a missing network
                        // only shows a toast with the error message, and any other ResultCode is
                        // just logged; an error object that is not a ResultCode is treated as
                        // losing membership too.
                        if (resultCode.passthroughErrorCode.equals("FAIL_BIZ_CUSTOM_FAIL")) {
                            Runnable runnable = () -> getViewImpl().hideInputPanel();
                            // Hiding is posted with zero delay, so it runs later from the
                            // handler's queue instead of inside the service callback.
                            Handler_.getHandler().postDelayed(runnable, 0);
                            // The group id travels with the event so subscribers can tell which
                            // group rejected the user.
                            EventBus.getDefault().post(new IsInGroupEvent(false, groupId));
                        } else if (resultCode.passthroughErrorCode.equals("ANDROID_SYS_NO_NETWORK")) {
                            ToastUtils.showToastSafe(0, errorMessage, true);
                        }
                    } else {
                        Runnable runnable = () -> getViewImpl().hideInputPanel();
                        Handler_.getHandler().postDelayed(runnable, 0);
                        EventBus.getDefault().post(new IsInGroupEvent(false, groupId));
                    }
                } catch (Exception e) {
                    MsgLog.e("AbsComponent", e.toString());
                }
            }

            @Override
            public void onGroupMemberInfoGet(GroupDetailInfo data) {
                List<GroupDetailInfo.UserInfo> userList = data.userList;
                // The user counts as a member only if the group is not disbanded and their login
                // id is in userList; a disbanded group that still lists the user falls through to
                // the else branch and hides the panel.
                if (data.status != GroupStatus.Disband && checkInGroup(userList)) {

                    String groupName = data.groupName;
                    // The name is published before avatars are fetched, so title listeners update
                    // even if the profile lookup later fails.
                    EventBus.getDefault().post(new GroupNameChangeEvent(groupName));

                    List<GroupChatMember> groupChatMembers = new ArrayList<>();
                    if (userList != null && !userList.isEmpty()) {
                        for (GroupDetailInfo.UserInfo userInfo : userList) {
                            // Each member starts with an empty avatar URL and its role value as a
                            // decimal string, e.g. role value 2 becomes "2"; avatars are filled in
                            // once listProfile answers.
                            GroupChatMember groupChatMember = new GroupChatMember(
                                    userInfo.loginId,
                                    "",
                                    userInfo.role.getValue() + "");
                            groupChatMembers.add(groupChatMember);
                        }

                        // One ProfileTarget per member, keyed by login id and in the same order as
                        // groupChatMembers.
                        List<ProfileTarget> profileParams = new ArrayList<>(groupChatMembers.size());
                        for (GroupChatMember groupChatMember : groupChatMembers) {
                            ProfileTarget target = new ProfileTarget("cnalichn", groupChatMember.getLoginId(), "");
                            profileParams.add(target);
                        }

                        MsgLog.d("AbsComponent", "queryGroupMemberInfo onData profileParams: " + profileParams);
                        // Profiles are served from local data when valid and fetched remotely
                        // otherwise; the result is matched back to members by login id.
                        getProfileService().listProfile(
                                profileParams,
                                FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                                new DataCallback<List<Profile>>() {
                                    @Override
                                    public void onComplete() {
                                        MsgLog.d("AbsComponent","queryGroupMemberInfo listProfile onComplete");
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage, Object objectError) {
                                        MsgLog.d("AbsComponent","queryGroupMemberInfo listProfile onError");
                                    }

                                    @Override
                                    public void onData(List<Profile> data) {
                                        // Matching is a nested loop over profiles and members; a
                                        // profile without a matching member is ignored and a
                                        // member without a profile keeps the empty avatar. A null
                                        // or empty result leaves the view's at-mention list
                                        // unchanged.
                                        if (data != null && !data.isEmpty()) {
                                            for (Profile profile : data) {
                                                for (GroupChatMember groupChatMember : groupChatMembers) {
                                                    if (groupChatMember.getLoginId().equals(profile.getProfileTarget().targetLoginId)) {
                                                        groupChatMember.setAvatarUrl(profile.getAvatarURL());
                                                    }
                                                }
                                            }
                                            MsgLog.d("AbsComponent","queryGroupMemberInfo onData mGroupChatMembers: " + groupChatMembers);
                                            getViewImpl().initAtMembers(groupChatMembers);
                                        }
                                    }
                                });
                    }
                } else {
                    // Not a member, or the group is disbanded: same hide-and-notify steps as the
                    // error path.
                    Runnable runnable = () -> getViewImpl().hideInputPanel();
                    Handler_.getHandler().postDelayed(runnable, 0);
                    EventBus.getDefault().post(new IsInGroupEvent(false, groupId));
                }
            }
        });
    }

    /**
     * Compares each member's login id with the logged-in user's id using TextUtils.equals; a null
     * or empty list returns false.
     */
    private boolean checkInGroup(List<GroupDetailInfo.UserInfo> userList) {
        String loginId = MemberServiceHolder.getInstance().getLoginId();
        if (userList != null && !userList.isEmpty()) {
            for (GroupDetailInfo.UserInfo userInfo : userList) {
                if (TextUtils.equals(userInfo.loginId, loginId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolved on every call from the current user's id, so a change of logged-in user is picked
     * up on the next query.
     */
    private IProfileServiceFacade getProfileService() {
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        return MsgSdkAPI.getInstance().getDataService(identifier, "im_bc").getProfileService();
    }

    /**
     * Delivered on the main thread; each event reruns the whole member query, republishing the
     * group name and rebuilding the at-mention list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GroupInfoChangeEvent event) {
        initGroupInputStatus();
    }

    /**
     * Moves the provider query onto the thread pool; asyncLoadInputData posts the results back to
     * the main thread before touching the view.
     */
    private void preLoadChatInputConfig() {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                asyncLoadInputData();
            }
        });
    }

    private void asyncLoadInputData() {
        // The start time is used only for the cost log written once the config is applied.
        final long start = System.currentTimeMillis();
        ChatInputProvider chatInputProvider = ChatInputConfigManager.getInstance().getChatInputProvider();
        // Without a provider nothing is loaded and the asyncMount event below is never dispatched.
        if (null != chatInputProvider) {
            chatInputProvider.getChatInputItemList(new ChatInputProvider.IChatInputProviderListener() {
                @Override
                public void onLoad(final List<ChatInputItemVO> inputItemVOList, final List<ChatInputItemVO> extendPanelItemVOList) {
                    // The config is built and applied on the main thread because updateConfig
                    // changes the view.
                    UIHandler.postMain(new Runnable() {
                        @Override
                        public void run() {
                            ChatInputConfig chatInputConfig = new ChatInputConfig();
                            // Input-bar items are added first, then extend-panel items, all into
                            // one ChatInputConfig; an empty or null list is logged and skipped
                            // rather than failing the load.
                            if (null != inputItemVOList && inputItemVOList.size() > 0) {
                                for (ChatInputItemVO inputItemVO : inputItemVOList) {
                                    chatInputConfig.addChatInputTool(inputItemVO);
                                }
                            } else {
                                MessageLog.e("AbsComponent", "inputItemVOList is empty!");
                            }
                            if (null != extendPanelItemVOList && extendPanelItemVOList.size() > 0) {
                                for (ChatInputItemVO extendPanelItemVO : extendPanelItemVOList) {
                                    chatInputConfig.addChatInputTool(extendPanelItemVO);
                                }
                            } else {
                                MessageLog.e("AbsComponent", "extendPanelItemVOList is empty!");
                            }
                            // Stores the config under the runtime identifier and then applies it
                            // to model, view and presenter, the same two steps used by
                            // loadItemsInto and updateInputButton.
                            ChatInputConfigUtil.updateConfig(getRuntimeContext().getIdentifier(), chatInputConfig);
                            updateConfig(chatInputConfig);
                            MessageLog.e("WeiYuOpt", "loadChatInputConfigData cost:" + (System.currentTimeMillis() - start));
                            // Bubbles asyncMount with this component only after the provider
                            // config has been applied, so listeners see a populated input bar.
                            dispatch(new BubbleEvent<>("event.base.frame.asyncMount", GroupInputComponent.this));
                        }
                    });
                }
            });
        }
    }

    /**
     * Resolves a role key for the props' entity type and target, then loads that key's array from
     * the items config; if key resolution fails the fixed fallback key "role_-1" is used instead.
     */
    private void loadItems(){
        // Repeats the emptiness check so the method does nothing when called with an empty items
        // config.
        if (!CollectionUtil.isEmpty(mProps.getItemsConfig())) {
            final ChatInputConfig chatInputConfig = new ChatInputConfig();
            ChatInputConfigUtil.parseRoleKey(getRuntimeContext().getIdentifier(),getProps().getEntityType(),getProps().getTarget())
                    .onErrorReturn(new Function<Throwable, String>() {
                        @Override
                        public String apply(@NonNull Throwable throwable) throws Exception {
                            return "role_-1";
                        }
                    })
                    .map(new Function<String, JSONArray>() {
                        @Override
                        public JSONArray apply(@NonNull String roleKey) throws Exception {
                            // A role with no entry yields an empty array, which makes
                            // loadItemsInto fall back to the provider; e.g. a failed key lookup
                            // with no "role_-1" entry ends in preLoadChatInputConfig.
                            JSONArray jsonArray = mProps.getItemsConfig().getJSONArray(roleKey);
                            if (jsonArray == null) {
                                jsonArray = new JSONArray();
                            }
                            return jsonArray;
                        }
                    }).subscribe(new Consumer<JSONArray>() {
                @Override
                public void accept(@NonNull final JSONArray jsonArray) throws Exception {
                    // Delegates to a static helper that rethrows any failure unchanged rather than
                    // wrapping it.
                    addItemsFromArray(GroupInputComponent.this, chatInputConfig, jsonArray);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    logLoadItemsError(throwable);
                }
            });
        }
    }



    /**
     * Replaces the tools with the list under "panel", building a fresh config; a value that is not
     * a List is ignored, and any exception, such as null data or an element that is not a
     * ChatInputItemVO, is only logged.
     */
    private void updateInputButton(Map<String, Object> data) {
        try {
            if (data.get("panel") instanceof List) {
                List<ChatInputItemVO> panels = (List<ChatInputItemVO>) data.get("panel");
                ChatInputConfig chatInputConfig = new ChatInputConfig();
                for (int i = 0; i < panels.size(); i++) {
                    chatInputConfig.addChatInputTool(panels.get(i));
                }
                ChatInputConfigUtil.updateConfig(getRuntimeContext().getIdentifier(), chatInputConfig);
                updateConfig(chatInputConfig);

            }
        } catch (Exception e) {
            MsgLog.e("AbsComponent", e.toString());
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Unregisters only when registered, so unmounting an instance that never mounted skips the
        // call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        // Item-click events update the new-tip marks before the event continues upward; every
        // event, click or not, still goes to super and its return value is passed on.
        if (null != event && event.object instanceof ChatInputItemVO && TextUtils.equals("event.message.input.itemClick", event.strArg0)) {
            chatInputItemMarkClicked((ChatInputItemVO) event.object);
        }
        return super.dispatch(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Names other than the two input events are ignored here after super has handled them.
        switch (event.name) {
            case EVENT_INPUT_PANEL_UPDATE:
                updateInputButton(event.data);
                break;
            case EVENT_SET_INPUT_TEXT:
                setInputText(event.strArg0);
        }
    }

    /**
     * Clears the clicked item's new-tip URL, drops its tip flag unless it is the plus item, then
     * sets the plus item's flag to whether any panel item still shows a tip. E.g. clicking the
     * only panel item with a tip turns its flag off, the loop finds none, and the plus item's tip
     * goes off too.
     */
    private void chatInputItemMarkClicked(ChatInputItemVO chatInputItemVO) {
        ChatInputConfigUtil.clearItemNewTipUrl(getRuntimeContext().getIdentifier(), chatInputItemVO);
        boolean isPlusItem = "plus".equals(chatInputItemVO.actionName);
        boolean hasNewTip = false;
        if (!isPlusItem) {
            chatInputItemVO.showNewTip = false;
        }

        List<ChatInputItemVO> panelItems = loadPanelData();

        ChatInputItemVO plusItemVO = null;
        List<ChatInputItemVO> inputItemVOs = loadInputData();
        // If several items carry the plus action, the last one wins.
        for (ChatInputItemVO inputItemVO : inputItemVOs) {
            if ("plus".equals(inputItemVO.actionName)) {
                plusItemVO = inputItemVO;
            }
        }
        //外露的展开面板，更新灰点
        if (null != panelItems) {
            for (ChatInputItemVO panelItem : panelItems) {
                if (panelItem.showNewTip) {
                    hasNewTip = true;
                    break;
                }
            }
            if (null != plusItemVO) {
                plusItemVO.showNewTip = hasNewTip;
            }
        }
        // The stored new mark is cleared only once the item no longer shows a tip; a plus item
        // whose flag is still set keeps its mark.
        if (!chatInputItemVO.showNewTip) {
            ChatInputConfigUtil.clearItemNew(getRuntimeContext().getIdentifier(), chatInputItemVO);
        }
    }

    @Override
    public void setInputText(CharSequence charSequence) {
        // This and the following IInput methods forward straight to the view; adding and removing
        // tools goes through the presenter instead.
        getViewImpl().setInputText(charSequence);
    }

    @Override
    public void setInputTextHint(CharSequence hint) {
        getViewImpl().setInputTextHint(hint);
    }

    @Override
    public CharSequence getInputText() {
        return getViewImpl().getInputText();
    }

    @Override
    public Editable getInputEditableText() {
        return getViewImpl().getInputEditableText();
    }

    @Override
    public void hideInputPanel() {
        getViewImpl().hideInputPanel();
    }

    @Override
    public void showExtendPanel() {
        getViewImpl().showExtendPanel();
    }

    @Override
    public boolean isExpanding() {
        return getViewImpl().isExpanding();
    }

    @Override
    public void requestFocus(boolean isScroll2Bottom) {
        getViewImpl().requestFocus(isScroll2Bottom);
    }

    @Override
    public void showContent() {
        getViewImpl().showContent();
    }

    @Override
    public boolean hideContentAndSoftInput() {
        return getViewImpl().hideContentAndSoftInput();
    }

    @Override
    public void cleanInputText() {
        getViewImpl().cleanInputText();
    }

    @Override
    public View getEditInput() {
        return getViewImpl().getEditInput();
    }

    @Override
    public void deleteInputChar() {
        getViewImpl().deleteInputChar();
    }

    @Override
    public void cleanSelect(View selectView) {
        getViewImpl().cleanSelect(selectView);
    }

    @Override
    public void replaceEditInput(View editInput) {
        getViewImpl().replaceEditInput(editInput);
    }

    @Override
    public void coverEditInput(View view) {
        getViewImpl().coverEditInput(view);
    }

    @Override
    public void replaceContent(View topView) {
        getViewImpl().replaceContent(topView);
    }

    @Override
    public int getInputSelectionStart() {
        return getViewImpl().getInputSelectionStart();
    }

    @Override
    public void setSelection(int index) {
        getViewImpl().setSelection(index);
    }

    @Override
    public void showSoftInput() {
        getViewImpl().showSoftInput();
    }

    @Override
    public View getViewByPosition(IChatInputView.ChatInputPosition chatInputPosition) {
        return getViewImpl().getViewByPosition(chatInputPosition);
    }

    @Override
    public void addChatInputTool(final ChatInputItemVO chatInputItemVO) {
        // Goes through the presenter, which holds both the view and the model.
        getPresenterImpl().addChatInputItem(chatInputItemVO);
    }

    @Override
    public ChatInputItemVO removeChatInputTool(String chatInputItemName) {
        return getPresenterImpl().removeChatInputItem(chatInputItemName);
    }
    @Nullable
    @Override
    public ChatInputModel getModelImpl() {
        // Lazily created and then reused, so every caller shares the same model.
        if(chatInputModel == null){
            chatInputModel = new ChatInputModel();
        }
        return chatInputModel;
    }

    @Nullable
    @Override
    public ChatInputPresenter getPresenterImpl() {
        if(chatInputPresenter == null){
            // The view and model are fetched first because the presenter is built with both.
            chatInputPresenter = new ChatInputPresenter(getViewImpl(),getModelImpl());
        }
        return chatInputPresenter;
    }

    @Nullable
    @Override
    public GroupChatInputView getViewImpl() {
        if(groupChatInputView == null){
            groupChatInputView = new GroupChatInputView();
        }
        return groupChatInputView;
    }

    @Override
    @UiThread
    public boolean containsChatInputItem(String chatInputItemName) {
        // Answered by the model, which holds the tool list applied through updateConfig.
        return getModelImpl().containsChatInputItem(chatInputItemName);
    }

    @Override
    public List<ChatInputItemVO> loadPanelData() {
        return getModelImpl().loadPanelData();
    }

    @Override
    public List<ChatInputItemVO> loadInputData() {
        return getModelImpl().loadInputData();
    }

    /**
     * Turns each JSON element into a ChatInputItemVO, stores the config and applies it; an empty
     * array falls back to the provider path instead.
     */
    private void loadItemsInto(ChatInputConfig chatInputConfig, final JSONArray jsonArray) throws Exception {
        if(!CollectionUtil.isEmpty(jsonArray)){
            for (int i = 0; i < jsonArray.size(); i++) {
                chatInputConfig.addChatInputTool(
                        jsonArray.getObject(i, ChatInputItemVO.class));
            }
            ChatInputConfigUtil.updateConfig(getRuntimeContext().getIdentifier(), chatInputConfig);
            updateConfig(chatInputConfig);
        }else {
            preLoadChatInputConfig();
        }
    }

    /**
     * Static bridge used by the Rx consumer; any Throwable from loadItemsInto is thrown again as
     * is through rethrow.
     */
    public static void addItemsFromArray(GroupInputComponent component, ChatInputConfig chatInputConfig,
                                    final JSONArray jsonArray) {
        try {
            component.loadItemsInto(chatInputConfig, jsonArray);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Logs the load failure; a failure while logging is thrown again unchanged.
     */
    public static void logLoadItemsError(Throwable throwable) {
        try {
            MessageLog.e("AbsComponent", throwable.toString());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked exceptions pass through
     * without being declared; the method always throws, and its return type lets callers write
     * throw rethrow(...) to end the branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
        throw (T)paramThrowable;
    }

    @Override
    public void updateConfig(ChatInputConfig config){
        getModelImpl().updateConfig(config);
        getViewImpl().updateConfig(config);
        getPresenterImpl().updateConfig(config);
    }

    @Override
    public boolean isAtAll() {
        // At-mention state lives in the view, whose candidate members come from initAtMembers in
        // the membership query.
        return getViewImpl().isAtAll();
    }

    @Override
    public List<Target> getAtTargets() {
        return getViewImpl().getAtTargets();
    }

    @Override
    public void clearAtTargets() {
        getViewImpl().clearAtTargets();
    }

    @NonNull
    @Override
    public String getName() {
        // Same constant as the ExportComponent name.
        return NAME;
    }

}
