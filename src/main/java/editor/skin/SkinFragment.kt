/*
 * Paints skin tones over the photo being edited, using a fixed palette of colors and an eraser,
 * and saves the result into EditHistory when the user confirms. initViews loads EditHistory's
 * currentBitmap into skin_drawing_view and registers this fragment as its EditCallback, so the
 * view can toggle the undo and redo icons. Tab taps go through SkinClickListener, which keeps
 * drawMode, the highlighted tab and the drawing view's mode in step. A seek bar sets the opacity
 * of the painted layer, and holding the compare button switches the view's drawing state.
 */
package editor.skin

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.AnimationUtil
import app.editor.drawing.ColorAdapter
import app.editor.drawing.DrawingMode
import app.editor.drawing.DrawingScreenType
import app.editor.drawing.EditCallback
import app.editor.config.history.EditHistory
import app.editor.base.BaseEditorFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.SpeedyLinearLayoutManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import kotlinx.android.synthetic.main.fragment_face_skin.*

class SkinFragment : BaseEditorFragment(), EditCallback {

    // Only decides which tab refreshModeTabs highlights; the drawing view keeps its own mode, so
    // SkinClickListener updates both together. It starts as COLOR, so paint is the highlighted tab
    // after initViews.
    var drawMode = DrawMode.COLOR

    override fun getLayoutResId(): Int {
        return R.layout.fragment_face_skin
    }

    override fun onRightClick() {
        // Pushes the painted result onto EditHistory, with false as the second argument, before
        // the bottom bar is shown again.
        EditHistory.getInstance(requireActivity() as EditorActivity).addBitmap(
            skin_drawing_view.getResultBitmap(),
            false)
        setBottomBarVisible(true)
    }

    // Unlike onRightClick, nothing is written to EditHistory here; only the bottom bar visibility
    // changes.
    override fun onLeftClick() {
        setBottomBarVisible(false)
    }

    override fun initData() {
        // Each index matches a branch in SkinClickListener.onClick: 0 is paint, 1 is eraser, 2 is
        // undo and 3 is redo. Any other index throws.
        btn_skin_color.setOnClickListener(SkinClickListener(0, this))
        btn_skin_eraser.setOnClickListener(SkinClickListener(1, this))
        skin_undo_btn.setOnClickListener(SkinClickListener(2, this))
        skin_redo_btn.setOnClickListener(SkinClickListener(3, this))
        // Press and hold: ACTION_DOWN calls enableDrawing, and release or cancel calls
        // disableDrawing. Returning true keeps the gesture, so the UP event still arrives. A null
        // event throws because of the !!.
        skin_compare.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        skin_drawing_view.enableDrawing()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        skin_drawing_view.disableDrawing()
                    }
                }
                return true
            }
        })
        seekBar_skin.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Divides progress by 255 to get the layer alpha. The default of 60 gives about
                // 0.235, and the maximum of 120 gives about 0.47, so the overlay never becomes
                // fully opaque.
                skin_drawing_view.drawingView.alpha = seekBar.progress.toFloat() / 255f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // The listener is attached first, so setting progress to a new value also runs
        // onProgressChanged and applies the starting alpha.
        seekBar_skin.max = 120
        seekBar_skin.progress = 60
    }

    // Resets both tabs to the inactive color, then highlights only the tab that matches drawMode.
    fun refreshModeTabs() {
        tv_skin_paint.setTextColor(ContextCompat.getColor(
            requireContext(),
            R.color.colorButtonInactive))
        iv_skin_paint.clearColorFilter()
        tv_skin_eraser.setTextColor(ContextCompat.getColor(
            requireContext(),
            R.color.colorButtonInactive))
        iv_skin_eraser.clearColorFilter()
        when (drawMode) {
            DrawMode.COLOR -> {
                tv_skin_paint.setTextColor(ContextCompat.getColor(
                    requireContext(),
                    R.color.colorButtonActive))
                iv_skin_paint.setColorFilter(ContextCompat.getColor(
                    requireContext(),
                    R.color.colorButtonActive))
            }
            DrawMode.ERASER -> {
                tv_skin_eraser.setTextColor(ContextCompat.getColor(
                    requireContext(),
                    R.color.colorButtonActive))
                iv_skin_eraser.setColorFilter(ContextCompat.getColor(
                    requireContext(),
                    R.color.colorButtonActive))
            }
        }
    }

    override fun initViews() {
        AnimationUtil.pulse(bt_guide)
        skin_drawing_view.setup(EditHistory.getInstance(requireActivity() as EditorActivity).currentBitmap)
        skin_drawing_view.setViewToReceiveCallback(this)
        // Painting uses DrawingMode.HAIR, the same mode that SkinClickListener restores for the
        // paint tab.
        skin_drawing_view.setCurrentDrawingMode(DrawingMode.HAIR)
        skin_drawing_view.setCurrentDrawingScreenType(DrawingScreenType.HAIR)
        refreshModeTabs()
        // The starting brush color is entry 0 of this list, which matches the first item passed to
        // ColorAdapter below. The two lists must be kept identical.
        val primaryColor = Color.parseColor(listOf(
            "#fed2c7",
            "#df9c8b",
            "#b3736a",
            "#6f4342",
            "#3d1b1a",
            "#e9ac7f",
            "#cc8a67",
            "#ffe7da",
            "#c1aea3",
            "#4d3f3e",
            "#d8a3ad",
            "#b37e92",
            "#a8bea9",
            "#8a9984",
            "#69775e",
            "#69775e",
            "#ffdc9a"
        )[0])
        iv_skin_current_color.background.setColorFilter(primaryColor,
            PorterDuff.Mode.SRC_ATOP)
        skin_drawing_view.setDrawingColor(primaryColor)
        rv_skin_color.adapter =
            ColorAdapter(listOf(
                "#fed2c7",
                "#df9c8b",
                "#b3736a",
                "#6f4342",
                "#3d1b1a",
                "#e9ac7f",
                "#cc8a67",
                "#ffe7da",
                "#c1aea3",
                "#4d3f3e",
                "#d8a3ad",
                "#b37e92",
                "#a8bea9",
                "#8a9984",
                "#69775e",
                "#69775e",
                "#ffdc9a"
            ), listener = { color: String, pos: Int ->
                val layoutManager: SpeedyLinearLayoutManager =
                    rv_skin_color.layoutManager as SpeedyLinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // Nudge the list by one item when the tapped color sits at one of these positions
                if (pos == firstVisibleItemPosition || pos == lastVisibleItemPosition) {
                    // For example, if items 3 to 9 are partly visible, tapping 3 scrolls toward 4
                    // and tapping 9 scrolls toward 10. Edge items that are fully visible but not
                    // partly visible scroll toward pos - 1.
                    rv_skin_color.smoothScrollToPosition(pos + 1)
                } else if (pos == firstCompletelyVisibleItemPosition || pos == lastCompletelyVisibleItemPosition) {
                    rv_skin_color.smoothScrollToPosition(pos - 1)
                }
                iv_skin_current_color.background.setColorFilter(Color.parseColor(
                    color),
                    PorterDuff.Mode.SRC_ATOP)
                skin_drawing_view.setDrawingColor(Color.parseColor(
                    color))
            })
        // The tap listener casts this manager at tap time, so it must stay a
        // SpeedyLinearLayoutManager.
        rv_skin_color.layoutManager =
            SpeedyLinearLayoutManager(context,
                RecyclerView.VERTICAL,
                false)
    }

    // This is called back by skin_drawing_view after it is registered in initViews. Only the icon
    // changes; the click listener stays attached.
    override fun disableUndoButton() {
        skin_undo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_disable))
    }

    override fun disableRedoButton() {
        skin_redo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_disable))
    }

    override fun enableUndoButton() {
        skin_undo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_enable))
    }

    override fun enableRedoButton() {
        skin_redo_btn.setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_enable))
    }

    override fun getTitleText(): String {
        return getString(R.string.edit_face_skin)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // index: 0 paint button, 1 eraser button, 2 undo button, 3 redo button
    class SkinClickListener(
        private val index: Int,
        private val fragment: SkinFragment,
    ) : View.OnClickListener {
        /**
         * Tabs 0 and 1 change both the tab state and the view mode. Undo and redo leave drawMode
         * untouched.
         */
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    fragment.drawMode = DrawMode.COLOR
                    fragment.refreshModeTabs()
                    fragment.skin_drawing_view
                        .setCurrentDrawingMode(DrawingMode.HAIR)
                }
                1 -> {
                    fragment.drawMode = DrawMode.ERASER
                    fragment.refreshModeTabs()
                    fragment.skin_drawing_view
                        .setCurrentDrawingMode(DrawingMode.ERASER)
                }
                2 -> {
                    fragment.skin_drawing_view.undo()
                }
                3 -> {
                    fragment.skin_drawing_view.redo()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
