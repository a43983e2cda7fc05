package app.editor.body

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.AnimationUtil
import app.editor.base.BaseEditFragment
import app.editor.blend.BlendMode
import app.editor.config.BodyPartType
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

/**
 * Abs body editor. The base class drives editing through these overrides, and each getter looks up
 * its view in fragment_body_abs.
 */
class BodyAbsFragment : BaseEditFragment() {

    override val editType: BodyPartType
        get() = BodyPartType.ABS

    override fun getCategoriesView(): RecyclerView = requireView().findViewById(R.id.rv_abs_categories)

    override fun getListView(): RecyclerView = requireView().findViewById(R.id.rv_abs)

    override fun getLayoutId(): Int = R.layout.fragment_body_abs

    override fun getRestoreView(): ImageView = requireView().findViewById(R.id.iv_abs_restore)

    override fun getAlphaSeekBar(): SeekBar = requireView().findViewById(R.id.sb_abs_alpha)

    override fun getSizeView(): ImageView = requireView().findViewById(R.id.iv_abs_size)

    override fun getTitle(): String = getString(R.string.edit_body_abs)

    override fun getCompareView(): ImageView = requireView().findViewById(R.id.iv_abs_compare)

    override fun getEraseView(): ImageView = requireView().findViewById(R.id.iv_abs_erase)

    override fun getFavoriteView(): ImageView = requireView().findViewById(R.id.iv_abs_favorite)

    override fun getBlendMode(): BlendMode = BlendMode.BLEND

    override fun getContainer(): ImageEditorContainer = requireView().findViewById(R.id.image_editor_container_abs)

    /**
     * Starting brush size and alpha that the base editor uses for this part.
     */
    override fun getDefaultSize(): Int = 180

    override fun getDefaultAlpha(): Int = 225

    override fun getReshapeView(): ImageView = requireView().findViewById(R.id.iv_abs_reshape)

    /**
     * Uses view?. so a call after the view is destroyed does nothing, whereas the requireView
     * getters would throw then.
     */
    override fun showBitmap(finalBitmap: Bitmap) {
        view?.findViewById<ImageEditorContainer>(R.id.image_editor_container_abs)?.updateBitmap(finalBitmap)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires the host to be EditorActivity; any other activity fails this cast. Only the
        // result of this call decides whether view_edit_2 is hidden or shown.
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
