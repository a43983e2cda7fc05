/*
 * Keeps the overlay list in drawing order together with the selection, and calls back into the
 * owning container for default alpha, placement, redraws and callback notices. Items enter only
 * through addItem, which places and selects them; removeSelected hands the selection to the
 * topmost item left.
 */
package com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view

import android.graphics.Bitmap
import app.editor.config.AccessoryType

/**
 * The items laid on an ImageEditorContainer, the last one on top, and the one being edited.
 */
class ItemManager(private val container: ImageEditorContainer) {
    /**
     * The list index is the stacking order: the container draws from first to last, and itemAt
     * searches from the end, so a hit finds the item drawn on top.
     */
    val items = ArrayList<EditorItem>()
    var selectedItem: EditorItem? = null
        private set

    fun addItem(bitmap: Bitmap, type: AccessoryType?): EditorItem {
        val item = EditorItem(bitmap, type)
        item.alpha = container.itemAlpha
        container.placeItem(item)
        items.add(item)
        select(item)
        container.invalidate()
        return item
    }

    /** Makes item the edited one and reports its alpha to the container's callback. */
    fun select(item: EditorItem?) {
        selectedItem = item
        // Selecting null reports nothing to the callback.
        if (item != null) container.viewToReceiveCallback?.setAlphaProgress(item.alpha)
    }

    fun itemAt(x: Float, y: Float): EditorItem? = items.lastOrNull { it.contains(x, y) }

    /** Drops the edited item; the top one left is edited next, and with none left the tools hide. */
    fun removeSelected() {
        val item = selectedItem ?: return
        items.remove(item)
        select(items.lastOrNull())
        // The callback hears the new selection's alpha first, and only when the list is empty does
        // it get the hide notice.
        if (items.isEmpty()) container.viewToReceiveCallback?.hideToolButtons()
        container.invalidate()
    }
}
