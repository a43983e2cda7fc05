/*
 * Turns an integer action id into one editor action on the owning EditorActivity. The actions are
 * switching the category tab, opening a tool fragment (usually after an analytics event), showing
 * or hiding quit dialogs, exiting, saving (possibly after an ad), hiding the full-screen ad, and
 * undo or redo on the shared EditHistory stacks. The owner is cast to EditorActivity on every
 * call, so it must be one. Each id from 0 to 28 has a branch, and any other id throws.
 */
package com.galtabex.photoeditorbeautiful.editor

import androidx.constraintlayout.widget.ConstraintLayout
import app.editor.config.BeautyFeature
import app.editor.config.EditCategory
import app.editor.config.EncryptedPrefs
import app.editor.config.history.EditHistory
import app.clickutil.AnimationUtil
import app.editor.EditorAnimatorListener
import app.editor.LaunchCroppyAction
import app.editor.LaunchUCropAction
import editor.face.accessories.FaceAccessoriesFragment
import app.editor.adjust.AdjustFragment
import face.beard.BeardFragment
import app.editor.body.BodyAbsFragment
import app.editor.body.BodyMusclesFragment
import editor.brush.BrushFragment
import app.ui.body.ChestFragment
import f.a.a.a.filter.FilterFragment
import face.hair.HairFragment
import app.editor.haircolor.HairColorFragment
import app.editor.heighten.HeightenFragment
import app.editor.proportion.ProportionFragment
import editor.skin.SkinFragment
import app.editor.slim.BodySlimFragment
import app.editor.tattoo.TattooFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

/**
 * A function object whose id is fixed at construction, so a given instance always runs the same
 * branch; the owner is typed Any and only checked when invoked.
 */
class ActionLambda(
    private val actionId: Int,
    private val owner: Any
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException before any branch runs if the owner is not an EditorActivity.
        val activity = owner as EditorActivity
        when (actionId) {

            // Ids 0 to 2 only change the category tab and recolor the tabs; they log no analytics
            // event and open no fragment.
            0 -> {
                activity.currentTab = EditCategory.Body
                activity.updateTabColors()
            }

            1 -> {
                activity.currentTab = EditCategory.Beauty
                activity.updateTabColors()
            }

            2 -> {
                activity.currentTab = EditCategory.Adjust
                activity.updateTabColors()
            }

            3 -> {
                Firebase.analytics.logEvent("editor_filter") { param("item_id", "editor_filter") }
                activity.openFragment(FilterFragment::class)
            }

            4 -> {
                Firebase.analytics.logEvent("editor_body_muscles") { param("item_id", "editor_body_muscles") }
                // currentEditMode is set on EditorActivity itself, not on the instance. Only
                // muscles, slim, heighten, abs, accessories, hair and beard set it; the other
                // tools leave whatever value was set last.
                EditorActivity.currentEditMode = BeautyFeature.Muscle
                activity.openFragment(BodyMusclesFragment::class)
            }

            5 -> {
                Firebase.analytics.logEvent("editor_body_slim") { param("item_id", "editor_body_slim") }
                EditorActivity.currentEditMode = BeautyFeature.Reshape
                activity.openFragment(BodySlimFragment::class)
            }

            6 -> {
                Firebase.analytics.logEvent("editor_body_height") { param("item_id", "editor_body_height") }
                EditorActivity.currentEditMode = BeautyFeature.Heighten
                activity.openFragment(HeightenFragment::class)
            }

            7 -> {
                Firebase.analytics.logEvent("editor_body_abs") { param("item_id", "editor_body_abs") }
                EditorActivity.currentEditMode = BeautyFeature.Abs
                activity.openFragment(BodyAbsFragment::class)
            }

            8 -> {
                Firebase.analytics.logEvent("editor_body_chest") { param("item_id", "editor_body_chest") }
                activity.openFragment(ChestFragment::class)
            }

            9 -> {
                // Id 9 shows the normal quit dialog and id 23 hides the same view; id 20 hides the
                // separate dialog_quit_main_edit view.
                val dialog = activity.findCachedView(R.id.dialog_quit_main_edit_normal) as ConstraintLayout
                AnimationUtil.animateIn(dialog)
            }

            10 -> {
                Firebase.analytics.logEvent("editor_body_tattoo") { param("item_id", "editor_body_tattoo") }
                activity.openFragment(TattooFragment::class)
            }

            11 -> {
                Firebase.analytics.logEvent("editor_face_accessories") { param("item_id", "editor_face_accessories") }
                EditorActivity.currentEditMode = BeautyFeature.Accessories
                activity.openFragment(FaceAccessoriesFragment::class)
            }

            12 -> {
                Firebase.analytics.logEvent("editor_face_hair_color") { param("item_id", "editor_face_hair_color") }
                activity.openFragment(HairColorFragment::class)
            }

            13 -> {
                Firebase.analytics.logEvent("editor_face_hair") { param("item_id", "editor_face_hair") }
                EditorActivity.currentEditMode = BeautyFeature.Hair
                activity.openFragment(HairFragment::class)
            }

            14 -> {
                Firebase.analytics.logEvent("editor_face_skin") { param("item_id", "editor_face_skin") }
                activity.openFragment(SkinFragment::class)
            }

            15 -> {
                Firebase.analytics.logEvent("editor_face_beard") { param("item_id", "editor_face_beard") }
                EditorActivity.currentEditMode = BeautyFeature.Beard
                activity.openFragment(BeardFragment::class)
            }

            16 -> {
                Firebase.analytics.logEvent("editor_adjust_adjust") { param("item_id", "editor_adjust_adjust") }
                activity.openFragment(AdjustFragment::class)
            }

            17 -> {
                Firebase.analytics.logEvent("editor_adjust_brush") { param("item_id", "editor_adjust_brush") }
                activity.openFragment(BrushFragment::class)
            }

            18 -> {
                // Proportion is the only tool here opened with neither an analytics event nor an
                // edit mode.
                activity.openFragment(ProportionFragment::class)
            }

            19 -> {
                Firebase.analytics.logEvent("editor_adjust_crop") { param("item_id", "editor_adjust_crop") }
                // Crop (19) and rotate (21) both call saveBitmapToCacheFile before their async launch and
                // differ only in the action launched.
                activity.saveBitmapToCacheFile {}
                // saveBitmapToCacheFile writes the file on the calling thread and only posts its
                // empty callback, so the PNG is already written before the async action is
                // launched.
                activity.launchAsync(LaunchCroppyAction(activity))
            }

            21 -> {
                Firebase.analytics.logEvent("editor_adjust_rotate") { param("item_id", "editor_adjust_rotate") }
                activity.saveBitmapToCacheFile {}
                activity.launchAsync(LaunchUCropAction(activity))
            }

            20 -> {
                val dialog = activity.findCachedView(R.id.dialog_quit_main_edit) as ConstraintLayout
                AnimationUtil.animateOut(dialog)
            }

            22 -> {
                // isExiting is set before finish(); ids 22 and 24 run the same two steps.
                activity.editorPresenter.isExiting = true
                activity.finish()
            }

            23 -> {
                val dialog = activity.findCachedView(R.id.dialog_quit_main_edit_normal) as ConstraintLayout
                AnimationUtil.animateOut(dialog)
            }

            24 -> {
                activity.editorPresenter.isExiting = true
                activity.finish()
            }

            // ── Save: an ad is shown first unless the key8 flag is set ──
            25 -> {
                // Saving has three outcomes: save at once when ads are not allowed, save at once
                // when the key8 flag is true, otherwise defer the save and show an ad. A missing
                // key reads as false, so with ads allowed and no stored flags the full-screen
                // native ad is shown.
                if (!activity.customApplication.isAdAllowed) {
                    activity.saveImageToStorage()
                } else {
                    val encrypted = EncryptedPrefs.sharedPreferences
                    val hasAccess = encrypted.getBoolean(JNIManager.key8FromJNI(), false)

                    if (!hasAccess) {
                        // saveAfterAd is set before the ad is shown so the later ad-hide step (id
                        // 26) knows this ad belongs to a save.
                        activity.saveAfterAd = true
                        if (encrypted.getBoolean(JNIManager.key13FromJNI(), false)) {
                            activity.showInterstitial()
                        } else {
                            activity.showFullScreenNativeAd()
                        }
                    } else {
                        activity.saveImageToStorage()
                    }
                }
                // Reached on all three paths, so isExiting is true even when the save itself is
                // still waiting for the ad.
                activity.editorPresenter.isExiting = true
            }

            // ── Hide the full-screen ad view ──
            26 -> {
                // Fades the full-screen ad container to alpha 0 over 400 ms; the
                // EditorAnimatorListener receives the animation's callbacks.
                activity.findCachedView(R.id.ad_view_full_screen_main_edit)
                    .animate()
                    .alpha(0f)
                    .setDuration(400)
                    .setListener(EditorAnimatorListener(activity))

                // The native ad slides down by the container's height, read at the moment of this
                // call, over the same 400 ms.
                activity.findCachedView(R.id.ad_native_full_screen)
                    .animate()
                    .translationY(activity.findCachedView(R.id.ad_view_full_screen_main_edit).height.toFloat())
                    .setDuration(400)

                activity.customApplication.startTimer()
                // A new native ad is loaded only when this hide did not follow a save request.
                if (!activity.saveAfterAd) {
                    activity.loadNativeAd()
                }
            }

            // ── Undo: move the latest state onto the redo stack ──
            27 -> {
                // Undo with only the base picture left only disables the button and changes no state.
                val history = EditHistory.getInstance(activity)
                // Size 1 means only the base picture is left, so undo disables the button and
                // changes no state; an empty stack takes the same path.
                if (history.undoStack.size <= 1) {
                    history.listener.disableUndo()
                } else {
                    // Example: undo stack of 3 and empty redo stack become 2 and 1. Undo stays
                    // enabled because 2 > 1; a second undo leaves 1 and 2 and disables undo.
                    history.redoStack.push(history.undoStack.pop())
                    history.listener.showState(history.currentState())
                    history.listener.enableRedo()
                    if (history.undoStack.size > 1) {
                        history.listener.enableUndo()
                    } else {
                        history.listener.disableUndo()
                    }
                    // currentBitmap is updated after showState, so both read the same
                    // currentState() value.
                    history.currentBitmap = history.currentState()
                }
                // Set on every undo call, including the path that changed nothing.
                activity.editorPresenter.hasChanges = true
            }

            // ── Redo: move the latest redo state back onto the undo stack ──
            28 -> {
                val history = EditHistory.getInstance(activity)
                // Redo needs at least one entry; unlike undo, there is no base entry to keep.
                if (history.redoStack.size == 0) {
                    history.listener.disableRedo()
                } else {
                    // Example: undo 1 and redo 2 become 2 and 1, so redo stays enabled; the next
                    // redo gives 3 and 0 and disables it.
                    history.undoStack.push(history.redoStack.pop())
                    history.listener.showState(history.currentState())
                    history.listener.enableUndo()
                    if (history.redoStack.size > 0) {
                        history.listener.enableRedo()
                    } else {
                        history.listener.disableRedo()
                    }
                    history.currentBitmap = history.currentState()
                }
                // Like undo, this marks changes even when the redo stack was empty.
                activity.editorPresenter.hasChanges = true
            }

            else -> throw NullPointerException()
        }
    }
}
