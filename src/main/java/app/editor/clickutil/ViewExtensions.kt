package app.editor.clickutil

import android.app.Activity
import android.view.View
import app.clickutil.AnimationUtil
import app.clickutil.DebouncedClickListener
import kotlin.jvm.internal.Ref

/** How long a debounced view ignores further clicks after one is handled. */
const val CLICK_DEBOUNCE_MILLIS = 500L

fun View?.showWithAnimation() = AnimationUtil.animateIn(this)

/** A click listener that drops clicks arriving within CLICK_DEBOUNCE_MILLIS of a handled one. */
fun View?.setOnClick(action: () -> Unit) {
    val gate = Ref.BooleanRef()
    gate.element = true
    this?.setOnClickListener(DebouncedClickListener(gate, action, CLICK_DEBOUNCE_MILLIS))
}

fun Activity.applyOpenTransition() = AnimationUtil.applyOpenTransition(this)
