/*
 * Template for the body-part panels: subclasses supply the views, body part, blend mode and alpha
 * and size limits, and this class does the rest. initViews sets editorActivity and loads the
 * history's current bitmap into editorContainer. It also applies the default alpha and size and
 * fills the category list (Favorite, All, then the stored categories) and the item list; taps on
 * items go to ResourceEditorFragment. initData wires the slider and tool buttons and starts in
 * SIZE mode, so it must run after initViews. Confirm adds editorContainer's merged bitmap to
 * EditHistory.
 */
package app.editor.base

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.AnimationUtil
import app.editor.config.BodyPartType
import app.editor.config.ToolMode
import app.editor.config.history.EditHistory
import app.editor.edit.EditAction
import app.editor.picker.CategoryAdapter
import app.editor.picker.ItemPickAdapter
import app.photo.studio.editor.model.blend.BlendMode
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import io.realm.Realm

/**
 * A panel that lays one catalog picture of its body part over the photo: categories and items,
 * alpha, size / reshape / erase / restore, compare and favourite. Confirm adds the merged picture
 * to the history.
 */
abstract class BaseEditFragment : BaseEditorFragment() {

    abstract val editorType: BodyPartType
    abstract val categoryList: RecyclerView
    abstract val itemList: RecyclerView
    abstract val layoutId: Int
    abstract val restoreButton: ImageView
    abstract val alphaSeekBar: SeekBar
    abstract val sizeButton: ImageView
    abstract val compareButton: ImageView
    abstract val eraseButton: ImageView
    abstract val favoriteButton: ImageView
    abstract val blendType: BlendMode
    abstract val editorContainer: ImageEditorContainer
    abstract val reshapeButton: ImageView
    /**
     * Alpha runs from 0 to maxAlpha, and an item starts fully opaque at 255 unless a subclass
     * overrides this.
     */
    open val defaultAlpha: Int
        get() = 255
    open val maxAlpha: Int
        get() = 255
    open val maxSize: Int
        get() = 255

    /** The new item's width, out of maxSize, as a part of the picture's width. */
    open fun getDefaultSize(): Int = 128

    abstract fun setPreviewBitmap(bitmap: Bitmap)

    /** Hands the known faces to the container; the face tools override it. */
    open fun restoreFaces() {}

    lateinit var editorActivity: EditorActivity
    lateinit var resourceItemRecyclerView: RecyclerView
    /**
     * false from initViews until onDestroyView, so callbacks that arrive late can see that the
     * view is gone.
     */
    @JvmField
    var isDestroyed = false
    /**
     * The item adapter reads this same list instance, so loadItems refills it in place instead of
     * replacing it.
     */
    @JvmField
    val resourceItems = ArrayList<ResourceItemInApp>()
    private val categories = ArrayList<ResourceCategoryInApp>()

    /** The item last tapped; the favourite button acts on it. */
    var selectedItem: ResourceItemInApp? = null
    /**
     * Changed only through selectTool, which keeps the container's action and the button tints in
     * step with it.
     */
    var toolMode = ToolMode.SIZE
        private set

    override fun getLayoutResId(): Int = layoutId

    override fun initViews() {
        editorActivity = requireActivity() as EditorActivity
        isDestroyed = false
        editorContainer.setImage(EditHistory.getInstance(editorActivity).currentBitmap, blendType)
        // Example: the default 128 out of a maxSize of 255 gives about 0.5, so the item starts at
        // roughly half the picture's width.
        editorContainer.itemWidthRatio = getDefaultSize().toFloat() / maxSize
        alphaSeekBar.max = maxAlpha
        alphaSeekBar.progress = defaultAlpha
        editorContainer.setAlphaValue(defaultAlpha)

        categories.clear()
        categories.add(ResourceCategoryInApp("Favorite"))
        categories.add(ResourceCategoryInApp("All"))
        // Favorite and All come first; EditorState.getItems matches those two names to read the
        // whole body part.
        categories.addAll(editorActivity.editorPresenter.categoryStore.getCategories(editorType))
        categoryList.adapter = CategoryAdapter(categories) { category, _ -> loadItems(category.name) }
        categoryList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        resourceItemRecyclerView = itemList
        itemList.adapter = ItemPickAdapter(resourceItems, ResourceEditorFragment(this))
        itemList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The panel opens on All, although Favorite is first in the category list.
        loadItems("All")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        alphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                editorContainer.setAlphaValue(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        sizeButton.setOnClickListener { selectTool(ToolMode.SIZE) }
        reshapeButton.setOnClickListener { selectTool(ToolMode.RESHAPE) }
        eraseButton.setOnClickListener { selectTool(ToolMode.ERASE) }
        restoreButton.setOnClickListener { selectTool(ToolMode.RESTORE) }
        favoriteButton.setOnClickListener { toggleFavourite() }
        // Holding compare shows the picture without the item.
        compareButton.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> editorContainer.showOriginal = true
                // CANCEL also ends the comparison, so a touch that a parent takes over does not
                // leave the original showing.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> editorContainer.showOriginal = false
            }
            // Every event is consumed, so the button never receives a click.
            true
        }
        // The button is hidden before selectTool(SIZE) runs. Starting from SIZE, neither fade
        // branch runs, so the restore button stays gone.
        AnimationUtil.hide(restoreButton)
        selectTool(ToolMode.SIZE)
        restoreFaces()
    }

    /** Shows the items of a category; "All" and "Favorite" list the whole body part. */
    fun loadItems(categoryName: String) {
        resourceItems.clear()
        // The flag is true only for Favorite, which getItems already maps on its own.
        resourceItems.addAll(editorActivity.editorPresenter.getItems(editorType, categoryName, categoryName == "Favorite"))
        itemList.adapter?.notifyDataSetChanged()
    }

    fun selectTool(mode: ToolMode) {
        // Read before toolMode changes, to tell entering the erase pair apart from moving within
        // it.
        val wasErasing = toolMode == ToolMode.ERASE || toolMode == ToolMode.RESTORE
        toolMode = mode
        editorContainer.setEditAction(
            when (mode) {
                ToolMode.SIZE -> EditAction.SIZE
                ToolMode.RESHAPE -> EditAction.RESHAPE
                ToolMode.ERASE -> EditAction.ERASER_ERASE
                ToolMode.RESTORE -> EditAction.ERASER_RESTORE
            }
        )
        tint(sizeButton, mode == ToolMode.SIZE)
        tint(reshapeButton, mode == ToolMode.RESHAPE)
        tint(eraseButton, mode == ToolMode.ERASE)
        tint(restoreButton, mode == ToolMode.RESTORE)
        // RESTORE falls to the else branch, so the eraser button pulses for both erase tools.
        val pulsed = if (mode == ToolMode.SIZE) sizeButton else if (mode == ToolMode.RESHAPE) reshapeButton else eraseButton
        pulsed.scaleX = 1.2f
        pulsed.scaleY = 1.2f
        pulsed.animate().scaleX(1f).scaleY(1f).setListener(NoOpAnimatorEndListener())
        // The restore tool shows beside the eraser only; it fades in, and out to gone.
        val erasing = mode == ToolMode.ERASE || mode == ToolMode.RESTORE
        // Example: SIZE to ERASE fades the restore button in, ERASE to RESTORE runs neither
        // branch, and RESTORE to RESHAPE fades it out.
        if (erasing && !wasErasing) {
            restoreButton.alpha = 0f
            AnimationUtil.show(restoreButton)
            restoreButton.animate().alpha(1f).setListener(IdleAnimatorEndListener())
        } else if (!erasing && wasErasing) {
            restoreButton.animate().alpha(0f).setListener(RestoreFadeEndListener(this))
        }
    }

    private fun tint(button: ImageView, active: Boolean) {
        button.setColorFilter(ContextCompat.getColor(requireContext(),
            if (active) R.color.colorButtonActive else R.color.colorButtonInactive))
    }

    /** Flips the shown item's stored favourite flag and the button's icon. */
    fun toggleFavourite() {
        val item = selectedItem ?: return
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(FavouriteToggler(item))
        // Flips the in-memory flag between 0 and 1; any value other than 0 becomes 0.
        item.isFavourite = if (item.isFavourite == 0) 1 else 0
        realm.executeTransaction(FavouriteIconUpdater(item, this))
        // Redraws the list so its favourite marks match the new state.
        itemList.adapter?.notifyDataSetChanged()
    }

    override fun onLeftClick() {
        setBottomBarVisible(false)
    }

    override fun onRightClick() {
        // Added as a non-original state, so it clears the redo stack and enables undo.
        EditHistory.getInstance(editorActivity).addBitmap(editorContainer.resultBitmap, false)
        setBottomBarVisible(true)
    }

    override fun onDestroyView() {
        // Set before super, so anything that checks it during teardown already sees true.
        isDestroyed = true
        super.onDestroyView()
    }
}
