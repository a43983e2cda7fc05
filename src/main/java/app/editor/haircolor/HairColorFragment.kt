/*
 * Lets the user tint hair on the current edit bitmap with a chosen color or erase that tint, then
 * saves the result to the edit history. initViews loads EditHistory's current bitmap into the
 * drawing container, puts the container in hair mode and wires a vertical color list whose clicks
 * recolor both the preview swatch and the brush. initData attaches the tool buttons, the
 * hold-to-compare touch handling and an opacity slider. The paintMode field is changed by
 * HairToolClickListener and shown by updatePaintModeButtons, and the container reports undo and
 * redo availability back through the EditCallback methods.
 */
package app.editor.haircolor

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.AnimationUtil
import app.editor.base.BaseEditorFragment
import app.editor.config.history.EditHistory
import app.editor.drawing.ColorAdapter
import app.editor.drawing.ColorPalette
import app.editor.drawing.DrawingMode
import app.editor.drawing.DrawingScreenType
import app.editor.drawing.EditCallback
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.drawing_view.DrawingViewContainer
import com.galtabex.photoeditorbeautiful.common.util.SpeedyLinearLayoutManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

class HairColorFragment : BaseEditorFragment(), EditCallback {

    /**
     * Starts as COLOR to agree with the DrawingMode.HAIR set in initViews, so the highlighted
     * button matches the container's mode on first display.
     */
    private var paintMode: PaintMode = PaintMode.COLOR

    override fun getLayoutResId() = R.layout.fragment_face_hair_color

    override fun getTitleText(): String = getString(R.string.edit_face_hair_color)

    override fun initViews() {
        AnimationUtil.pulse(requireView().findViewById(R.id.bt_guide))
        //Setup drawing view with the current edit state
        requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view).setup(
            EditHistory.getInstance(requireActivity() as EditorActivity).currentBitmap
        )
        // Registers this fragment as the container's EditCallback, so the container can call the
        // enable and disable methods for the undo and redo buttons below.
        requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
            .setViewToReceiveCallback(this)
        requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
            .setCurrentDrawingMode(DrawingMode.HAIR)
        requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
            .setCurrentDrawingScreenType(DrawingScreenType.HAIR)
        // Highlights the paint button, because paintMode starts as COLOR.
        updatePaintModeButtons()
        // The first palette entry is the default color, and it goes to both the swatch and the
        // brush so they agree before any click; Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse.
        val initialColor = Color.parseColor(ColorPalette.colors[0])
        requireView().findViewById<ImageView>(R.id.iv_hair_current_color)
            .background.setColorFilter(initialColor, PorterDuff.Mode.SRC_ATOP)
        requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
            .setDrawingColor(initialColor)

        val colorAdapter =
            ColorAdapter(ColorPalette.colors,
                { colorString, position ->
                    with(requireView().findViewById<RecyclerView>(R.id.rv_hair_color)) {
                        // The cast needs the manager assigned further down in this method; the
                        // lambda only runs on a click, which comes after that assignment.
                        val linearLayoutManager: LinearLayoutManager = layoutManager as SpeedyLinearLayoutManager
                        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()

                        val firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        // Branches are tried in order, so a partly visible edge item scrolls
                        // forward even if it is also the first or last fully visible one. Example:
                        // visible 3..9 and fully visible 4..8; clicking 9 scrolls to 10, clicking
                        // 4 scrolls to 3, and clicking 6 does not scroll.
                        when (position) {
                            firstVisibleItemPosition, lastVisibleItemPosition -> {
                                smoothScrollToPosition(position + 1)
                            }
                            firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition -> {
                                smoothScrollToPosition(position - 1)
                            }
                        }
                    }
                    // The preview swatch and the brush are set from the same color string, so they
                    // always show the same color.
                    requireView().findViewById<ImageView>(R.id.iv_hair_current_color)
                        .background.setColorFilter(
                        Color.parseColor(colorString),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
                        .setDrawingColor(Color.parseColor(colorString))
                }
            )
         // Create a linear layout manager
        // Assign the layout manager to the recycler view
        // Assign the adapter to the recycler view
        with(requireView().findViewById<RecyclerView>(R.id.rv_hair_color)) {
            adapter = colorAdapter // Assign the adapter
            // Vertical and not reversed, so position 0 (the default color) is at the top.
            layoutManager = SpeedyLinearLayoutManager(this@HairColorFragment.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun initData() {
        // The integer passed to each listener selects its branch in HairToolClickListener.onClick:
        // 0 for paint, 1 for eraser, 2 for undo, 3 for redo.
        requireView().findViewById<LinearLayout>(R.id.btn_hair_color)
            .setOnClickListener(HairToolClickListener(0, this))
        requireView().findViewById<LinearLayout>(R.id.btn_hair_eraser)
            .setOnClickListener(HairToolClickListener(1, this))
        requireView().findViewById<ImageView>(R.id.hair_undo_btn)
            .setOnClickListener(HairToolClickListener(2, this))
        requireView().findViewById<ImageView>(R.id.hair_redo_btn)
            .setOnClickListener(HairToolClickListener(3, this))

        // While the finger is down, enableDrawing is called on the container; on release or
        // cancel, disableDrawing is called.
        requireView().findViewById<ImageView>(R.id.hair_compare)
            .setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
                            .enableDrawing()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
                            .disableDrawing()
                    }
                }
                // Returning true consumes the whole gesture, so this view keeps receiving events
                // and the matching UP or CANCEL arrives after DOWN.
                true
            }


        // Add an event listener for the SeekBar
        requireView().findViewById<SeekBar>(R.id.seekBar_hair).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Opacity is progress divided by 255 with a maximum of 180, so alpha ranges from 0
                // to about 0.706; the default of 90 gives about 0.353. This is the alpha of the
                // drawing view itself, so it fades the whole painted layer.
                requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view).drawingView.alpha = seekBar.progress / 255.0f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // The maximum is set before the progress so that 90 is within range. The listener is
        // already attached, so if setting the progress changes its value, onProgressChanged
        // applies the starting alpha.
        requireView().findViewById<SeekBar>(R.id.seekBar_hair).max = 180
        requireView().findViewById<SeekBar>(R.id.seekBar_hair).progress = 90
    }

    /**
     * Holds a reference to the fragment so it can change paintMode and reach the drawing view. The
     * action code picks one of four behaviours.
     */
    private class HairToolClickListener(
        private val action: Int, // 0: paint, 1: eraser, 2: undo, 3: redo
        private val fragment: HairColorFragment,
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Any action code outside 0..3 throws.
            when (action) {
                // paintMode and the container's drawing mode are changed together, so the
                // highlighted button and the actual brush behaviour stay in step.
                0 -> {
                    // paint color
                    fragment.paintMode = PaintMode.COLOR
                    fragment.updatePaintModeButtons()
                    fragment.requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
                        .setCurrentDrawingMode(DrawingMode.HAIR)
                }

                1 -> {
                    // eraser
                    fragment.paintMode = PaintMode.ERASER
                    fragment.updatePaintModeButtons()
                    fragment.requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
                        .setCurrentDrawingMode(DrawingMode.ERASER)
                }

                // Undo and redo go straight to the container, which then reports the new
                // availability through the EditCallback methods.
                2 -> fragment.requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
                    .undo()

                3 -> fragment.requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view)
                    .redo()

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Both buttons are reset to inactive first and then only the current mode's button is made
     * active, so exactly one is highlighted.
     */
    private fun updatePaintModeButtons() {
        requireView().findViewById<TextView>(R.id.tv_hair_paint).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_hair_paint).clearColorFilter()
        requireView().findViewById<TextView>(R.id.tv_hair_eraser).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_hair_eraser).clearColorFilter()

        when (paintMode) {
            PaintMode.COLOR -> {
                requireView().findViewById<TextView>(R.id.tv_hair_paint).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_hair_paint).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }

            PaintMode.ERASER -> {
                requireView().findViewById<TextView>(R.id.tv_hair_eraser).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_hair_eraser).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
        }
    }

    /**
     * Called by the container through EditCallback. Only the icon changes; the click listener
     * stays attached.
     */
    override fun disableRedoButton() {
        requireView().findViewById<ImageView>(R.id.hair_redo_btn)
            .setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_disable))
    }

    override fun enableRedoButton() {
        requireView().findViewById<ImageView>(R.id.hair_redo_btn)
            .setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_enable))
    }

    override fun disableUndoButton() {
        requireView().findViewById<ImageView>(R.id.hair_undo_btn)
            .setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_disable))
    }

    override fun enableUndoButton() {
        requireView().findViewById<ImageView>(R.id.hair_undo_btn)
            .setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_enable))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adds the container's result bitmap to the shared EditHistory, so later editors see it as the
     * current bitmap, then shows the bottom bar.
     */
    override fun onRightClick() {
        EditHistory.getInstance(
            requireActivity() as EditorActivity
        ).addBitmap(
            requireView().findViewById<DrawingViewContainer>(R.id.hair_drawing_view).resultBitmap,
            false
        )
        setBottomBarVisible(true)
    }

    /**
     * Hides the bottom bar without writing anything to EditHistory, so the painted result is not
     * saved.
     */
    override fun onLeftClick() {
        setBottomBarVisible(false)
    }
}
