/*
 * Extension shortcuts that forward to AnimationUtil's fade-in and activity transition.
 */
package app.editor.clickutil

import android.app.Activity
import android.view.View
import app.clickutil.AnimationUtil

fun View?.showWithAnimation() = AnimationUtil.animateIn(this)

fun Activity.applyTransition() = AnimationUtil.applyTransition(this)
