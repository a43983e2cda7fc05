/*
 * Runs the brush editing screen. It loads the edit history's current bitmap into a drawing view
 * container and lets the user switch between paint, blur and eraser modes, pick a color from a
 * vertical palette list and set the stroke size with a seek bar. The brushMode field alone decides
 * which mode tab is highlighted, so every mode click sets it before calling updateModeTabs. The
 * container is given this fragment as its EditCallback, and those callbacks swap the undo and redo
 * icons. Confirming adds the drawing's result bitmap to the shared edit history.
 */
package editor.brush

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.fadeOut
import app.clickutil.hide
import app.clickutil.show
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

class BrushFragment : BaseEditorFragment(), EditCallback{
    /**
     * Current tool. It starts as Paint to match the PAINT mode that initViews sets on the drawing
     * view, and updateModeTabs reads it to choose the highlighted tab.
     */
    private var brushMode = BrushMode.Paint

    override fun getLayoutResId() = R.layout.fragment_adjust_brush

    /**
     * Reached through the EditCallback registered in initViews. These four callbacks only change
     * the undo and redo icons; the click listeners stay attached, so a tap still calls undo() or
     * redo() on the container.
     */
    override fun enableRedoButton() {
        requireView().findViewById<ImageView>(R.id.brush_redo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_enable))
    }

    override fun disableUndoButton() {
        requireView().findViewById<ImageView>(R.id.brush_undo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_disable))
    }

    override fun enableUndoButton() {
        requireView().findViewById<ImageView>(R.id.brush_undo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_undo_enable))
    }

    override fun disableRedoButton() {
        requireView().findViewById<ImageView>(R.id.brush_redo_btn).setImageDrawable(requireContext().getDrawable(R.drawable.ic_redo_disable))
    }

    override fun getTitleText() = getString(R.string.edit_adjust_brush)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Confirm stores the container's result bitmap in the shared EditHistory instance before the
     * bottom bar is shown again. onLeftClick adds nothing to the history.
     */
    override fun onRightClick() {
        EditHistory.getInstance(requireActivity() as EditorActivity).addBitmap(
            requireView().findViewById<DrawingViewContainer>(R.id.brush_drawing_view).getResultBitmap(),
            false
        )
        setBottomBarVisible(true)
    }

    override fun onLeftClick() {
        setBottomBarVisible(false)
    }

    override fun initData() {
        val view = requireView()

        // Each mode button updates brushMode first, because updateModeTabs reads it, and then
        // switches the container to the matching drawing mode.
        view.findViewById<LinearLayout>(R.id.btn_brush_paint).setOnClickListener {
            brushMode = BrushMode.Paint
            updateModeTabs()
            view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setCurrentDrawingMode(DrawingMode.PAINT)
        }

        view.findViewById<LinearLayout>(R.id.btn_brush_blur).setOnClickListener {
            brushMode = BrushMode.Blur

            updateModeTabs()
            view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setCurrentDrawingMode(DrawingMode.BLUR)
        }

        view.findViewById<LinearLayout>(R.id.btn_brush_eraser).setOnClickListener {
            brushMode = BrushMode.Eraser

            updateModeTabs()
            view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setCurrentDrawingMode(DrawingMode.ERASER)
        }

        view.findViewById<ImageView>(R.id.brush_undo_btn).setOnClickListener {
            view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).undo()
        }

        view.findViewById<ImageView>(R.id.brush_redo_btn).setOnClickListener {
            view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).redo()
        }

        // Uses a touch listener rather than a click listener, so drawing is enabled for as long as
        // the finger is down and disabled on release or cancel. Returning true consumes
        // ACTION_DOWN, so the later UP and CANCEL events reach this listener.
        view.findViewById<ImageView>(R.id.brush_compare).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(touchedView: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).enableDrawing()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).disableDrawing()
                    }
                }
                return true
            }
        })

        view.findViewById<SeekBar>(R.id.seekBar_brush).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    val drawingView = view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).drawingView
                    // Progress is treated as dp and multiplied by the screen density. For example,
                    // progress 25 at density 2.0 gives a 50px brush size, eraser size and stroke
                    // width.
                    val sizeDp = seekBar.progress.toFloat()
                    drawingView.brushSize = drawingView.context.resources.displayMetrics.density * sizeDp
                    drawingView.eraserSize = drawingView.context.resources.displayMetrics.density * sizeDp
                    drawingView.paint.strokeWidth = sizeDp * drawingView.context.resources.displayMetrics.density

                    // The preview scale is the brush size in pixels divided by the preview card's
                    // width, so a 50px size on a 100px card gives scale 0.5. The size is null when
                    // the fragment has no context. The width check skips scaling while the card
                    // has not been laid out, when its width is still 0.
                    val size = context?.let { progress * it.resources.displayMetrics.density }

                    val rate = size?.let { it / view.findViewById<CardView>(R.id.brush_size_view).width }

                    if (rate != null) {
                        if (view.findViewById<CardView>(R.id.brush_size_view).width > 0) {
                            view.findViewById<CardView>(R.id.brush_size_view).scaleX = rate
                            view.findViewById<CardView>(R.id.brush_size_view).scaleY = rate
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // The size preview is visible only while the user drags the thumb.
                    view.findViewById<RelativeLayout>(R.id.brush_size_view_container).show()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    view.findViewById<RelativeLayout>(R.id.brush_size_view_container).hide()
                }
            }
        )

        // Set after the listener is attached, so a change to 25 goes through onProgressChanged and
        // gives the drawing view its starting sizes. A max of 50 caps the brush at 50dp.
        view.findViewById<SeekBar>(R.id.seekBar_brush).max = 50
        view.findViewById<SeekBar>(R.id.seekBar_brush).progress = 25

    }

    override fun initViews() {
        val view = requireView()
        view.findViewById<ImageView>(R.id.bt_guide).fadeOut()
        // The container is first seeded with the history's current bitmap. It is then given this
        // fragment as its undo/redo callback and put into PAINT mode, matching the initial
        // brushMode.
        view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setup(EditHistory.getInstance(requireActivity() as EditorActivity).currentBitmap)
        view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setViewToReceiveCallback(this)
        view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setCurrentDrawingMode(DrawingMode.PAINT)
        view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setCurrentDrawingScreenType(DrawingScreenType.BRUSH)

        updateModeTabs()

        // The first palette entry is the starting color. It tints the swatch preview and sets the
        // drawing color, so both agree before any pick.
        val initColor = Color.parseColor(ColorPalette.colors[0])
        view.findViewById<View>(R.id.iv_brush_current_color).background.setColorFilter(initColor, PorterDuff.Mode.SRC_ATOP)
        view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setDrawingColor(initColor)

        view.findViewById<RecyclerView>(R.id.rv_brush_color).adapter= ColorAdapter(
            ColorPalette.colors,
            { colorCode, position  ->
                val recyclerView = view.findViewById<RecyclerView>(R.id.rv_brush_color)
                // This cast relies on the SpeedyLinearLayoutManager assigned at the end of
                // initViews. The handler only runs on a user tap, which comes after that
                // assignment.
                val layoutManager = recyclerView.layoutManager as SpeedyLinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

                // Nudge the list when the picked color sits at an edge of the visible range
                if (position == firstVisibleItemPosition || position ==lastVisibleItemPosition) {
                    view.findViewById<RecyclerView>(R.id.rv_brush_color).smoothScrollToPosition(position + 1)
                }
                else if (position == firstCompletelyVisibleItemPosition || position == lastCompletelyVisibleItemPosition) {
                    view.findViewById<RecyclerView>(R.id.rv_brush_color).smoothScrollToPosition(position - 1)
                }

                // Color.parseColor throws IllegalArgumentException on an unparsable code, so every
                // palette entry has to be a valid color string.
                val selectedColor = Color.parseColor(colorCode)

                view.findViewById<View>(R.id.iv_brush_current_color).background.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP)
                view.findViewById<DrawingViewContainer>(R.id.brush_drawing_view).setDrawingColor(selectedColor)
            }
        )
        view.findViewById<RecyclerView>(R.id.rv_brush_color).layoutManager = SpeedyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Resets all three tabs to the inactive text color and clears their icon tints, then tints
     * only the tab matching brushMode. Without the reset, the previously selected tab would stay
     * highlighted.
     */
    private fun updateModeTabs() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_brush_paint).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        view.findViewById<ImageView>(R.id.iv_brush_paint).clearColorFilter()

        view.findViewById<TextView>(R.id.tv_brush_blur).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        view.findViewById<ImageView>(R.id.iv_brush_blur).clearColorFilter()

        view.findViewById<TextView>(R.id.tv_brush_eraser).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        view.findViewById<ImageView>(R.id.iv_brush_eraser).clearColorFilter()

        when(brushMode) {
            BrushMode.Paint -> {
                view.findViewById<TextView>(R.id.tv_brush_paint).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                view.findViewById<ImageView>(R.id.iv_brush_paint).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
            BrushMode.Blur -> {
                view.findViewById<TextView>(R.id.tv_brush_blur).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                view.findViewById<ImageView>(R.id.iv_brush_blur).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
            BrushMode.Eraser -> {
                view.findViewById<TextView>(R.id.tv_brush_eraser).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                view.findViewById<ImageView>(R.id.iv_brush_eraser).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
            }
        }
    }

}
