/*
 * Lets the user place accessory bitmaps over detected faces and edit them before saving the result
 * as a new image. initViews loads the history's current bitmap into the image container, wires the
 * alpha slider, and either starts face detection or passes the presenter's faces to the container
 * and opens the accessory category. initData gives each of eight toolbar buttons a ClickListener
 * with a fixed position number. onClick switches on that number to set the container's edit action
 * and recolor the toolbar so the active tool stands out. addItemBitmap adds an item and reveals
 * the tools; onRightClick commits the container's resultBitmap to the history, while onLeftClick
 * leaves without saving.
 */
package editor.face.accessories

import android.graphics.Bitmap
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.clickutil.AnimationUtil
import app.editor.base.BaseEditorFragment
import app.editor.config.AccessoryType
import app.editor.config.BodyPartType
import app.editor.config.history.EditHistory
import app.photo.studio.editor.model.blend.BlendMode
import app.editor.edit.EditAction
import app.editor.edit.EditorCallback
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import kotlinx.android.synthetic.main.fragment_face_accessories.*

class FaceAccessoriesFragment : BaseEditorFragment(), EditorCallback {

    // Assigned in initViews by casting the host activity; as a lateinit property, any read before
    // that assignment, such as from onLeftClick, onRightClick or position 6's click, throws.
    lateinit var editorActivity: EditorActivity

    override fun getLayoutResId(): Int = R.layout.fragment_face_accessories

    override fun getTitleText(): String = getString(R.string.edit_face_accessories)

    override fun initData() {
        // The numbers passed here are the keys of the when in ClickListener.onClick, so a button's
        // number and its branch there must be changed together.
        bt_common_size.setOnClickListener(ClickListener(0, this))
        bt_common_reshape.setOnClickListener(ClickListener(1, this))
        bt_common_eraser.setOnClickListener(ClickListener(2, this))
        iv_common_eraser_erase.setOnClickListener(ClickListener(3, this))
        iv_common_eraser_restore.setOnClickListener(ClickListener(4, this))
        bt_common_flip.setOnClickListener(ClickListener(5, this))
        bt_common_add.setOnClickListener(ClickListener(6, this))
        bt_common_delete.setOnClickListener(ClickListener(7, this))
    }

    override fun initViews() {
        AnimationUtil.show(bt_guide)
        editorActivity = (activity as EditorActivity)
        // The container starts from whatever bitmap the history currently holds, with
        // BlendMode.NONE, so accessory edits build on the latest committed image.
        image_editor_container_face_accessories.setImage(
            EditHistory.getInstance(editorActivity).currentBitmap, BlendMode.NONE
        )
        // Registering this fragment lets the container call back into it, for example to move the
        // slider through setAlphaProgress or to change the tool buttons.
        image_editor_container_face_accessories.viewToReceiveCallback = this
        // The 0 to 255 range is that of an 8-bit alpha value, and starting at 255 puts the slider
        // at its top.
        sb_accessories_alpha.setMax(255)
        sb_accessories_alpha.progress = 255
        sb_accessories_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so changes made in code, as setAlphaProgress does, are also
                // pushed back to the container, not only user drags.
                image_editor_container_face_accessories.setAlphaValue(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Marks the size tool as the highlighted one at start, with the same active color that
        // position 0 applies.
        iv_common_size.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        tv_common_size.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
        // The tool buttons start hidden, and addItemBitmap shows them once an item is added;
        // bt_common_add is not among the hidden ones.
        hideToolButtons()
        // When faces need detecting, that runs on the history's current bitmap behind the loading view.
        // Otherwise the loading view is shown only while the presenter has no faces yet.
        // Once faces exist, they go straight to the container and the accessory category opens.
        if (editorActivity.editorPresenter.needsFaceDetection) {
            editorActivity.editorPresenter.detectFaces(EditHistory.getInstance(editorActivity).currentBitmap)
            (requireActivity() as EditorActivity).showLoading()
        } else {
            if (editorActivity.editorPresenter.faces == null) {
                editorActivity.showLoading()
            } else {
                // The non-null assertion holds because the else branch is reached only after faces
                // was checked for null just above.
                image_editor_container_face_accessories.setFaces(editorActivity.editorPresenter.faces!!)
                editorActivity.showCategory(BodyPartType.ACCESSORIES)
            }
        }
    }

    // Setting progress from code still fires onProgressChanged, so the new value also goes back to
    // the container through setAlphaValue.
    override fun setAlphaProgress(progress: Int) {
        sb_accessories_alpha.progress = progress
    }

    // The item goes to the container's item manager tagged with its AccessoryType; the tools are
    // then shown so the new item can be edited at once.
    fun addItemBitmap(bitmap: Bitmap, itemType: AccessoryType) {
        image_editor_container_face_accessories.itemManager.addItem(bitmap, itemType)
        showToolButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Hides five of the six tool buttons; bt_common_add stays visible, so a new item can still be
    // chosen when the tools are hidden.
    override fun hideToolButtons() {
        AnimationUtil.hide(bt_common_size)
        AnimationUtil.hide(bt_common_reshape)
        AnimationUtil.hide(bt_common_flip)
        AnimationUtil.hide(bt_common_delete)
        AnimationUtil.hide(bt_common_eraser)
    }

    // Unlike hideToolButtons, this also shows bt_common_add, so all six buttons end up visible.
    fun showToolButtons() {
        AnimationUtil.show(bt_common_size)
        AnimationUtil.show(bt_common_reshape)
        AnimationUtil.show(bt_common_eraser)
        AnimationUtil.show(bt_common_flip)
        AnimationUtil.show(bt_common_add)
        AnimationUtil.show(bt_common_delete)
    }

    // Only makes the buttons visible again; it does not change which tool is highlighted.
    override fun resetToolbar() {
        showToolButtons()
    }

    // Leaves without writing to the history, so the container's edits are dropped and the bottom
    // bar is hidden.
    override fun onLeftClick() {
        editorActivity.clearCategoryFragment()
        setBottomBarVisible(false)
    }

    // The container's resultBitmap becomes a new history entry before the category fragment is
    // cleared, and the bottom bar is shown again.
    override fun onRightClick() {
        EditHistory.getInstance(editorActivity).addBitmap(image_editor_container_face_accessories.resultBitmap, false)
        editorActivity.clearCategoryFragment()
        setBottomBarVisible(true)
    }

    // Keeps its position number and a reference to the fragment, and reaches the fragment's views
    // directly through the synthetic view properties.
    class ClickListener(
        private val position: Int,
        private val fragment: FaceAccessoriesFragment
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // The position must be one of 0 to 7 as assigned in initData; any other value
            // throws. Positions 2 and 3 behave the same.
            when (position) {
                // Size tool: size icon and label turn active, reshape and eraser turn inactive,
                // and the divider and restore icon are hidden so the eraser shows only its erase
                // icon.
                0 -> {
                    fragment.image_editor_container_face_accessories.setEditAction(
                        EditAction.SIZE
                    )
                    fragment.iv_common_size.setColorFilter(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonActive
                        )
                    )
                    fragment.tv_common_size.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonActive
                        )
                    )
                    fragment.iv_common_reshape.clearColorFilter()
                    fragment.tv_common_reshape.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.tv_common_eraser.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.iv_common_eraser_erase.setColorFilter(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    AnimationUtil.hide(fragment.v_common_eraser_divider)
                    AnimationUtil.hide(fragment.iv_common_eraser_restore)
                }
                // Reshape tool: the same steps as position 0 with size and reshape swapped, so
                // reshape is highlighted and size's filter is cleared.
                1 -> {
                    fragment.image_editor_container_face_accessories.setEditAction(
                        EditAction.RESHAPE
                    )
                    fragment.iv_common_reshape.setColorFilter(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonActive
                        )
                    )
                    fragment.tv_common_reshape.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonActive
                        )
                    )
                    fragment.iv_common_size.clearColorFilter()
                    fragment.tv_common_size.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.tv_common_eraser.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.iv_common_eraser_erase.setColorFilter(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    AnimationUtil.hide(fragment.v_common_eraser_divider)
                    AnimationUtil.hide(fragment.iv_common_eraser_restore)
                }
                2 -> {
                    fragment.image_editor_container_face_accessories.setEditAction(EditAction.ERASER_ERASE)
                    updateToolbarColors(fragment)
                }
                3 -> {
                    fragment.image_editor_container_face_accessories.setEditAction(EditAction.ERASER_ERASE)
                    updateToolbarColors(fragment)
                }
                // Restore mode: the restore icon and eraser label turn active, the erase icon
                // turns inactive, and size and reshape are dimmed. The divider and restore icon
                // keep their visibility.
                4 -> {
                    fragment.image_editor_container_face_accessories.setEditAction(EditAction.ERASER_RESTORE)
                    fragment.iv_common_size.setColorFilter(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.tv_common_size.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.iv_common_reshape.clearColorFilter()
                    fragment.tv_common_reshape.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.iv_common_eraser_erase.setColorFilter(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonInactive
                        )
                    )
                    fragment.iv_common_eraser_restore.setColorFilter(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonActive
                        )
                    )
                    fragment.tv_common_eraser.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorButtonActive
                        )
                    )
                }
                // Flip, add and delete leave the edit action and toolbar colors unchanged; flip
                // and delete act on the container directly.
                5 -> {
                    fragment.image_editor_container_face_accessories.flip()
                }
                // Reopens the accessory category so another item can be picked.
                6 -> {
                    fragment.editorActivity.showCategory(BodyPartType.ACCESSORIES)
                }
                7 -> {
                    fragment.image_editor_container_face_accessories.delete()
                }
                else -> throw NullPointerException()
            }
        }

        /**
         * Shared by positions 2 and 3. It highlights erase and the eraser label, dims restore,
         * size and reshape, and shows the divider and restore icon so the user can switch to
         * position 4; positions 0 and 1 hide them again.
         */
        private fun updateToolbarColors(fragment: FaceAccessoriesFragment) {
            fragment.iv_common_size.setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonInactive))
            fragment.tv_common_size.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonInactive))
            fragment.iv_common_reshape.clearColorFilter()
            fragment.tv_common_reshape.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorButtonInactive))
            fragment.iv_common_eraser_erase.setColorFilter(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.colorButtonActive
                )
            )
            fragment.iv_common_eraser_restore.setColorFilter(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.colorButtonInactive
                )
            )
            fragment.tv_common_eraser.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.colorButtonActive
                )
            )
            AnimationUtil.show(fragment.v_common_eraser_divider)
            AnimationUtil.show(fragment.iv_common_eraser_restore)
        }
    }
}
