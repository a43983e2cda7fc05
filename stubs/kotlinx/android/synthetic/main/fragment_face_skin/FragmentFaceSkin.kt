// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_face_skin (kotlin-android-extensions).
package kotlinx.android.synthetic.main.fragment_face_skin

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.editor.base.BaseEditorFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.drawing_view.DrawingViewContainer

/**
 * Only BaseEditorFragment gets these; a null from findCachedView makes the cast throw, where the
 * plugin's accessors return null.
 */
val BaseEditorFragment.skin_drawing_view: DrawingViewContainer get() = findCachedView(R.id.skin_drawing_view) as DrawingViewContainer
val BaseEditorFragment.btn_skin_color: LinearLayout get() = findCachedView(R.id.btn_skin_color) as LinearLayout
val BaseEditorFragment.btn_skin_eraser: LinearLayout get() = findCachedView(R.id.btn_skin_eraser) as LinearLayout
val BaseEditorFragment.skin_undo_btn: ImageView get() = findCachedView(R.id.skin_undo_btn) as ImageView
val BaseEditorFragment.skin_redo_btn: ImageView get() = findCachedView(R.id.skin_redo_btn) as ImageView
val BaseEditorFragment.skin_compare: ImageView get() = findCachedView(R.id.skin_compare) as ImageView
val BaseEditorFragment.iv_skin_paint: ImageView get() = findCachedView(R.id.iv_skin_paint) as ImageView
val BaseEditorFragment.iv_skin_eraser: ImageView get() = findCachedView(R.id.iv_skin_eraser) as ImageView
val BaseEditorFragment.bt_guide: ImageView get() = findCachedView(R.id.bt_guide) as ImageView
val BaseEditorFragment.tv_skin_paint: TextView get() = findCachedView(R.id.tv_skin_paint) as TextView
val BaseEditorFragment.tv_skin_eraser: TextView get() = findCachedView(R.id.tv_skin_eraser) as TextView
val BaseEditorFragment.seekBar_skin: SeekBar get() = findCachedView(R.id.seekBar_skin) as SeekBar
val BaseEditorFragment.iv_skin_current_color: View get() = findCachedView(R.id.iv_skin_current_color) as View
val BaseEditorFragment.rv_skin_color: RecyclerView get() = findCachedView(R.id.rv_skin_color) as RecyclerView
