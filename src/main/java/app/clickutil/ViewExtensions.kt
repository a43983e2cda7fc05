/*
 * Extension shortcuts that forward to AnimationUtil, so a nullable view or an activity can call
 * its helpers as members.
 */
package app.clickutil

import android.app.Activity
import android.view.View

fun View?.show() = AnimationUtil.show(this)

fun View?.hide() = AnimationUtil.hide(this)

fun View?.fadeOut() = AnimationUtil.animateOut(this)

fun Activity.slideHorizontal() = AnimationUtil.slideHorizontal(this)
