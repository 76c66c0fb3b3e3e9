/*
 * Process-wide registry of chat feature extensions, reached through getInstance(). Each add method
 * registers the extension with ComponentExtensionManager and records its name in the set for one
 * chat kind, and the matching getter returns a copy of that set. The eight name sets and the
 * optional replacement ChatLayer class are plain fields shared by every caller.
 */
package com.taobao.message.chat.compat;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class GlobalCustomFacade {

    /**
     * Each set holds extension names only, so re-adding a name leaves the set unchanged. Nothing
     * stops one name from appearing in several sets.
     */
    private Set<String> mMultiFeatures = new HashSet<>();

    private Set<String> mCCSingleFeatures = new HashSet<>();

    private Set<String> mGroupFeatures = new HashSet<>();

    private Set<String> mBCFeatures = new HashSet<>();

    private Set<String> mImbaFeatures = new HashSet<>();

    private Set<String> mServiceFeatures = new HashSet<>();

    private Set<String> mNoticeFeatures = new HashSet<>();

    private Set<String> mContentFeatures = new HashSet<>();

    /**
     * Stays null until replaceChatLayer receives a non-null class, and getChatLayerClazz returns
     * null until then.
     */
    private Class<? extends ChatLayer> mNewChatLayer;

    /**
     * Holder idiom: instance is created when this class is first initialized, on the first
     * getInstance call, and JVM class initialization creates it once.
     */
    public static class SingletonHolder {
        private static GlobalCustomFacade instance = new GlobalCustomFacade();

        private SingletonHolder() {
        }
    }

    public static GlobalCustomFacade getInstance(){
        return GlobalCustomFacade.SingletonHolder.instance;
    }

    /**
     * Set up business custom function entry
     * @param extension
     */
    public void addChatExtension(ChatBizFeature extension) {
        // A null extension or one with an empty name is ignored. Otherwise it is passed to
        // ComponentExtensionManager first, and then its name is recorded.
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            mMultiFeatures.add(extension.getName());
        }
    }

    /**
     * Set up business custom function entry
     * @param extension
     */
    public void addCCSingleChatExtension(ChatBizFeature extension) {
        // Same guard and order as addChatExtension, but recording into the CC single-chat set.
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            mCCSingleFeatures.add(extension.getName());
        }
    }

    /**
     * Set up extension entry for ccgroup
     * @param extension
     */
    public void addGroupChatExtension(ChatBizFeature extension) {
        // Same guard and order, but recording into the group set.
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            mGroupFeatures.add(extension.getName());
        }
    }

    /**
     * Set up business custom function entry
     * @param extension
     */
    public void addBCChatExtension(ChatBizFeature extension) {
        // Same guard and order, but recording into the BC set.
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            mBCFeatures.add(extension.getName());
        }
    }

    /**
     * Set up business custom function entry
     * @param extension
     */
    public void addOfficialExtension(ChatBizFeature extension) {
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            // Names land in mImbaFeatures, which getOfficialExtensions copies.
            mImbaFeatures.add(extension.getName());
        }
    }

    /**
     * Set up Service number extension function entry
     * @param extension
     */
    public void addServiceOfficialExtension(ChatBizFeature extension) {
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            // Same guard and order, but recording into the service-account set.
            mServiceFeatures.add(extension.getName());
        }
    }

    /**
     * Set up Notice extension function entry
     * @param extension
     */
    public void addNoticeOfficialExtension(ChatBizFeature extension) {
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            // Same guard and order, but recording into the notice set.
            mNoticeFeatures.add(extension.getName());
        }
    }

    /**
     * Set up Content extension function entry
     * @param extension
     */
    public void addContentOfficialExtension(ChatBizFeature extension) {
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ComponentExtensionManager.instance().addExtension(extension);
            // Same guard and order, but recording into the content set.
            mContentFeatures.add(extension.getName());
        }
    }

    public Class<? extends ChatLayer> getChatLayerClazz() {
        return mNewChatLayer;
    }

    /**
     * Set up full new chat interface, null is ignored
     *
     * @param clazz
     */
    public void replaceChatLayer(Class<? extends ChatLayer> clazz) {
        if (clazz != null) {
            // Once set, this method can replace the class but cannot clear it back to null.
            mNewChatLayer = clazz;
        }
    }

    public Set<String> getChatExtensions(){
        // Returns a copy, so caller edits don't reach the registry and later registrations don't
        // show up in a copy already taken.
        return new HashSet<>(mMultiFeatures);
    }

    public Set<String> getCCSingleChatExtensions(){
        return new HashSet<>(mCCSingleFeatures);
    }

    public Set<String> getCCGroupChatExtensions(){
        return new HashSet<>(mGroupFeatures);
    }

    public Set<String> getBCChatExtensions(){
        return new HashSet<>(mBCFeatures);
    }

    public Set<String> getOfficialExtensions(){
        return new HashSet<>(mImbaFeatures);
    }

    public Set<String> getServiceOfficialExtensions(){
        return new HashSet<>(mServiceFeatures);
    }

    public Set<String> getNoticeOfficialExtensions(){
        return new HashSet<>(mNoticeFeatures);
    }

    public Set<String> getContentOfficialExtensions(){
        return new HashSet<>(mContentFeatures);
    }
}
