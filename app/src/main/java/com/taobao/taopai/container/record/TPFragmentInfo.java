/*
 * Looks up the container registered in ContainerManager under a description, builds an instance of
 * its class, and files it as a group, a plain fragment container or a dialog container.
 * setNecessaryInfo, updateState and finish then switch on currentType and forward to whichever of
 * the three references holds the instance. If no registered container has the description, the
 * constructor returns early. In that case desc, pos and all three references stay unset and
 * currentType keeps its TYPE_FRAGMET default.
 */
package com.taobao.taopai.container.record;

import android.os.Bundle;

import com.taobao.taopai.container.base.ContainerInfo;
import com.taobao.taopai.container.base.ContainerManager;
import com.taobao.taopai.container.record.container.IRecordBaseContainer;
import com.taobao.taopai.container.record.container.IRecordBaseContainerGroup;
import com.taobao.taopai.container.record.container.IRecordBaseDialogContainer;

public class TPFragmentInfo {

    /**
     * Default used until the constructor classifies the container; it is the value left when no
     * container matches.
     */
    TYPE currentType = TYPE.TYPE_FRAGMET;

    IRecordBaseContainerGroup recordBaseFragmentGroup;
    IRecordBaseContainer recordBaseFragment;
    IRecordBaseDialogContainer recordBaseDialogFragment;

    /**
     * pos is copied from the matching ContainerInfo; highlight is only changed through
     * setHighlight.
     */
    int pos;
    String desc;
    boolean highlight;

    public TYPE getCurrentType() {
        return currentType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * One constant per container kind; TYPE_FRAGMET is the plain IRecordBaseContainer case.
     */
    public enum TYPE {
        TYPE_DIALOG,
        TYPE_GROUP,
        TYPE_FRAGMET;
    }

    public IRecordBaseDialogContainer getRecordBaseDialogFragment() {
        return recordBaseDialogFragment;
    }

    public IRecordBaseContainer getRecordBaseFragment() {
        return recordBaseFragment;
    }

    public IRecordBaseContainerGroup getRecordBaseFragmentGroup() {
        return recordBaseFragmentGroup;
    }

    public TPFragmentInfo(String desc) {
        ContainerInfo containerInfo = null;
        // Linear scan of the registered containers; the first one whose desc equals the argument
        // wins.
        for (ContainerInfo info : ContainerManager.instance().getContainers()
                ) {
            if (info.desc.equals(desc)) {
                containerInfo = info;
                break;
            }
        }
        if (containerInfo == null){
            return;
        }
        try {
            // The instance built for each instanceof test is discarded and a new one is built for
            // the field, so the container class's constructor runs more than once. The class needs
            // an accessible no-argument constructor.
            if (containerInfo.containerClass.newInstance() instanceof IRecordBaseContainerGroup) {
                recordBaseFragmentGroup = (IRecordBaseContainerGroup) containerInfo.containerClass.newInstance();
                currentType = TYPE.TYPE_GROUP;
            } else if (containerInfo.containerClass.newInstance() instanceof IRecordBaseContainer) {
                recordBaseFragment = (IRecordBaseContainer) containerInfo.containerClass.newInstance();
                currentType = TYPE.TYPE_FRAGMET;
            } else {
                // Any class that is neither a group nor an IRecordBaseContainer is cast to the
                // dialog type, so a class of some other type throws ClassCastException here.
                recordBaseDialogFragment = (IRecordBaseDialogContainer) containerInfo.containerClass.newInstance();
                currentType = TYPE.TYPE_DIALOG;
            }
            // Desc and pos are set only after the instance is created; a failed newInstance
            // throws instead of leaving a half-made info.
            setDesc(desc);
            setPos(containerInfo.pos);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setNecessaryInfo(Bundle bundle, RecordActionCallback recordActionCallback) {
        // Arguments go in before the callback; for a group, setArguments also passes the same
        // bundle to each of its child fragments.
        switch (currentType) {
            case TYPE_GROUP:
                getRecordBaseFragmentGroup().setArguments(bundle);
                getRecordBaseFragmentGroup().setRecordFragmentCallback(recordActionCallback);
                break;
            case TYPE_FRAGMET:
                getRecordBaseFragment().setArguments(bundle);
                getRecordBaseFragment().setRecordFragmentCallback(recordActionCallback);
                break;
            case TYPE_DIALOG:
                getRecordBaseDialogFragment().setArguments(bundle);
                getRecordBaseDialogFragment().setRecordFragmentCallback(recordActionCallback);
                break;
            // Every TYPE value has a case, so default is reached by none of them.
            default:
                break;
        }

    }

    /**
     * A group passes the key and value on to each of its child fragments; the base fragment and
     * dialog versions ignore them.
     */
    public void updateState(String key, Object value) {
        switch (currentType) {
            case TYPE_GROUP:
                getRecordBaseFragmentGroup().updateState(key, value);
                break;
            case TYPE_FRAGMET:
                getRecordBaseFragment().updateState(key, value);
                break;
            case TYPE_DIALOG:
                getRecordBaseDialogFragment().updateState(key, value);
                break;
            default:
                break;
        }
    }

    /**
     * Removal happens in the container itself; a group finishes each of its children in turn.
     */
    public void finish() {
        switch (currentType) {
            case TYPE_GROUP:
                getRecordBaseFragmentGroup().finish();
                break;
            case TYPE_FRAGMET:
                getRecordBaseFragment().finish();
                break;
            case TYPE_DIALOG:
                getRecordBaseDialogFragment().finish();
                break;
            default:
                break;
        }
    }
}
