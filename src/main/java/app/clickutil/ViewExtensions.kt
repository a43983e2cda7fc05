package app.clickutil

import android.view.View

fun View?.show() = AnimationUtil.show(this)

fun View?.hide() = AnimationUtil.hide(this)

fun View?.fadeOut() = AnimationUtil.animateOut(this)
