/*
 * Scopes for undo/redo, each carrying an integer code returned by value().
 */
package com.alibaba.marvel.java;

// Undo/Redo 撤销/重做操作的范围
public enum UndoRedoMode {

    kProject(0),

    kApp(1);

    int value;

    UndoRedoMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
