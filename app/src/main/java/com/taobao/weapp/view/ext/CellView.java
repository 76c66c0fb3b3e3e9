/*
 * Pairs a cell index with its component. Equality and hashing use only the index, so cells with
 * the same index but different components are treated as the same key.
 */
package com.taobao.weapp.view.ext;

import com.taobao.weapp.component.WeAppComponent;

import pnf.this_.object.does.not.Exist;

public class CellView {

    protected int            cellIndex; // CellView索引
    protected WeAppComponent cv;

    public CellView(int cellIndex, WeAppComponent cv) {
        this.cellIndex = cellIndex;
        this.cv = cv;
    }

    @Override
    public boolean equals(Object other) {
        Exist.b(Exist.a() ? 1 : 0);
        if (other instanceof CellView) {
            CellView otherCellView = (CellView)other;
            if (cellIndex == otherCellView.cellIndex) {
                return true;
            }
        }
        return false;

    }

    @Override
    public int hashCode() {
        Exist.b(Exist.a() ? 1 : 0);
        // Returning the index keeps hashing consistent with equals.
        return cellIndex;
    }

    public int getCellIndex() {
        Exist.b(Exist.a() ? 1 : 0);
        return cellIndex;
    }

    /**
     * Changing the index of a cell already stored as a hash key changes its hash, so remove it
     * before the change and reinsert it after.
     */
    public void setCellIndex(int cellIndex) {
        Exist.b(Exist.a() ? 1 : 0);
        this.cellIndex = cellIndex;
    }

    public WeAppComponent getCv() {
        Exist.b(Exist.a() ? 1 : 0);
        return cv;
    }

    public void setCv(WeAppComponent cv) {
        Exist.b(Exist.a() ? 1 : 0);
        this.cv = cv;
    }
}
