// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_face_accessories (kotlin-android-extensions).
package kotlinx.android.synthetic.main.fragment_face_accessories

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.editor.base.BaseEditorFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer

/**
 * Defined on BaseEditorFragment only, where the plugin's accessors serve any Activity, Fragment or
 * View; if findCachedView gives null, the cast throws at once, where the plugin's accessor returns
 * null.
 */
val BaseEditorFragment.bt_common_size: LinearLayout get() = findCachedView(R.id.bt_common_size) as LinearLayout
val BaseEditorFragment.bt_common_reshape: LinearLayout get() = findCachedView(R.id.bt_common_reshape) as LinearLayout
val BaseEditorFragment.bt_common_eraser: LinearLayout get() = findCachedView(R.id.bt_common_eraser) as LinearLayout
val BaseEditorFragment.bt_common_flip: LinearLayout get() = findCachedView(R.id.bt_common_flip) as LinearLayout
val BaseEditorFragment.bt_common_add: LinearLayout get() = findCachedView(R.id.bt_common_add) as LinearLayout
val BaseEditorFragment.bt_common_delete: LinearLayout get() = findCachedView(R.id.bt_common_delete) as LinearLayout
val BaseEditorFragment.iv_common_eraser_erase: ImageView get() = findCachedView(R.id.iv_common_eraser_erase) as ImageView
val BaseEditorFragment.iv_common_eraser_restore: ImageView get() = findCachedView(R.id.iv_common_eraser_restore) as ImageView
val BaseEditorFragment.iv_common_size: ImageView get() = findCachedView(R.id.iv_common_size) as ImageView
val BaseEditorFragment.iv_common_reshape: ImageView get() = findCachedView(R.id.iv_common_reshape) as ImageView
val BaseEditorFragment.bt_guide: ImageView get() = findCachedView(R.id.bt_guide) as ImageView
val BaseEditorFragment.tv_common_size: TextView get() = findCachedView(R.id.tv_common_size) as TextView
val BaseEditorFragment.tv_common_reshape: TextView get() = findCachedView(R.id.tv_common_reshape) as TextView
val BaseEditorFragment.tv_common_eraser: TextView get() = findCachedView(R.id.tv_common_eraser) as TextView
val BaseEditorFragment.v_common_eraser_divider: View get() = findCachedView(R.id.v_common_eraser_divider) as View
val BaseEditorFragment.sb_accessories_alpha: SeekBar get() = findCachedView(R.id.sb_accessories_alpha) as SeekBar
val BaseEditorFragment.image_editor_container_face_accessories: ImageEditorContainer get() = findCachedView(R.id.image_editor_container_face_accessories) as ImageEditorContainer
