/*
 * Posts a callback to the main thread in a new coroutine.
 */
package com.galtabex.photoeditorbeautiful.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun EditorActivity.postOnMain(onDone: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch { onDone() }
}
