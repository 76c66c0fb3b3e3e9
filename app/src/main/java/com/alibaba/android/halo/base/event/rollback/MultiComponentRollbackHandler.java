/*
 * Records and restores a list of components together: recordData calls record on each, and
 * rollback calls rollBack on each. recordData must run first so there is a state to return to. A
 * null list does nothing and null entries are skipped. The list is held by reference, so later
 * changes to it affect which components are restored.
 */
package com.alibaba.android.halo.base.event.rollback;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * Rollback class with multiple components internally
 */
public class MultiComponentRollbackHandler implements RollbackHandler {

    List<IDMComponent> mComponents;

    public MultiComponentRollbackHandler(List<IDMComponent> components) {
        this.mComponents = components;
    }

    @Override
    public void rollback() {
        rollbackData(mComponents);
    }


    public void recordData() {
        if (mComponents == null) {
            return;
        }

        for (IDMComponent component : mComponents) {
            if (component == null) {
                continue;
            }
            component.record();
        }
    }

    private void rollbackData(List<IDMComponent> components) {
        if (components == null) {
            return;
        }

        for (IDMComponent component : components) {
            if (component == null) {
                continue;
            }
            component.rollBack();
        }
    }
}
