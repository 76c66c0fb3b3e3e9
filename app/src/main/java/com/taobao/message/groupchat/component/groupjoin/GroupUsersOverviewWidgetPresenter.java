/*
 * Shows a grid of group members followed by add and remove operation buttons, and passes clicks on
 * it to a callback the caller supplies. Events arrive through onEvent, and each event's numeric
 * name selects item click, long click or refresh; only item click does any work. A click on an
 * operation item is identified by matching its text against getOperationContent. A click on an
 * avatar is first matched to a member from the view model's contact list, and the callback then
 * receives the owner, that member and the group.
 */
package com.taobao.message.groupchat.component.groupjoin;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.groupchat.component.groupjoin.grid.GridOverviewContentListAdapter;
import com.taobao.message.groupchat.component.groupjoin.grid.GridOverviewWidgetPresenter;
import com.taobao.message.groupchat.component.groupjoin.grid.OverviewListItemDataObject;
import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.List;

public class GroupUsersOverviewWidgetPresenter extends GridOverviewWidgetPresenter implements EventListener{

    public static final String TAG = "GroupUsersOverviewWidgetPresenter";
    /**
     * Supplies the contact list, owner and group that each click reads.
     */
    protected GroupChatConfigPresenter mViewModel;
    protected android.app.Activity mActivity;
    /**
     * Page name sent with click statistics; setUTPageName can replace it.
     */
    private String mUT_PageName = "Page_GroupProfile";
    /**
     * Stays null until it is set; clicks then still log statistics but reach no handler.
     */
    private UsersOverVIewWidgetPresenterCallback mCallback;

    public GroupUsersOverviewWidgetPresenter(Activity activity, RecyclerView.Adapter listAdapter, GroupChatConfigPresenter viewModel){
        mActivity = activity;
        this.listAdapter = listAdapter;
        mViewModel = viewModel;
        // If no adapter is given, builds the default grid adapter over the inherited item and
        // operation lists, so members and operations share one adapter.
        if(this.listAdapter == null){
            this.listAdapter = new GridOverviewContentListAdapter(activity.getApplication(), R.layout.msg_widget_overview_listitem, data.listItems, data.operationItems);
        }
    }

    /**
     * Default handlers do nothing and return false. The presenter ignores the returned value, so a
     * subclass overrides only the clicks it needs.
     */
    public static class UsersOverVIewWidgetPresenterCallback {
        public boolean onGroupUserAddClick(List<GroupMemberVO> memberVOS, GroupVO groupVO) {return false;}
        public boolean onGroupUserDeleteClick(List<GroupMemberVO> memberVOS, GroupVO groupVO) {return false;}
        public boolean onGroupUserItemClick(GroupMemberVO admin, GroupMemberVO memberVO, GroupVO groupVO) {return false;}
    }

    public void setUsersOverVIewWidgetPresenterCallback(UsersOverVIewWidgetPresenterCallback callback) {
        mCallback = callback;
    }

    public void setUTPageName(String pageName) {
        mUT_PageName = pageName;
    }


    public GroupUsersOverviewWidgetPresenter(Activity activity, GroupChatConfigPresenter viewModel){
        this(activity, null, viewModel);
    }

    /**
     * 对内置的item项添加点击事件的操作性事件
     */
    public boolean onItemClick(View view, OverviewListItemDataObject data){

        // Drops rapid repeated taps before any logging or callback; this is the only path that
        // returns true.
        if (UiUtils.isFastDoubleClick()) {
            return true;
        }

        if (data != null && data.type == 1) {
            // Operation items are identified by their text, either the add icon string or the move
            // icon string from getOperationContent.
            if(data.content.equals(getOperationContent(1))) {
                TBS.Adv.ctrlClickedOnPage(mUT_PageName,
                        CT.Button,
                        "ClickAddMembers");
                //添加成员
                if(mCallback != null) {
                    mCallback.onGroupUserAddClick(mViewModel.getContactList(), mViewModel.getGroup().get());
                }
            }else if(data.content.equals(getOperationContent(2))){
                TBS.Adv.ctrlClickedOnPage(mUT_PageName,
                        CT.Button,
                        "ClickDelteMembers");
                //删除成员
                if(mCallback != null) {
                    mCallback.onGroupUserDeleteClick(mViewModel.getContactList(), mViewModel.getGroup().get());
                }
            }
        }else if (data != null && data.type == 2) {
         //头像项
            GroupMemberVO admin = mViewModel.getOwner().get();
            // Stays null when no member's targetId, read as a string, equals the item id; the
            // callback then receives a null member.
            GroupMemberVO memberVO = null;
            List<GroupMemberVO> users = mViewModel.getContactList(); //all users in group
            for(GroupMemberVO user : users) {
                if(user!=null && data.id.equals(String.valueOf(user.targetId))) {
                    memberVO = user;
                    break;
                }
            }
            if(mCallback != null) {
                mCallback.onGroupUserItemClick(admin, memberVO, mViewModel.getGroup().get());
            }
            return false;
        }
        return false;
    }

    public boolean onItemLongClick(View view, OverviewListItemDataObject data){
        return false;
    }
    public boolean onRefresh(){
        return false;
    }

    @Override
    public String getOperationContent(int operationType){
        // Type 1 is add and type 2 is remove; any other type gives an empty string.
        if(operationType == 1){
            return mActivity.getApplication().getResources().getText(R.string.uik_icon_add_light).toString();
        }else if(operationType == 2){
            return mActivity.getApplication().getResources().getText(R.string.uik_icon_move).toString();
        }
        return "";
    }

    @Override
    public void onEvent(Event event) {
        //call specific method to handle data
        if(event == null){
            return;
        }

        // The event name must parse as an integer: 1 is click, 2 is long click, 3 is refresh, and
        // any other number is ignored. The View travels in arg1 and the item data in content.
        switch(Integer.parseInt(event.name)){
            case 1:
                onItemClick((View)event.arg1, (OverviewListItemDataObject)event.content);
                break;
            case 2:
                onItemLongClick((View)event.arg1, (OverviewListItemDataObject)event.content);
                break;
            case 3:
                onRefresh();
                break;
        }
    }
}
