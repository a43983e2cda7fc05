// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_face_accessories (kotlin-android-extensions).
package kotlinx.android.synthetic.main.fragment_face_accessories

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import kotlinx.android.synthetic.syntheticView

val Fragment.bt_common_size: LinearLayout get() = syntheticView(R.id.bt_common_size)
val Fragment.bt_common_reshape: LinearLayout get() = syntheticView(R.id.bt_common_reshape)
val Fragment.bt_common_eraser: LinearLayout get() = syntheticView(R.id.bt_common_eraser)
val Fragment.bt_common_flip: LinearLayout get() = syntheticView(R.id.bt_common_flip)
val Fragment.bt_common_add: LinearLayout get() = syntheticView(R.id.bt_common_add)
val Fragment.bt_common_delete: LinearLayout get() = syntheticView(R.id.bt_common_delete)
val Fragment.iv_common_eraser_erase: ImageView get() = syntheticView(R.id.iv_common_eraser_erase)
val Fragment.iv_common_eraser_restore: ImageView get() = syntheticView(R.id.iv_common_eraser_restore)
val Fragment.iv_common_size: ImageView get() = syntheticView(R.id.iv_common_size)
val Fragment.iv_common_reshape: ImageView get() = syntheticView(R.id.iv_common_reshape)
val Fragment.bt_guide: ImageView get() = syntheticView(R.id.bt_guide)
val Fragment.tv_common_size: TextView get() = syntheticView(R.id.tv_common_size)
val Fragment.tv_common_reshape: TextView get() = syntheticView(R.id.tv_common_reshape)
val Fragment.tv_common_eraser: TextView get() = syntheticView(R.id.tv_common_eraser)
val Fragment.v_common_eraser_divider: View get() = syntheticView(R.id.v_common_eraser_divider)
val Fragment.sb_accessories_alpha: SeekBar get() = syntheticView(R.id.sb_accessories_alpha)
val Fragment.image_editor_container_face_accessories: ImageEditorContainer get() = syntheticView(R.id.image_editor_container_face_accessories)
