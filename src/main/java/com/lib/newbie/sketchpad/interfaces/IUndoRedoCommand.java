/*
 * Undoable and redoable operation, notified when removed from either stack.
 */
package com.lib.newbie.sketchpad.interfaces;

public interface IUndoRedoCommand {
    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    void onDeleteFromUndoStack();

    void onDeleteFromRedoStack();
}
