/*
 * Adapts the shared edit screen from BaseEditFragment to the abs body part by giving it this
 * layout's views, the ABS type, BLEND mode and fixed size and alpha defaults. Every view property
 * looks its view up again on each read through requireView(), so the base class may only read them
 * while the view exists. After the base setup, onViewCreated shows or hides the activity's
 * view_edit_2 depending on a native check.
 */
package app.editor.body

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.AnimationUtil
import app.editor.base.BaseEditFragment
import app.photo.studio.editor.model.blend.BlendMode
import app.editor.config.BodyPartType
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

class BodyAbsFragment : BaseEditFragment() {

    override val editorType: BodyPartType
        get() = BodyPartType.ABS

    /**
     * Each read calls findViewById again and is not cached; requireView() throws before the view
     * is created or after it is destroyed.
     */
    override val categoryList: RecyclerView get() = requireView().findViewById(R.id.rv_abs_categories)

    override val itemList: RecyclerView get() = requireView().findViewById(R.id.rv_abs)

    override val layoutId: Int get() = R.layout.fragment_body_abs

    override val restoreButton: ImageView get() = requireView().findViewById(R.id.iv_abs_restore)

    override val alphaSeekBar: SeekBar get() = requireView().findViewById(R.id.sb_abs_alpha)

    override val sizeButton: ImageView get() = requireView().findViewById(R.id.iv_abs_size)

    override fun getTitleText(): String = getString(R.string.edit_body_abs)

    override val compareButton: ImageView get() = requireView().findViewById(R.id.iv_abs_compare)

    override val eraseButton: ImageView get() = requireView().findViewById(R.id.iv_abs_erase)

    override val favoriteButton: ImageView get() = requireView().findViewById(R.id.iv_abs_favorite)

    override val blendType: BlendMode get() = BlendMode.BLEND

    override val editorContainer: ImageEditorContainer get() = requireView().findViewById(R.id.image_editor_container_abs)

    override fun getDefaultSize(): Int = 180

    override val defaultAlpha: Int get() = 225

    override val reshapeButton: ImageView get() = requireView().findViewById(R.id.iv_abs_reshape)

    /**
     * This uses the nullable view instead of requireView(), so a bitmap that arrives after the
     * view is torn down is dropped without an exception.
     */
    override fun setPreviewBitmap(finalBitmap: Bitmap) {
        view?.findViewById<ImageEditorContainer>(R.id.image_editor_container_abs)?.setBitmap(finalBitmap)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be an EditorActivity, or the cast throws; a true result hides view_edit_2
        // and false shows it.
        if (JNIManager.method2FromJNI(requireActivity() as EditorActivity)) {
            AnimationUtil.hide((requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2))
        } else {
            AnimationUtil.show((requireActivity() as EditorActivity).findViewById<View>(R.id.view_edit_2))
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
