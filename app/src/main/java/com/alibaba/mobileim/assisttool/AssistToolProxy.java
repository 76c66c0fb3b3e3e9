/*
 * Forwards each IAssistTool call to a delegate held in proxy, behind a single eagerly built
 * instance returned by getInstance. The constructor tries to create the delegate by loading
 * com.alibaba.mobileim.assisttool.IMAssistTool through reflection. If that class cannot be found
 * or instantiated, the exception is printed and proxy stays null. Each forwarding method checks
 * proxy first and does nothing while it is null: the boolean queries answer false and
 * getDeveloperOperationMap answers null. setProxy can replace the delegate at any time, including
 * the reflected one.
 */
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.handlers.user.UserOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ConcurrentHashMap;

public class AssistToolProxy implements IAssistTool {
    private static AssistToolProxy instance;
    private IAssistTool proxy;

    static {
        ReportUtil.addClassCallTime(1282704967);
        ReportUtil.addClassCallTime(-1382854428);
        // Built in the static initializer, so the reflective lookup runs once when the class is
        // first loaded and getInstance never returns null.
        instance = new AssistToolProxy();
    }

    /**
     * Affects every later call. Passing null turns each forwarding method back into a no-op.
     */
    public void setProxy(IAssistTool proxy) {
        this.proxy = proxy;
    }

    private AssistToolProxy() {
        if (proxy != null) {
            return;
        }
        if (proxy == null) {
            try {
                // Class.newInstance needs IMAssistTool to have an accessible no-argument
                // constructor. Otherwise InstantiationException or IllegalAccessException is
                // caught below and proxy is left null.
                proxy = (IAssistTool) Class.forName("com.alibaba.mobileim.assisttool.IMAssistTool").newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static AssistToolProxy getInstance() {
        return instance;
    }

    @Override
    public void registerAssistTool(String conversationId, YWAccount Account) {
        if (proxy == null) {
            return;
        }
        proxy.registerAssistTool(conversationId, Account);
    }

    @Override
    public boolean isNeedInvalidateUI(String conversationId) {
        if (proxy == null) {
            return false;
        }
        return proxy.isNeedInvalidateUI(conversationId);
    }

    @Override
    public void setNeedInvalidateUI(String conversationId, boolean needInvalidateUI) {
        if (proxy == null) {
            return;
        }
        proxy.setNeedInvalidateUI(conversationId, needInvalidateUI);
    }

    @Override
    public void openBackDoor(String conversationId) {
        if (proxy == null) {
            return;
        }
        proxy.openBackDoor(conversationId);
    }

    @Override
    public void registerDevOperationHandler(String conversationId, DeveloperOperation devOperation) {
        if (proxy == null) {
            return;
        }
        proxy.registerDevOperationHandler(conversationId, devOperation);
    }

    @Override
    public void registerUserOperationHandler(String conversationId, UserOperation userOperation) {
        if (proxy == null) {
            return;
        }
        proxy.registerUserOperationHandler(conversationId, userOperation);
    }

    @Override
    public boolean isSupportAssistTool(String conversationId) {
        if (proxy == null) {
            return false;
        }
        return proxy.isSupportAssistTool(conversationId);
    }

    @Override
    public void reInit(String conversationId, YWConversation conversation) {
        if (proxy == null) {
            return;
        }
        proxy.reInit(conversationId, conversation);
    }

    @Override
    public void reset(String conversationId) {
        if (proxy == null) {
            return;
        }
        proxy.reset(conversationId);
    }

    @Override
    public ConcurrentHashMap<String, DeveloperOperation> getDeveloperOperationMap(String conversationId) {
        if (proxy == null) {
            return null;
        }
        return proxy.getDeveloperOperationMap(conversationId);
    }

    @Override
    public void addAssistResponseListener(String conversationId, AssistResponseListener assistResponseListener) {
        if (proxy == null) {
            return;
        }
        proxy.addAssistResponseListener(conversationId, assistResponseListener);
    }
}
