package app.photo.editor.common.extension

import android.app.Activity
import android.view.View
import app.clickutil.AnimationUtil

fun View?.show() = AnimationUtil.show(this)

fun View?.hide() = AnimationUtil.hide(this)

fun View?.fadeOut() = AnimationUtil.animateOut(this)

fun Activity.transitionToNext() = AnimationUtil.applyOpenTransition(this)

fun Activity.slideHorizontal() = AnimationUtil.slideHorizontal(this)
