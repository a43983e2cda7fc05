package com.galtabex.photoeditorbeautiful.common.extension

import android.graphics.Bitmap
import android.view.View
import app.clickutil.AnimationUtil
import app.editor.clickutil.setOnClick
import com.google.android.gms.ads.nativead.NativeAd

/** The native ad on show, kept so the next one can destroy it. */
var currentNativeAd: NativeAd? = null

fun View?.visible() = AnimationUtil.show(this)

fun View?.gone() = AnimationUtil.hide(this)

fun View?.invisible() = AnimationUtil.makeInvisible(this)

fun View?.setOnSafeClickListener(action: () -> Unit) = setOnClick(action)

fun Bitmap.scaleBitmap(width: Int, height: Int): Bitmap = AnimationUtil.scaleBitmap(this, width, height)
