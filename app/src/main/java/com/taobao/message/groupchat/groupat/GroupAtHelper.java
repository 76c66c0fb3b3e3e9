/*
 * Tracks @-mentions typed into a group chat input and turns them into metadata on the outgoing
 * message. Typing a lone "@" in handleInputTextChange opens a member picker for a result. The
 * chosen member comes back through onAtResultBack or processAt, which count the mention in
 * atUserMap and put an AtSpan-marked "@nick" into the input's editable text. onDeleteChar removes
 * a whole mention on backspace and lowers its count. handleActionSend copies the collected
 * targets, or an at-all flag, into the send event and starts a fresh map.
 */
package com.taobao.message.groupchat.groupat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupAtHelper {

  private Context context;
  private String entityType;
  private String identity;
  private String dataSource;
  private Target target;
  private AbsComponentGroup messageFlowWithInputOpenComponent;
  /**
   * Maps each mentioned target to how many mentions of it are still in the input, so a member
   * mentioned twice keeps one entry after one of the mentions is deleted.
   */
  private Map<Target, ATModel> atUserMap = new LinkedHashMap<>();
  /**
   * Set while a picker launch is pending, so text changes made during that window do not open a
   * second picker; cleared after launch or when a result returns.
   */
  private AtomicBoolean atFlag = new AtomicBoolean(false);
  private boolean isNewGroupAtPage;

  public GroupAtHelper(Context context, String entityType, String identity, String dataSource, Target target, AbsComponentGroup componentGroup) {
    this.context = context;
    this.entityType = entityType;
    this.identity = identity;
    this.dataSource = dataSource;
    this.target = target;
    this.messageFlowWithInputOpenComponent = componentGroup;
    // The switch defaults to "1", so the newer member-list page is used unless the config holds
    // another value; the comparison ignores case.
    isNewGroupAtPage = ConfigCenterManager.getConfig("message_box_switch", "newGroupAtPage", "1").equalsIgnoreCase("1");
  }


  /**
   * Methods that resolve the input component through this group assume it is non-null; only
   * restoreSoftInput checks.
   */
  public void onComponentLoaded(AbsComponentGroup componentGroup) {
    this.messageFlowWithInputOpenComponent = componentGroup;
  }


  /**
   * With an empty map the event is left untouched. A "#ALL" target takes priority: only
   * at_all=true is written and no atids. Otherwise atids gets a list of every key. Both paths
   * reset the map so mentions do not carry into the next message.
   */
  public void handleActionSend(BubbleEvent<?> bubbleEvent) {
    if (!CollectionUtil.isEmpty(atUserMap)) {
      if (bubbleEvent.data == null) {
        bubbleEvent.data = new HashMap<>();
      }
      Set<Target> keySet = atUserMap.keySet();
      for (Target target : keySet) {
        if ("#ALL".equals(target.getTargetId())) {
          bubbleEvent.data.put("at_all", true);
          atUserMap = new HashMap<>();
          return;
        }
      }
      bubbleEvent.data.put("atids", new ArrayList<>(keySet));
      atUserMap = new HashMap<>();
    }
  }


  public void renewAtMap() {
    atUserMap = new HashMap<>();
  }


  public void onAtResultBack(ForwardingData forwardingData) {
    atFlag.set(false);
    processAt(Target.obtain("3", forwardingData.getUserId()), forwardingData.getNickName());

    InputContract.IInput iInput =
        (InputContract.IInput)messageFlowWithInputOpenComponent.getComponentByName("component.message.chat.input");
    SpannableString at = getAtCharSequence(Target.obtain("3", forwardingData.getUserId()), forwardingData.getNickName(), null);
    int pos = iInput.getInputSelectionStart();
    if (pos >= 1) {
      iInput.getInputEditableText().replace(pos - 1, pos, at);
      iInput.getInputEditableText().insert(pos + at.length() - 1, " ");
    }
  }


  public void onAtResultBack(Target target, String nick) {
    atFlag.set(false);
    processAt(target, nick);

    InputContract.IInput iInput = (InputContract.IInput) messageFlowWithInputOpenComponent.getComponentByName("component.message.chat.input");
    SpannableString at = getAtCharSequence(target, nick,null);
    int pos = iInput.getInputSelectionStart();
    if (pos >= 1) {
      iInput.getInputEditableText().replace(pos - 1, pos, at);
      iInput.getInputEditableText().insert(pos + at.length() - 1, " ");
    }
  }


  /**
   * A first mention stores count 1 and the nick; repeats only increment the count and keep the
   * first nick.
   */
  public void processAt(Target target, String nick) {
    if(atUserMap.containsKey(target)) {
      atUserMap.get(target).atTimes ++;
    }else{
      ATModel atModel = new ATModel();
      atModel.atTimes = 1;
      atModel.name = nick;
      atUserMap.put(target, atModel);
    }
  }


  /**
   * Returns true when it deleted a mention itself, so the caller should skip its default deletion.
   * It acts only with a non-empty map and a collapsed caret after position 0.
   */
  public boolean onDeleteChar(Editable editable) {
    if (atUserMap.size() > 0) {
      int selectionStart = Selection.getSelectionStart(editable);
      int selectionEnd = Selection.getSelectionEnd(editable);
      if (selectionStart == selectionEnd && selectionStart > 0) {
        boolean findSpace = false;
        // A whitespace before the caret is taken as the space inserted after a mention; stepping
        // back lands on the span's end, and the space is then deleted with it (end+1). Example:
        // "@Bob " with caret 5 steps to 4, finds span 0..4 and replaces 0..5, leaving "".
        if (Character.isWhitespace(editable.charAt(selectionStart - 1))) {
          findSpace = true;
          selectionStart--;
        }
        AtSpan[] atSpans = editable.getSpans(selectionStart, selectionStart, AtSpan.class);
        if (atSpans.length > 0) {
          for (int i = 0; i < atSpans.length; i++) {
            // A caret at the span's start means the character being deleted lies before the
            // mention, so default handling is left to run.
            if (selectionStart == editable.getSpanStart(atSpans[i])) {
              return false;
            }
            if (findSpace) {
              editable.replace(editable.getSpanStart(atSpans[i]), editable.getSpanEnd(atSpans[i]) + 1, "");
            } else {
              editable.replace(editable.getSpanStart(atSpans[i]), editable.getSpanEnd(atSpans[i]), "");
            }
            editable.removeSpan(atSpans[i]);
            // The entry is removed when its count reaches zero, so a deleted mention is not sent
            // with the message.
            if (atUserMap.containsKey(atSpans[i].getTarget())) {
              atUserMap.get(atSpans[i].getTarget()).atTimes -= 1;
              if (atUserMap.get(atSpans[i].getTarget()).atTimes <= 0) {
                atUserMap.remove(atSpans[i].getTarget());
              }
            }
          }
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Returns true only when exactly one "@" was inserted and a picker launch began. Deletions
   * (before != 0) and changes while atFlag is set are ignored, and any exception, such as
   * substring past the end, yields false.
   */
  public boolean handleInputTextChange(String text, int start, int before, int count) {
    try {
      if (atFlag.get()) {
        return false;
      }
      if(before != 0) {
        return false;
      }

      String subString = text.substring(start, start + 1);
      if (subString.equals("@") && count == 1) {
        InputContract.IInput iInput = (InputContract.IInput) messageFlowWithInputOpenComponent.getComponentByName("component.message.chat.input");
        // If a span begins right after the new "@", the "@" was typed in front of an existing
        // mention and the picker still opens.
        AtSpan[] atSpans = iInput.getInputEditableText().getSpans(start + 1, start + 1, AtSpan.class);
        if (atSpans.length > 0) {
          //如果光标放置在@的span内部，不弹出@页面
          if (iInput.getInputEditableText().getSpanStart(atSpans[0]) != start + 1) {
            return false;
          }
        }
        atFlag.set(true);
        // Newer page: passes the group's target id and picker flags, launches for a result and
        // clears atFlag right after the launch call.
        if (isNewGroupAtPage) {
          Bundle bundle = new Bundle();
          bundle.putString("targetId", target.getTargetId());
          bundle.putBoolean("isEditMode", false);
          bundle.putBoolean("isShowAddButton", false);
          bundle.putBoolean("isAtMember", true);

          Nav.from(context).withExtras(bundle).forResult(2004).toUri("https://tb.cn/n/im/group/chat_member_list");
          atFlag.set(false);
        } else  {
          // Older page: loads group members asynchronously; onData may add several batches.
          // onComplete and onError both launch the picker, so a failed load still opens it, just
          // without a member list.
          new MemberMergeImpl(identity, dataSource).getGroupAllMembersMergeName(target, null, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
            private List<GroupMember> groupMemberList = new ArrayList<>();

            @Override
            public void onData(List<GroupMember> data) {
              if(data != null && !CollectionUtil.isEmpty(data)) {
                groupMemberList.addAll(data);
              }
            }

            @Override
            public void onComplete() {
              process();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
              process();
            }

            private void process() {
              Bundle bundle = new Bundle();
              bundle.putInt("controllerType", 1);
              // The list is attached only when non-empty; the Serializable cast depends on
              // convertGroupMembers returning an ArrayList.
              if (!CollectionUtil.isEmpty(groupMemberList)) {
                bundle.putSerializable("groupMemberList", (Serializable) convertGroupMembers(groupMemberList));
              }
              Nav.from(context).withExtras(bundle).forResult(2004).toUri("http://m.taobao.com/n/im/group/group_at");
              atFlag.set(false);
            }
          });
        }
        return true;
      }
    } catch (Exception e) {}

      return false;
  }


  public void processAt(Target target, String nick, boolean isSelectModel) {
    processAt(target, nick, isSelectModel, null);
  }


  /**
   * Unlike onAtResultBack, this inserts at the caret without replacing a typed "@". When
   * isSelectModel is true, the input panel and soft keyboard are hidden first.
   */
  public void processAt(Target target, String nick, boolean isSelectModel, String displayName) {
    processAt(target, nick);

    InputContract.IInput iInput = (InputContract.IInput) messageFlowWithInputOpenComponent.getComponentByName("component.message.chat.input");
    if(isSelectModel) {
      iInput.hideContentAndSoftInput();
    }
    int pos = iInput.getInputSelectionStart();
    insertAtSpan(iInput.getInputEditableText(), pos, target, nick, displayName);
  }


  /**
   * The trailing space is what onDeleteChar expects to remove together with the span.
   */
  private void insertAtSpan(Editable editable, int pos, Target target, String nick, String displayName) {
    SpannableString at = getAtCharSequence(target, nick,displayName);
    editable.insert(pos, at);
    editable.insert(pos + at.length(), " ");
  }


  /**
   * The visible text is "@" plus nick unless displayName is given, which replaces it entirely with
   * no "@" added. The span covers all of it and is exclusive at both ends, so text typed at either
   * edge is not absorbed into the mention. It carries the target so deletion can find the map
   * entry.
   */
  private SpannableString getAtCharSequence(Target target, String nick, String displayName) {
    String tTargetNick = "@" + nick;
    SpannableString at = new SpannableString(tTargetNick);
    if(displayName != null){
      at = new SpannableString(displayName);
    }
    AtSpan atSpan = new AtSpan(target, nick);
    at.setSpan(atSpan, 0, at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return at;
  }


  private static class ATModel {
    public int atTimes = 0;
    public String name;

    /**
     * Equality compares only name; atTimes is ignored.
     */
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      ATModel other = (ATModel)obj;
      if (name == null) {
        if (other.name != null) {
          return false;
        }
      } else if (!name.equals(other.name)) {
        return false;
      }
      return true;
    }

  }


  /**
   * Marker span for mention text: clicking does nothing, and it draws in a fixed color without the
   * underline that ClickableSpan otherwise applies.
   */
  private static class AtSpan extends ClickableSpan {
    private Target target;
    private String nick;
    public AtSpan(Target target, String nick) {
      this.target = target;
      this.nick = nick;
    }

    @Override
    public void onClick(View widget) {
    }

    public Target getTarget() {
      return target;
    }

    public void setTarget(Target target) {
      this.target = target;
    }

    public String getNick() {
      return nick;
    }

    public void setNick(String nick) {
      this.nick = nick;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(0xFF3D4245);
      ds.setUnderlineText(false);
    }
  }


  /**
   * The current account is matched by user id and account type, and its own entry is never listed
   * as a member. If its group role is one of the three listed codes, a "#ALL" entry goes first
   * with a count of members minus one: 10 members show 9. Other members keep input order, and the
   * display name falls back to the nickname when empty.
   */
  private List<MessageBoxShareContact> convertGroupMembers(List<GroupMember> groupMembers) {
    List<MessageBoxShareContact> contactList = new ArrayList<>();
    String selfUserId = String.valueOf(AccountContainer.getInstance().getAccount(identity).getUserId());
    String selfAccountType = String.valueOf(AccountContainer.getInstance().getAccount(identity).getTargetType());

    for (GroupMember groupMember: groupMembers) {
      if (TextUtils.equals(selfUserId, groupMember.getTargetId()) && TextUtils.equals(selfAccountType, groupMember.getAccountType())) {
        //管理员,群主
        if (TextUtils.equals(groupMember.getGroupRole(), "1") ||
            TextUtils.equals(groupMember.getGroupRole(), "2") ||
            TextUtils.equals(groupMember.getGroupRole(), "4")) {
          MessageBoxShareContact contact = new MessageBoxShareContact();
          contact.setNick("所有人");
          contact.setUserId("#ALL");
          contact.setHeadIcon(R.drawable.at_all_icon);
          contact.setContactType(1);
          contact.setDisplayName("所有人(" + (groupMembers.size() - 1) + ")");
          contactList.add(0, contact);
        }
      } else {
        MessageBoxShareContact contact = new MessageBoxShareContact();
        contact.setContactType(1);
        contact.setUserId(groupMember.getTargetId());
        contact.setHeadUrl(groupMember.getAvatarURL());
        contact.setNick(groupMember.getNickName());
        contact.setDisplayName(!TextUtils.isEmpty(groupMember.getDisplayName()) ? groupMember.getDisplayName() : groupMember.getNickName());
        contact.setUpdateTime(groupMember.getModifyTime());
        contactList.add(contact);
      }
    }
    return contactList;
  }

  /**
   * Both the component group and the input component are null-checked before focusing and showing
   * the keyboard.
   */
  public void restoreSoftInput() {
    if(messageFlowWithInputOpenComponent != null) {
      InputContract.IInput iInput = (InputContract.IInput) messageFlowWithInputOpenComponent.getComponentByName("component.message.chat.input");
      if(iInput != null) {
        iInput.requestFocus(true);
        iInput.showSoftInput();
      }
    }
  }

}
