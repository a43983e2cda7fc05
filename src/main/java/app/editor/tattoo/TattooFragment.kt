/*
 * Hosts an ImageEditorContainer over the current history picture in blend mode and drives it from
 * a tool row. The four edit actions switch what a touch does, flip and delete act on the selected
 * item, and the alpha bar sets its opacity. The add button reopens the tattoo picker. The
 * container reports back through EditorCallback, and ItemDownloadCallback calls addItemBitmap once
 * a picked tattoo has downloaded. Cancel only clears the picker, while confirm also pushes the
 * merged bitmap to EditHistory.
 */
package app.editor.tattoo

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.clickutil.AnimationUtil
import app.editor.base.BaseEditorFragment
import app.editor.config.AccessoryType
import app.editor.config.BodyPartType
import app.editor.config.history.EditHistory
import app.editor.edit.EditAction
import app.editor.edit.EditorCallback
import app.photo.studio.editor.model.blend.BlendMode
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

/**
 * Tattoo tool: tattoos picked in the picker are blended onto the skin, then moved, sized,
 * reshaped, erased, flipped or deleted. Confirm adds the merged picture to the history.
 */
class TattooFragment : BaseEditorFragment(), EditorCallback {

    /**
     * Set in initViews; every later use assumes initViews has run.
     */
    lateinit var editorActivity: EditorActivity

    /**
     * Looked up on each access rather than stored, so it only works while the fragment's view
     * exists.
     */
    private val container: ImageEditorContainer
        get() = requireView().findViewById(R.id.image_editor_container_tattoo)
    private val alphaSeekBar: SeekBar
        get() = requireView().findViewById(R.id.sb_tattoo_alpha)

    /**
     * The one map tying button ids to actions. Both the click wiring and the highlighting in
     * selectAction iterate it, so a new action button needs only an entry here.
     */
    private val toolButtons = mapOf(
        R.id.iv_tattoo_size to EditAction.SIZE,
        R.id.iv_tattoo_reshape to EditAction.RESHAPE,
        R.id.iv_tattoo_erase to EditAction.ERASER_ERASE,
        R.id.iv_tattoo_restore to EditAction.ERASER_RESTORE
    )

    override fun getLayoutResId(): Int = R.layout.fragment_body_tattoo

    override fun getTitleText(): String = getString(R.string.edit_body_tattoo)

    override fun initViews() {
        editorActivity = requireActivity() as EditorActivity
        container.setImage(EditHistory.getInstance(editorActivity).currentBitmap, BlendMode.BLEND)
        // Registered before any item is added, so the container's reports reach this fragment from
        // the first tattoo on.
        container.viewToReceiveCallback = this
        alphaSeekBar.max = 255
        // 255 is fully opaque. setAlphaProgress later moves the bar to the selected item's alpha.
        alphaSeekBar.progress = 255
        // Nothing is on the picture yet, so the tools stay hidden until addItemBitmap shows them.
        hideToolButtons()
        // The picker opens at once, since there is nothing to edit until a tattoo is picked.
        editorActivity.showCategory(BodyPartType.TATTOO)
    }

    override fun initData() {
        alphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires on user drags and also on programmatic changes from setAlphaProgress,
                // which send the same value back to the container.
                container.setAlphaValue(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Each tool button only switches the action; flip, delete and add are wired separately
        // below.
        toolButtons.forEach { (id, action) ->
            requireView().findViewById<ImageView>(id).setOnClickListener { selectAction(action) }
        }
        requireView().findViewById<ImageView>(R.id.iv_tattoo_flip).setOnClickListener { container.flip() }
        requireView().findViewById<ImageView>(R.id.iv_tattoo_delete).setOnClickListener { container.delete() }
        requireView().findViewById<ImageView>(R.id.iv_tattoo_add).setOnClickListener {
            editorActivity.showCategory(BodyPartType.TATTOO)
        }
        // SIZE is the starting action, and this call also paints the first highlight.
        selectAction(EditAction.SIZE)
    }

    /**
     * Sets the container's action and recolours every tool button, so exactly one shows as active.
     */
    private fun selectAction(action: EditAction) {
        container.setEditAction(action)
        toolButtons.forEach { (id, buttonAction) ->
            requireView().findViewById<ImageView>(id).setColorFilter(ContextCompat.getColor(requireContext(),
                if (buttonAction == action) R.color.colorButtonActive else R.color.colorButtonInactive))
        }
    }

    /** Lays a picked tattoo on the picture as a new item. */
    fun addItemBitmap(bitmap: Bitmap) {
        // Tattoos are added with AccessoryType.NONE, unlike the face-accessory path, which passes
        // a type.
        container.itemManager.addItem(bitmap, AccessoryType.NONE)
        // Shows the tool row that hideToolButtons hid while nothing was on the picture.
        resetToolbar()
    }

    override fun setAlphaProgress(progress: Int) {
        // Setting progress triggers the initData listener, so the container receives this value
        // again through setAlphaValue.
        alphaSeekBar.progress = progress
    }

    override fun hideToolButtons() {
        AnimationUtil.hide(requireView().findViewById(R.id.ll_tattoo_tools))
    }

    override fun resetToolbar() {
        AnimationUtil.show(requireView().findViewById(R.id.ll_tattoo_tools))
    }

    override fun onLeftClick() {
        // Nothing goes to the history on cancel; the picker is cleared and the bottom bar hidden.
        editorActivity.clearCategoryFragment()
        setBottomBarVisible(false)
    }

    override fun onRightClick() {
        // resultBitmap is taken while the container still holds the items. The rest matches cancel
        // except that the bottom bar is shown.
        EditHistory.getInstance(editorActivity).addBitmap(container.resultBitmap, false)
        editorActivity.clearCategoryFragment()
        setBottomBarVisible(true)
    }
}
