/*
 * Supplies the beard-specific views, limits, title, layout and blend mode that BaseEditFragment
 * declares, so the shared editing logic runs on the beard screen. Each view property looks its
 * view up again through requireView on every read instead of caching it. Preview bitmaps go to the
 * beard editor container tagged as a beard accessory. After the base restore step, restoreFaces
 * starts face detection, hands known faces to the container, or shows the activity's loading
 * indicator. On view creation, a native check run against the host activity hides or shows that
 * activity's view_edit_2.
 */
package face.beard

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.editor.base.BaseEditFragment
import app.clickutil.AnimationUtil
import app.editor.config.AccessoryType
import app.editor.config.BodyPartType
import app.editor.config.history.EditHistory
import app.photo.studio.editor.model.blend.BlendMode
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

class BeardFragment : BaseEditFragment() {
    override val editorType: BodyPartType
        get() = BodyPartType.BEARD

    /**
     * Like every view getter here, this throws if read before the view exists or after it is
     * destroyed, because requireView fails then; reading it twice runs findViewById twice.
     */
    override val reshapeButton: ImageView
        get() = requireView().findViewById(R.id.iv_beard_reshape)
    override val categoryList: RecyclerView
        get() = requireView().findViewById(R.id.rv_face_beard_categories)
    override val itemList: RecyclerView
        get() = requireView().findViewById(R.id.rv_face_beard_item)
    override val restoreButton: ImageView
        get() = requireView().findViewById(R.id.iv_beard_restore)
    override val alphaSeekBar: SeekBar
        get() = requireView().findViewById(R.id.sb_beard_alpha)
    /**
     * Both the size and alpha limits are 255, the top of an 8-bit range, so the seek bar and size
     * control range over 0 to 255.
     */
    override val maxSize: Int
        get() = 255
    override val maxAlpha: Int
        get() = 255
    override val sizeButton: ImageView
        get() = requireView().findViewById(R.id.iv_beard_size)
    override fun getTitleText(): String =
        getString(R.string.edit_face_beard)

    override val layoutId: Int
        get() = R.layout.fragment_face_beard

    override val compareButton: ImageView
        get() = requireView().findViewById(R.id.iv_beard_compare)
    override val eraseButton: ImageView
        get() = requireView().findViewById(R.id.iv_beard_erase)
    override val favoriteButton: ImageView
        get() = requireView().findViewById(R.id.iv_beard_favorite)
    override val blendType: BlendMode
        get() = BlendMode.NONE
    override val editorContainer: ImageEditorContainer
        get() = requireView().findViewById(R.id.image_editor_container_face_beard)

    /**
     * Uses the nullable view rather than requireView, so a bitmap that arrives while no view
     * exists is dropped instead of throwing.
     */
    override fun setPreviewBitmap(bitmap: Bitmap) {
        val container = view?.findViewById<ImageEditorContainer>(R.id.image_editor_container_face_beard)
        container?.setBitmap(bitmap, AccessoryType.BEARD)

    }

    /**
     * There are three outcomes: the presenter needs detection, so detection starts on the
     * history's current bitmap and loading is shown; faces are already known and go to the
     * container; or neither holds and only loading is shown, with no detection started here.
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
                val container = requireView().findViewById<ImageEditorContainer>(R.id.image_editor_container_face_beard)
                // The !! relies on faces staying non-null between the check above and this read.
                val faces = (requireActivity() as EditorActivity).editorPresenter.faces!!
                container.setFaces(faces)
            } else {
                (requireActivity() as EditorActivity).showLoading()
            }
        }
    }

    /**
     * Runs the base setup first, then repeats the native check on every view creation, so
     * view_edit_2's visibility is set again each time this fragment's view is rebuilt.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The native check decides how the activity's view_edit_2 is shown
        if (JNIManager.method2FromJNI(requireActivity() as EditorActivity)) {
            AnimationUtil.hide((requireActivity() as EditorActivity).findViewById(R.id.view_edit_2))
        } else {
            AnimationUtil.show((requireActivity() as EditorActivity).findViewById(R.id.view_edit_2))
        }
    }
}
