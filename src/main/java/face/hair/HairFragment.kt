/*
 * Supplies the hair-specific views, limits, title, layout and blend mode that BaseEditFragment
 * declares, mirroring the beard screen with hair view ids and AccessoryType.HAIR. View properties
 * look their views up through requireView on every read. restoreFaces either starts face detection
 * on the current history bitmap, passes known faces to the hair container, or shows loading.
 * Unlike the beard screen, it does not override onViewCreated.
 */
package face.hair

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.editor.base.BaseEditFragment
import app.editor.config.AccessoryType
import app.editor.config.BodyPartType
import app.editor.config.history.EditHistory
import app.photo.studio.editor.model.blend.BlendMode
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

class HairFragment : BaseEditFragment() {
    override val editorType: BodyPartType
        get() = BodyPartType.HAIR

    override val reshapeButton: ImageView
        get() = requireView().findViewById(R.id.iv_hair_reshape)
    override val categoryList: RecyclerView
        get() = requireView().findViewById(R.id.rv_face_hair_categories)
    override val itemList: RecyclerView
        get() = requireView().findViewById(R.id.rv_face_hair_item)
    override val restoreButton: ImageView
        get() = requireView().findViewById(R.id.iv_hair_restore)
    /**
     * Throws through requireView if read while the fragment has no view, as do the other view
     * getters.
     */
    override val alphaSeekBar: SeekBar
        get() = requireView().findViewById(R.id.sb_hair_alpha)
    /**
     * Size and alpha are both capped at 255.
     */
    override val maxSize: Int
        get() = 255
    override val maxAlpha: Int
        get() = 255
    override val sizeButton: ImageView
        get() = requireView().findViewById(R.id.iv_hair_size)
    override fun getTitleText(): String =
        getString(R.string.edit_face_hair)

    override val layoutId: Int
        get() = R.layout.fragment_face_hair

    override val compareButton: ImageView
        get() = requireView().findViewById(R.id.iv_hair_compare)
    override val eraseButton: ImageView
        get() = requireView().findViewById(R.id.iv_hair_erase)
    override val favoriteButton: ImageView
        get() = requireView().findViewById(R.id.iv_hair_favorite)
    override val blendType: BlendMode
        get() = BlendMode.NONE
    override val editorContainer: ImageEditorContainer
        get() = requireView().findViewById(R.id.image_editor_container_face_hair)

    /**
     * Skips the update silently when the view is gone, because it looks the container up through
     * the nullable view.
     */
    override fun setPreviewBitmap(bitmap: Bitmap) {
        val container = view?.findViewById<ImageEditorContainer>(R.id.image_editor_container_face_hair)
        container?.setBitmap(bitmap, AccessoryType.HAIR)

    }

    /**
     * When detection is needed, it runs on EditHistory's current bitmap and loading stays shown.
     * Otherwise, known faces go straight to the container, and if there are none yet, only loading
     * is shown.
     */
    override fun restoreFaces() {
        super.restoreFaces()
        val activity = requireActivity() as EditorActivity
        if (activity.editorPresenter.needsFaceDetection) {
            // Faces are not known yet: detect them on the current image and wait
            val currentBitmap = EditHistory.getInstance(activity).currentBitmap
            activity.editorPresenter.detectFaces(currentBitmap)
            (requireActivity() as EditorActivity).showLoading()
        } else {
            if ((requireActivity() as EditorActivity).editorPresenter.faces != null) {
                val container = requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_face_hair)
                // The !! assumes faces did not become null after the check above.
                val faces = (requireActivity() as EditorActivity).editorPresenter.faces!!
                container.setFaces(faces)
            } else {
                (requireActivity() as EditorActivity).showLoading()
            }
        }
    }

}
