/*
 * View helpers that pass possibly null views to AnimationUtil for showing and hiding, wrap click
 * handlers in a DebouncedClickListener, and scale bitmaps. A top-level slot also holds the current
 * native ad.
 */
package com.galtabex.photoeditorbeautiful.common.extension

import android.graphics.Bitmap
import android.view.View
import app.clickutil.AnimationUtil
import app.clickutil.DebouncedClickListener
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

/** The native ad on show, kept so the next one can destroy it. */
var currentNativeAd: NativeAd? = null

/** How long a debounced view ignores further clicks after one is handled. */
const val CLICK_DEBOUNCE_MILLIS = 500L

fun View?.visible() = AnimationUtil.show(this)

fun View?.gone() = AnimationUtil.hide(this)

fun View?.invisible() = AnimationUtil.makeInvisible(this)

/** A click listener that drops clicks arriving within CLICK_DEBOUNCE_MILLIS of a handled one. */
fun View?.setOnSafeClickListener(action: () -> Unit) {
    // Each call makes its own gate, starting true, so every view is debounced on its own; a null
    // view gets no listener at all.
    val gate = Ref.BooleanRef()
    gate.element = true
    this?.setOnClickListener(DebouncedClickListener(gate, action, CLICK_DEBOUNCE_MILLIS))
}

fun Bitmap.scaleBitmap(width: Int, height: Int): Bitmap = AnimationUtil.scaleBitmap(this, width, height)
