/*
 * Process-wide picture history, obtained through getInstance. addBitmap pushes onto undoStack,
 * empties redoStack, updates currentBitmap and tells listener which buttons apply. A listener must
 * therefore be set before the first addBitmap, or the lateinit access throws.
 */
package app.editor.config.history

import android.graphics.Bitmap
import java.util.Stack

/**
 * The editor's picture history. The photo the editor opened stays at the bottom of undoStack, so
 * undo is possible only while more than one state is stacked.
 */
class EditHistory
{
    val undoStack = Stack<Bitmap>()
    val redoStack = Stack<Bitmap>()
    lateinit var listener: EditHistoryCallback
    lateinit var currentBitmap: Bitmap

    // Throws EmptyStackException if called before the first addBitmap.
    fun currentState(): Bitmap = undoStack.peek()

    /**
     * Stacks a new state. isOriginal starts the history over with the bitmap as its base; any
     * other state drops what could be redone.
     */
    fun addBitmap(bitmap: Bitmap, isOriginal: Boolean)
    {
        if (isOriginal)
            undoStack.clear()
        undoStack.push(bitmap)
        redoStack.clear()
        currentBitmap = bitmap
        listener.disableRedo()
        // Example: the original plus one edit gives a size of 2 and enables undo; a new original
        // alone gives 1 and disables it.
        if (undoStack.size > 1) listener.enableUndo() else listener.disableUndo()
    }

    companion object
    {
        @JvmStatic
        var instance: EditHistory? = null

        /** Creates the history once; an owner that is a callback becomes its listener. */
        @JvmStatic
        fun getInstance(owner: Any?): EditHistory
        {
            // Created on the first call only. Each later call with a callback owner replaces the
            // listener, so the last such owner receives the updates.
            val history = instance ?: EditHistory().also { instance = it }
            if (owner is EditHistoryCallback)
                history.listener = owner
            return history
        }
    }
}
