/*
 * Runs a body-slimming screen in which finger strokes on a GL image surface warp the current
 * edit-history bitmap through a native deform filter from the wysaid CGE library. The main
 * surface's creation callback builds the single CGEDeformFilterWrapper. Touch strokes, the slider,
 * undo, redo and the three small GL button surfaces all read the shared deformFilter field and
 * skip their native calls while it is null. Filter work is handed to the main surface's lazyFlush
 * or queueEvent, and the companion helpers move enabled states and slider changes back onto the UI
 * thread. The right action saves the filtered result into EditHistory, while the rewind bar sets a
 * restore intensity that can be kept or reverted to the last kept value.
 */
package app.editor.slim

import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.original_image_view.OriginalImageView
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

import app.clickutil.hide
import app.clickutil.show
import app.editor.base.BaseEditorFragment
import app.editor.config.history.EditHistory

import org.wysaid.nativePort.CGEDeformFilterWrapper
import org.wysaid.view.ImageGLSurfaceView

/**
 * Holds one editing session whose private fields are read both from UI callbacks and from
 * runnables run against the GL surface, which is why each such runnable reads deformFilter again
 * instead of trusting an earlier check.
 */
class BodySlimFragment() : BaseEditorFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_body_slim
    override fun getTitleText(): String = getString(R.string.edit_body_slim)


    /**
     * Copy of EditHistory's current bitmap taken in initViews. The main surface callback loads it
     * into the GL view, so it must be assigned before that surface reports creation or the
     * lateinit read throws.
     */
    private lateinit var sourceBitmap: Bitmap
    /**
     * Assigned in one place only, MainSurfaceCreatedListener, and null until then.
     */
    private var deformFilter: CGEDeformFilterWrapper? = null
    /**
     * Chosen by ModeClickListener branches 0 to 2. It decides in the MOVE branch whether a stroke
     * deforms or restores, and which tool updateToolColors highlights.
     */
    private var mode: SlimMode = SlimMode.Refine
    /**
     * brushRadius and brushStrength are sent with every stroke to forwardDeform or
     * nativeRestoreWithPoint. Strength is 0.2 for Refine and 0.5 for Reshape, both set by
     * ModeClickListener, while Restore keeps whatever value the previous mode left.
     */
    private var brushRadius = 200f
    private var brushStrength = 0.2f
    /**
     * Global restore amount given to the native filter. The slider maps progress p to 1 - p/100,
     * so progress 75 gives 0.25 and progress 0 gives 1.
     */
    private var intensity: Float = 1f
    /**
     * Intensity saved when the right rewind button confirms, and sent back to the filter by the
     * left rewind button. It stays 0 until the first confirm.
     */
    private var restoreIntensity: Float = 0f
    /**
     * Set when the view is torn down so that a surface callback arriving later does not install a
     * filter or touch the slider.
     */
    private var destroyed = false

    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
    }

    /**
     * Brings the untouched view forward, then asks the GL view for the rendered result. The
     * callback runs later, so it looks the view up again instead of calling requireView.
     */
    override fun onRightClick() {
        requireView().findViewById<OriginalImageView>(R.id.slim_original_image_view).show()

        // Once get() receives the bitmap, it is shown in the original view and recorded in
        // EditHistory. The bottom bar then returns after 100 ms.
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
            .getResultBitmap(object : ImageGLSurfaceView.QueryResultBitmapCallback {
                override fun get(bitmap: Bitmap?) {


                    // The callback is not assumed to arrive on the UI thread, so the view update
                    // and the history write are posted onto it.
                    requireActivity().runOnUiThread {
                        val originalView =
                            this@BodySlimFragment.view?.findViewById<OriginalImageView>(R.id.slim_original_image_view)
                        // A null view means the fragment's view went away while the bitmap was
                        // being read, and then nothing is saved to EditHistory.
                        if (originalView != null) {
                            originalView.updateBitmap(bitmap)

                            // bitmap!! throws if the surface hands back no bitmap.
                            EditHistory.getInstance(requireActivity() as EditorActivity)
                                .addBitmap(bitmap!!, false)

                            Handler(Looper.getMainLooper()).postDelayed({
                                setBottomBarVisible(true)
                            }, 100)
                        }

                    }

                }
            })


    }

    /**
     * Leaving without saving: the original view is brought forward and the bottom bar is hidden
     * 100 ms later, with no EditHistory entry.
     */
    override fun onLeftClick() {
        requireView().findViewById<OriginalImageView>(R.id.slim_original_image_view).show()
        Handler(Looper.getMainLooper()).postDelayed({
            setBottomBarVisible(false)
        }, 100)
    }

    /**
     * The indices given to ModeClickListener select its when branch, so they must stay in step
     * with it: 0 to 2 pick a tool, 3 opens the rewind bar, 4 confirms it.
     */
    override fun initData() {
        requireView().findViewById<LinearLayout>(R.id.btn_slim_refine)
            .setOnClickListener(ModeClickListener(0, this))
        requireView().findViewById<LinearLayout>(R.id.btn_slim_reshape)
            .setOnClickListener(ModeClickListener(1, this))
        requireView().findViewById<LinearLayout>(R.id.btn_slim_restore)
            .setOnClickListener(ModeClickListener(2, this))
        requireView().findViewById<LinearLayout>(R.id.btn_slim_rewind)
            .setOnClickListener(ModeClickListener(3, this))
        // Left rewind button: returns to the tools and sends the saved restoreIntensity to the
        // filter, then moves the slider to match. For example, restoreIntensity 0.5 gives progress
        // (1 - 0.5) * 100 = 50.
        requireView().findViewById<ImageView>(R.id.bt_bottom_left_rewind).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showToolsPanel(this@BodySlimFragment)


                    // Checked here and again inside the runnable, since the runnable runs later
                    // and reads the field afresh.
                    val filter = deformFilter
                    if (filter != null) {
                        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
                            .lazyFlush(
                                true, object : java.lang.Runnable {
                                    override fun run() {
                                        val currentFilter = deformFilter
                                        if (currentFilter != null) {
                                            currentFilter.nativeRestoreWithIntensity(currentFilter.mNativeAddress, restoreIntensity)
                                        }
                                    }

                                })
                    }
                    // setSeekBarValue detaches the listener, so this slider move does not
                    // recompute intensity.
                    setSeekBarValue(this@BodySlimFragment, ((1 - restoreIntensity) * 100).toInt())

                }
            })

        requireView().findViewById<ImageView>(R.id.bt_bottom_right_rewind)
            .setOnClickListener(ModeClickListener(4, this))

        // Undo runs against the native filter through the main surface. A render is requested only
        // when nativeUndo reports a change, but refreshUi runs either way so the enabled states
        // follow the new history position.
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_undo_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
                        .lazyFlush(
                            true, object : Runnable {
                                override fun run() {
                                    val filter = deformFilter
                                    if (filter != null) {
                                        if (filter.nativeUndo(filter.mNativeAddress)) {
                                            requireView().findViewById<GLSurfaceView>(R.id.slim_main_image_view)
                                                .requestRender()
                                        }
                                        refreshUi(this@BodySlimFragment)
                                    }
                                }
                            })
                }
            })
        // Same flow as undo with nativeRedo. A false result leaves the frame unrendered.
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_redo_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
                        .lazyFlush(
                            true, object : Runnable {
                                override fun run() {
                                    val filter = deformFilter
                                    if (filter != null) {
                                        if (filter.nativeRedo(filter.mNativeAddress)) {
                                            requireView().findViewById<GLSurfaceView>(R.id.slim_main_image_view)
                                                .requestRender()
                                        }
                                        refreshUi(this@BodySlimFragment)
                                    }
                                }
                            })
                }
            })

        // Compare button: holding it shows the untouched image, and releasing it brings the edited
        // surfaces back.
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_compare)
            .setOnTouchListener(object : View.OnTouchListener {
                // The press's own copy of its event: the one handed in is recycled once onTouch
                // returns. The release marks the copy ACTION_UP.
                private var pressEvent: MotionEvent? = null

                override fun onTouch(
                    v: View?,
                    event: MotionEvent?
                ): Boolean {

                    // event!! assumes the framework never passes a null event.
                    when (event!!.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The local copy shadows the parameter, so the delayed block checks
                            // the stored copy, which the UP branch can still change after this
                            // returns.
                            val event = MotionEvent.obtain(event).also { pressEvent = it }
                            requireView().findViewById<OriginalImageView>(R.id.slim_original_image_view)
                                .show()


                            // The GL surfaces are raised with setZOrderOnTop, so the original view
                            // only shows once they are hidden. Because of the 100 ms delay, a tap
                            // released sooner is already marked UP and nothing gets hidden.
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (event.getPointerCount() > 0) {
                                    if (event.action != MotionEvent.ACTION_UP) {
                                        // Views are looked up through view?. because the
                                        // fragment's view may be gone by the time this delayed
                                        // block runs.
                                        val mainImageView =
                                            this@BodySlimFragment.view?.findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
                                        if (mainImageView != null) {
                                            mainImageView.hide()
                                        }

                                        val btnUndo =
                                            this@BodySlimFragment.view?.findViewById<ImageGLSurfaceView>(R.id.slim_undo_btn)
                                        if (btnUndo != null) {
                                            btnUndo.hide()
                                        }

                                        val btnRedo =
                                            this@BodySlimFragment.view?.findViewById<ImageGLSurfaceView>(R.id.slim_redo_btn)
                                        if (btnRedo != null) {
                                            btnRedo.hide()
                                        }

                                        val btnCompare =
                                            this@BodySlimFragment.view?.findViewById<ImageGLSurfaceView>(R.id.slim_compare)
                                        if (btnCompare != null) {
                                            btnCompare.hide()
                                        }
                                    }
                                }
                            }, 100)
                        }

                        // Undoes the DOWN branch at once, whether or not the delayed hide has run
                        // yet.
                        MotionEvent.ACTION_UP -> {
                            pressEvent?.action = MotionEvent.ACTION_UP

                            requireView().findViewById<OriginalImageView>(R.id.slim_original_image_view)
                                .hide()
                            requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
                                .show()
                            requireView().findViewById<ImageGLSurfaceView>(R.id.slim_undo_btn)
                                .show()
                            requireView().findViewById<ImageGLSurfaceView>(R.id.slim_redo_btn)
                                .show()
                            requireView().findViewById<ImageGLSurfaceView>(R.id.slim_compare)
                                .show()
                        }

                        else -> {
                        }
                    }
                    // Consuming every event, DOWN included, keeps the later UP coming to this
                    // listener.
                    return true
                }

            })

    }

    /**
     * Loads the starting bitmap, raises the four GL surfaces, registers their creation callbacks,
     * and attaches the slider and stroke listeners.
     */
    override fun initViews() {

        requireView().findViewById<ImageView>(R.id.bt_guide).show()
        // The original view starts with the same bitmap the GL view will edit, so compare and exit
        // show the pre-edit image.
        requireView().findViewById<OriginalImageView>(R.id.slim_original_image_view).updateBitmap(
            EditHistory.getInstance(requireActivity() as EditorActivity)
                .currentBitmap
        )
        requireView().findViewById<OriginalImageView>(R.id.slim_original_image_view)
            .setOnTouchListener(null)

        sourceBitmap = EditHistory.getInstance(requireActivity() as EditorActivity).currentBitmap

        // setZOrderOnTop places each GL surface above the window, which is why the compare press
        // has to hide them all to reveal the original view.
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view).setZOrderOnTop(true)

        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_undo_btn).setZOrderOnTop(true)
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_redo_btn).setZOrderOnTop(true)
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_compare).setZOrderOnTop(true)


        // Only this callback creates the filter. The undo, redo and compare callbacks only read it
        // and hide their surface if it is not yet initialised, so what they show depends on the
        // main surface being ready first.
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
            .setSurfaceCreatedCallback(MainSurfaceCreatedListener())
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_undo_btn)
            .setSurfaceCreatedCallback(UndoSurfaceCreatedListener())
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_redo_btn)
            .setSurfaceCreatedCallback(RedoSurfaceCreatedListener())
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_compare)
            .setSurfaceCreatedCallback(CompareSurfaceCreatedListener())

        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_undo_btn)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_redo_btn)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_compare)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<SeekBar>(R.id.seekBar_slim)
            .setOnSeekBarChangeListener(seekBarListener)

        // Strokes are read from the main surface alone.
        requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
            .setOnTouchListener(touchListener)
        // Highlights the initial Refine tool.
        updateToolColors()
    }

    /**
     * Slides the view down by its own height and fades it out over 300 ms. Its visibility flag is
     * left unchanged.
     */
    private fun hideView(view: View) {
        view.animate().translationY(view.height.toFloat()).alpha(0f)
            .setDuration(300)
    }

    /**
     * Starts the view one height below its place and transparent, makes it visible, then animates
     * it up and in over 300 ms, mirroring hideView.
     */
    private fun showView(view: View) {
        view.translationY = view.height.toFloat()
        view.alpha = 0f
        view.show()
        view.animate().translationY(0f).alpha(1f)
            .setDuration(300)
    }

    /**
     * Resets all three tool labels and icons to the inactive colour, then tints only the one for
     * the current mode.
     */
    private fun updateToolColors() {
        requireView().findViewById<TextView>(R.id.tv_slim_refine)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_slim_refine).clearColorFilter()

        requireView().findViewById<TextView>(R.id.tv_slim_reshape)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_slim_reshape).clearColorFilter()

        requireView().findViewById<TextView>(R.id.tv_slim_restore)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonInactive))
        requireView().findViewById<ImageView>(R.id.iv_slim_restore).clearColorFilter()

        when (mode) {
            SlimMode.Refine -> {
                requireView().findViewById<TextView>(R.id.tv_slim_refine)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_slim_refine)
                    .setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorButtonActive
                        )
                    )
            }

            SlimMode.Reshape -> {
                requireView().findViewById<TextView>(R.id.tv_slim_reshape)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_slim_reshape)
                    .setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorButtonActive
                        )
                    )
            }

            SlimMode.Restore -> {
                requireView().findViewById<TextView>(R.id.tv_slim_restore)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorButtonActive))
                requireView().findViewById<ImageView>(R.id.iv_slim_restore)
                    .setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorButtonActive
                        )
                    )
            }
        }
    }

    inner class MainSurfaceCreatedListener : ImageGLSurfaceView.OnSurfaceCreatedCallback {
        override fun surfaceCreated(view: ImageGLSurfaceView?) {
            // The wrapper is built before the destroyed check, so after destruction it is created
            // and dropped without being stored.
            val filter = CGEDeformFilterWrapper()

            if (destroyed) return

            deformFilter = filter
            deformFilter?.let { deform ->
                deform.setIntensity(intensity)
                view!!.lazyFlush(true, object : Runnable {
                    override fun run() {
                        // init runs only while mNativeAddress is still 0L, so a repeated surface callback
                        // does not init twice.
                        if (deform.mNativeAddress == 0L) {
                            deform.init()
                        }


                    }

                })


                // The source bitmap and the filter config are set after the init request. The
                // undo, redo and compare surfaces later reuse this same config.
                view.setImageBitmap(sourceBitmap)
                view.setFilterWithConfig(deform.getConfig())
                view.requestRender()
                // queueEvent runs this on the GL thread. refreshUi and the slider update each post
                // themselves back to the UI thread. Since setSeekBarValue detaches the listener,
                // moving the slider to its max leaves intensity unchanged.
                view.queueEvent(Runnable {
                    refreshUi(this@BodySlimFragment)
                    activity?.runOnUiThread {
                        // Checked again after the thread hop, since the fragment may have been
                        // removed in between.
                        if (isAdded && activity != null && !destroyed) {
                            val seekBar = requireView().findViewById<SeekBar>(R.id.seekBar_slim)
                            val max = seekBar.max
                            setSeekBarValue(this@BodySlimFragment, max)
                        }
                    }

                })

            }
        }
    }


    /**
     * Undo button surface: draws from the shared filter's config with no bitmap of its own and
     * calls nativeSwitchFilter with 4. If the filter exists but its native address is still 0, the
     * surface is set GONE. If the filter is still null, the surface is left as it is.
     */
    inner class UndoSurfaceCreatedListener : ImageGLSurfaceView.OnSurfaceCreatedCallback {
        override fun surfaceCreated(view: ImageGLSurfaceView?) {
            view!!.lazyFlush(
                true, object : java.lang.Runnable {
                    override fun run() {
                        if (deformFilter == null) return
                        val deform = deformFilter!!
                        if (deform.mNativeAddress != 0L) {

                            view.setImageBitmap(null)
                            view.setFilterWithConfig(deform.getConfig())
                            view.requestRender()
                             deformFilter!!.nativeSwitchFilter(
                                 deform.mNativeAddress,
                                 4
                             )

                        } else {
                            view.setVisibility(View.GONE)
                        }

                    }

                })
        }
    }

    /**
     * Same as the undo surface, passing 5 to nativeSwitchFilter.
     */
    inner class RedoSurfaceCreatedListener : ImageGLSurfaceView.OnSurfaceCreatedCallback {
        override fun surfaceCreated(view: ImageGLSurfaceView?) {
            view!!.lazyFlush(
                true, object : java.lang.Runnable {
                    override fun run() {
                        if (deformFilter == null) return
                        val deform = deformFilter!!
                        if (deform.mNativeAddress != 0L) {

                            view.setImageBitmap(null)
                            view.setFilterWithConfig(deform.getConfig())
                            view.requestRender()
                             deformFilter!!.nativeSwitchFilter(
                                 deform.mNativeAddress,
                                 5
                             )

                        } else {
                            view.setVisibility(View.GONE)
                        }

                    }

                })
        }
    }

    /**
     * Same as the undo surface, passing 6 to nativeSwitchFilter.
     */
    inner class CompareSurfaceCreatedListener : ImageGLSurfaceView.OnSurfaceCreatedCallback {
        override fun surfaceCreated(view: ImageGLSurfaceView?) {
            view!!.lazyFlush(
                true, object : java.lang.Runnable {
                    override fun run() {
                        if (deformFilter == null) return
                        val deform = deformFilter!!
                        if (deform.mNativeAddress != 0L) {

                            view.setImageBitmap(null)
                            view.setFilterWithConfig(deform.getConfig())
                            view.requestRender()
                             deformFilter!!.nativeSwitchFilter(
                                 deform.mNativeAddress,
                                 6
                             )

                        } else {
                            view.setVisibility(View.GONE)
                        }


                    }

                })
        }
    }

    /**
     * Turns the slider into a global restore. Progress p sets intensity to 1 - p/100, so 75 gives
     * 0.25, and the filter is restored with that value. intensity is written inside the runnable,
     * so it changes only when that runs with a filter present.
     */
    private var seekBarListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Does nothing until the main surface has created the filter.
                val filter = deformFilter
                if (filter != null) {
                    requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)
                        .lazyFlush(
                            true, object : java.lang.Runnable {
                                override fun run() {
                                    val currentFilter = deformFilter
                                    if (currentFilter != null) {
                                        intensity = 1 - progress / 100f
                                        currentFilter.nativeRestoreWithIntensity(currentFilter.mNativeAddress, intensity)
                                    }
                                }

                            })
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }

    /**
     * Turns drags on the main surface into native strokes. lastX and lastY hold the stroke's
     * previous point, and hasDeformed records whether any MOVE did work, which decides whether UP
     * pushes a step.
     */
    private var touchListener: View.OnTouchListener = object : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var hasDeformed = false
        override fun onTouch(
            v: View?,
            event: MotionEvent?
        ): Boolean {
            val event = event!!
            val deform = deformFilter
            // Returning false lets the event fall through while no filter exists yet.
            if (deform == null) return false
            val view = requireView().findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view)

            // Coordinates are made relative to the aspect-fit viewport the image is drawn in: with
            // the viewport at x = 40, a touch at 140 becomes 100. w and h give the filter that
            // viewport's size.
            val rect = view.getRenderViewport()
            val w = rect.width.toFloat()
            val h = rect.height.toFloat()
            val x = event.x - rect.x
            val y = event.y - rect.y

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = x
                    lastY = y
                    // A step is pushed on DOWN unless deform.canUndo() is true. Another is pushed on UP
                    // once a stroke has deformed, so each stroke lies between pushed steps.
                    if (!deform.canUndo())
                        deform.nativePushDeformStep(deform.mNativeAddress)

                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves the slider to intensity * 100 on every move, so intensity 0.5 shows
                    // 50, with the listener detached.
                    setSeekBarValue(this@BodySlimFragment, ((intensity) * 100).toInt())
                    // The stroke starts at the previous touch point, captured before it is updated below
                    val startX = lastX
                    val startY = lastY
                    // x, y, startX and startY are captured as values, so the runnable uses this
                    // event's points even if it runs after later events.
                    view.lazyFlush(true, object : java.lang.Runnable {
                        override fun run() {
                            val filter = deformFilter
                            if (filter == null) return
                            // Refine and Reshape make the same forwardDeform call and differ only
                            // in brushStrength, 0.2 against 0.5. Restore uses only the current
                            // point, not the segment from the last one.
                            when (mode) {
                                SlimMode.Refine -> {
                                    filter.let {
                                        it.forwardDeform(startX, startY, x, y, w, h, brushRadius, brushStrength)
                                    }
                                }

                                SlimMode.Reshape -> {
                                    filter.let {
                                        it.forwardDeform(startX, startY, x, y, w, h, brushRadius, brushStrength)


                                    }
                                }

                                SlimMode.Restore -> filter.let {
                                    it.nativeRestoreWithPoint(
                                        it.mNativeAddress, x, y, w, h, brushRadius, this@BodySlimFragment.brushStrength
                                    )
                                }

                            }
                            // Set on the GL side and only when a filter is present, so a stroke
                            // whose runnables all found no filter pushes no closing step.
                            hasDeformed = true
                        }

                    })
                    lastX = x
                    lastY = y
                    return true
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (hasDeformed)
                        // Pushes the closing step on the GL thread, then refreshes the buttons. It
                        // stops if the fragment's view is already gone.
                        view.queueEvent(object : java.lang.Runnable {
                            override fun run() {
                                if (this@BodySlimFragment.view?.findViewById<ImageGLSurfaceView>(R.id.slim_main_image_view) == null) {
                                    return
                                }
                                // deformFilter!! relies on the filter having been present when
                                // onTouch began.
                                val filter = deformFilter!!
                                filter.nativePushDeformStep(filter.mNativeAddress)
                                Log.i("libCGE_java", "Init undo status...")
                                refreshUi(this@BodySlimFragment)
                            }
                        })
                    // Each stroke pushes its own step; a later tap must not push again.
                    hasDeformed = false
                    return true
                }

                else -> return true
            }
        }

    }

    /**
     * Shared click handler for the tool and rewind buttons, holding the fragment explicitly
     * because it is a nested, not inner, class. Any index outside 0 to 4 throws.
     */
    class ModeClickListener(val index: Int, val fragment: BodySlimFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    fragment.mode = SlimMode.Refine
                    fragment.updateToolColors()
                    fragment.brushStrength = 0.2f
                }

                1 -> {
                    fragment.mode = SlimMode.Reshape
                    fragment.updateToolColors()
                    // Picking Refine puts brushStrength back; without that, Refine after Reshape
                    // keeps 0.5 instead of the initial 0.2.
                    fragment.brushStrength = 0.5f
                }

                // Restore leaves brushStrength at whatever the previous mode set.
                2 -> {
                    fragment.mode = SlimMode.Restore
                    fragment.updateToolColors()
                }

                // Swaps the tool panel and title bar for the slider and rewind bar. showToolsPanel
                // does the reverse.
                3 -> {
                    fragment.showView(fragment.requireView().findViewById<SeekBar>(R.id.seekBar_slim))

                    fragment.hideView(fragment.requireView().findViewById<ConstraintLayout>(R.id.btn_tools_container))
                    fragment.showView(fragment.requireView().findViewById<LinearLayout>(R.id.bottom_bar_rewind))
                    fragment.hideView(fragment.requireView().findViewById<LinearLayout>(R.id.ll_bottom_title_bar))

                }

                // Confirms the rewind: the tools return, the slider is set to (1 - intensity) *
                // 100, so 0.25 gives 75, and the current intensity is saved for the left button to
                // revert to.
                4 -> {
                    showToolsPanel(fragment)


                    val seekBarProgress = ((1 - fragment.intensity) * 100).toInt()
                    setSeekBarValue(fragment, seekBarProgress)
                    fragment.restoreIntensity = fragment.intensity
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Helpers take the fragment as a parameter so that anonymous listeners and the nested
     * ModeClickListener can all reach its private state.
     */
    companion object {
        // Updates the enabled state of the history controls on the UI thread
        fun refreshUi(fragment: BodySlimFragment) {
            // Checks the filter and activity before posting, then reads the filter and view again
            // on the UI thread, since either may change before the runnable runs.
            val activity = fragment.activity
            if (fragment.deformFilter != null && activity != null) {
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        val filter = fragment.deformFilter
                        val root = fragment.view
                        if (filter != null && root != null) {
                            filter.apply {
                                // The bottom rewind buttons and the GL undo/redo buttons are
                                // enabled thus: both rewind buttons and undo by nativeCanUndo, redo by
                                // nativeCanRedo.
                                if (nativeCanUndo(mNativeAddress)) {
                                    root.apply {
                                        findViewById<ImageView>(R.id.bt_bottom_left_rewind).isEnabled = true
                                        findViewById<ImageView>(R.id.bt_bottom_right_rewind).isEnabled = true
                                        findViewById<View>(R.id.slim_undo_btn).setEnabled(true)
                                    }
                                } else {
                                    root.apply {
                                        findViewById<ImageView>(R.id.bt_bottom_left_rewind).isEnabled = false
                                        findViewById<ImageView>(R.id.bt_bottom_right_rewind).isEnabled = false
                                        findViewById<View>(R.id.slim_undo_btn).setEnabled(false)
                                    }
                                }
                                // Redo is enabled independently of undo, so after undoing every
                                // step redo can be on while both rewind buttons are off.
                                if (nativeCanRedo(mNativeAddress)) {
                                    root.apply {
                                        findViewById<View>(R.id.slim_redo_btn).setEnabled(true)
                                    }
                                } else {
                                    root.apply {
                                        findViewById<View>(R.id.slim_redo_btn).setEnabled(false)
                                    }
                                }

                            }
                        }
                    }
                })
            }
        }

        /**
         * Hides the slider and rewind bar and brings back the tool buttons and title bar. It is
         * the reverse of ModeClickListener branch 3.
         */
        fun showToolsPanel(fragment: BodySlimFragment) {
            fragment.hideView(fragment.requireView().findViewById<SeekBar>(R.id.seekBar_slim))
            fragment.hideView(fragment.requireView().findViewById<LinearLayout>(R.id.bottom_bar_rewind))
            fragment.showView(fragment.requireView().findViewById<ConstraintLayout>(R.id.btn_tools_container))
            fragment.showView(fragment.requireView().findViewById<LinearLayout>(R.id.ll_bottom_title_bar))
        }

        // Moves the slider without triggering the intensity listener
        fun setSeekBarValue(fragment: BodySlimFragment, progress: Int) {
            // Skipped when the slider already shows the value. Otherwise the fragment's own
            // seekBarListener is reattached afterwards, so later user drags still update
            // intensity.
            if (fragment.requireView().findViewById<SeekBar>(R.id.seekBar_slim).progress != progress) {
                fragment.requireView().findViewById<SeekBar>(R.id.seekBar_slim).setOnSeekBarChangeListener(null)
                fragment.requireView().findViewById<SeekBar>(R.id.seekBar_slim).progress = progress
                fragment.requireView().findViewById<SeekBar>(R.id.seekBar_slim).setOnSeekBarChangeListener(fragment.seekBarListener)
            }
        }
    }


}
