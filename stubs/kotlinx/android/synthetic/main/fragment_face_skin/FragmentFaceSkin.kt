// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_face_skin (kotlin-android-extensions).
package kotlinx.android.synthetic.main.fragment_face_skin

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.drawing_view.DrawingViewContainer
import kotlinx.android.synthetic.syntheticView

val Fragment.skin_drawing_view: DrawingViewContainer get() = syntheticView(R.id.skin_drawing_view)
val Fragment.btn_skin_color: LinearLayout get() = syntheticView(R.id.btn_skin_color)
val Fragment.btn_skin_eraser: LinearLayout get() = syntheticView(R.id.btn_skin_eraser)
val Fragment.skin_undo_btn: ImageView get() = syntheticView(R.id.skin_undo_btn)
val Fragment.skin_redo_btn: ImageView get() = syntheticView(R.id.skin_redo_btn)
val Fragment.skin_compare: ImageView get() = syntheticView(R.id.skin_compare)
val Fragment.iv_skin_paint: ImageView get() = syntheticView(R.id.iv_skin_paint)
val Fragment.iv_skin_eraser: ImageView get() = syntheticView(R.id.iv_skin_eraser)
val Fragment.bt_guide: ImageView get() = syntheticView(R.id.bt_guide)
val Fragment.tv_skin_paint: TextView get() = syntheticView(R.id.tv_skin_paint)
val Fragment.tv_skin_eraser: TextView get() = syntheticView(R.id.tv_skin_eraser)
val Fragment.seekBar_skin: SeekBar get() = syntheticView(R.id.seekBar_skin)
val Fragment.iv_skin_current_color: View get() = syntheticView(R.id.iv_skin_current_color)
val Fragment.rv_skin_color: RecyclerView get() = syntheticView(R.id.rv_skin_color)
