/*
 * Edits muscles by bloating a circle of the image on OpenGL surfaces, then commits the result to
 * the shared edit history. initViews puts the current history bitmap into a plain
 * OriginalImageView and wires six ImageGLSurfaceViews with surface callbacks, aspect-fit display
 * and drag listeners. initData links the seek bar to applyBloat and applyRestore around the centre
 * of area_view and links the compare button to hide the GL layers while it is pressed.
 * deformFilter, lastOffset and scale are mutable state shared by these paths; deformFilter starts
 * null, and until something sets it every deform call is skipped.
 */
package app.editor.body

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.clickutil.AnimationUtil
import app.editor.base.BaseEditorFragment
import app.editor.config.history.EditHistory
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.original_image_view.OriginalImageView
import com.galtabex.photoeditorbeautiful.common.util.TwoValuesSeekBar
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import org.wysaid.nativePort.CGEDeformFilterWrapper
import org.wysaid.view.ImageGLSurfaceView

class BodyMusclesFragment : BaseEditorFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_body_muscles

    override fun onDestroyView() {
        super.onDestroyView()
        // This is set after super runs and nothing here clears it again.
        isDestroyed = true
    }
    override fun getTitleText(): String = getString(R.string.edit_body_muscles)

    override fun onLeftClick() {
        // The bottom bar is hidden 100 ms after the click rather than at once.
        Handler(Looper.getMainLooper()).postDelayed({
            setBottomBarVisible(false)
        }, 100)
    }
    override fun onRightClick() {
        // The result is read back from the GL view through a callback, and views are only touched
        // inside runOnUiThread.
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view)!!.getResultBitmap(object :
            ImageGLSurfaceView.QueryResultBitmapCallback {
            override fun get(bitmap: Bitmap?) {
                activity?.runOnUiThread {
                    // Cập nhật view
                    val originalImageView = view?.findViewById<OriginalImageView>(R.id.muscle_original_image_view)
                    // If the view is gone by the time the callback runs, nothing is saved to
                    // history and the bar stays hidden.
                    if (originalImageView != null) {
                        // Load bitmap mới vào view

                        originalImageView.updateBitmap(bitmap)

                        val editHistory = EditHistory.Companion.getInstance(
                            requireActivity() as EditorActivity
                        )

                        // A null bitmap from the GL read throws here.
                        editHistory.addBitmap(bitmap!!, false)

                        Handler(Looper.getMainLooper()).postDelayed({
                            setBottomBarVisible(true) // Hiện lại thanh menu dưới
                        }, 100)
                    }
                }
            }
        })
    }

    override fun initViews() {
        val guideBtn = requireView().findViewById<ImageView>(R.id.bt_guide)
        AnimationUtil.show(guideBtn)

        // Lấy bitmap gốc
        val baseBitmap = EditHistory.Companion
            .getInstance(requireActivity() as EditorActivity)
            .currentBitmap

        // Setup OriginalImageView (không touch event)
        val originalView = requireView().findViewById<OriginalImageView>(R.id.muscle_original_image_view)
        // The OriginalImageView sits beneath the GL layers and shows the unedited image, which is
        // what compare reveals.
        originalView.updateBitmap(baseBitmap)
        // Removing the listener leaves this view without its own touch handling, so gestures
        // belong to the GL surfaces on top.
        originalView.setOnTouchListener(null)

        // Setup các CGE view
        val cgeViewIds = listOf(
            R.id.muscles_main_image_view,
            R.id.muscles_undo_btn,
            R.id.muscles_redo_btn,
            R.id.muscles_compare,
            R.id.area_view,
            R.id.icon_drag,
        )

        // Each GL surface is forced above the window, so all of them draw over the
        // OriginalImageView.
        cgeViewIds.forEach { id ->
            requireView().findViewById<ImageGLSurfaceView>(id).setZOrderOnTop(true)
        }

        // Setup callbacks và modes cho từng ImageGLSurfaceView
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view)
            .let { view ->
                view.setSurfaceCreatedCallback(MainSurfaceCreatedCallback(this, baseBitmap))
            }

        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn)
            .setSurfaceCreatedCallback(UndoSurfaceCreatedCallback(this))

        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn)
            .setSurfaceCreatedCallback(RedoSurfaceCreatedCallback(this))

        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare)
            .setSurfaceCreatedCallback(CompareSurfaceCreatedCallback(this))

        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag)
            .setSurfaceCreatedCallback(DragIconSurfaceCreatedCallback(this))

        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view)
            .setSurfaceCreatedCallback(AreaSurfaceCreatedCallback(this))


        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_undo_btn)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_redo_btn)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)

        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view)
            .setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)

        // icon_drag and area_view get separate listeners, and scale plus area_view's position
        // decide where and how wide applyBloat acts.
        requireView().findViewById<ImageGLSurfaceView>(R.id.icon_drag).setOnTouchListener(DragIconTouchListener(this))
        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setOnTouchListener(DragTouchListener(this))
    }



    override fun initData() {
        val seekBarListener = object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Example with max 200: progress 150 gives offset 50; moving from 40 to 50
                    // (delta +10, offset ≥ 0) bloats with 0.05, and moving back from 50 to 40
                    // restores with 0.04. On the negative side, going from −50 to −60 bloats with
                    // −0.06, and going from −60 to −50 restores with −0.05.
                    val max = seekBar.max
                    // Progress is measured from the middle of the bar
                    val relativeProgress = progress - max / 2
                    val currentOffset = relativeProgress.toFloat()
                    val deltaOffset = currentOffset - lastOffset

                    // Moving away from the centre bloats, with the sign of the offset giving the
                    // direction, and moving back toward the centre restores. A zero delta on the
                    // non-negative side counts as a restore.
                    if (deltaOffset > 0) {
                        if (currentOffset < 0) {
                            applyRestore(currentOffset / intensityDivisor)
                        } else {
                            applyBloat(currentOffset / intensityDivisor)
                        }
                    } else if (currentOffset < 0) {
                        applyBloat(currentOffset / intensityDivisor)
                    } else {
                        applyRestore(currentOffset / intensityDivisor)
                    }

                    // lastOffset is what the next event's delta is measured from; it is not reset
                    // when a drag ends.
                    lastOffset = currentOffset

                    // DEFAULT_PROGRESS is 0, so the phone vibrates when the thumb passes the
                    // middle of the bar.
                    if (relativeProgress == DEFAULT_PROGRESS) {
                        activity?.let { AnimationUtil.vibrate(it) }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) {
                // The picture from before the first drag is the step that undo goes back to.
                requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).lazyFlush(false) {
                    // A step is pushed only when nothing can be undone yet, so later drags do not
                    // add an extra step at their start.
                    deformFilter?.apply { if (!canUndo()) nativePushDeformStep(mNativeAddress) }
                }
            }

            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) {
                // Each drag ends in a step of its own, so undo and redo move a drag at a time.
                requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view).lazyFlush(false) {
                    deformFilter?.apply { nativePushDeformStep(mNativeAddress) }
                }
            }
        }

        val seekBar = requireView().findViewById<TwoValuesSeekBar>(R.id.seekBar_muscles)
        seekBar.setOnSeekBarChangeListener(seekBarListener)

        val circleBitmap = BitmapFactory.decodeResource(resources, R.drawable.muscles_circle_bg)
        // The empty bitmap has the circle's size, so swapping it into area_view keeps that view's
        // dimensions.
        val emptyBitmap = Bitmap.createBitmap(circleBitmap.width, circleBitmap.height, Bitmap.Config.ARGB_8888)
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_compare).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Pressing blanks and hides every GL layer, leaving the OriginalImageView visible;
                // release or cancel brings all of them back and restores the circle.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setImageBitmap(emptyBitmap)
                        AnimationUtil.hide(requireView().findViewById(R.id.muscles_main_image_view))
                        AnimationUtil.hide(requireView().findViewById(R.id.muscles_undo_btn))
                        AnimationUtil.hide(requireView().findViewById(R.id.muscles_redo_btn))
                        AnimationUtil.hide(requireView().findViewById(R.id.muscles_compare))
                        AnimationUtil.hide(requireView().findViewById(R.id.area_view))
                        AnimationUtil.hide(requireView().findViewById(R.id.icon_drag))
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        AnimationUtil.show(requireView().findViewById(R.id.muscles_main_image_view))
                        AnimationUtil.show(requireView().findViewById(R.id.muscles_undo_btn))
                        AnimationUtil.show(requireView().findViewById(R.id.muscles_redo_btn))
                        AnimationUtil.show(requireView().findViewById(R.id.muscles_compare))
                        AnimationUtil.show(requireView().findViewById(R.id.area_view))
                        AnimationUtil.show(requireView().findViewById(R.id.icon_drag))
                        requireView().findViewById<ImageGLSurfaceView>(R.id.area_view).setImageBitmap(circleBitmap)
                    }
                }
                // Returning true consumes the DOWN event, so this listener also receives the
                // matching UP or CANCEL.
                return true
            }
        })
    }

    var deformFilter: CGEDeformFilterWrapper? = null
    var lastOffset = 0f
    /**
     * This turns seek bar units into deform amounts, so an offset of 50 becomes 0.05.
     */
    val intensityDivisor = 1000f
    /**
     * This multiplies the on-screen half-width of area_view to give the bloat radius.
     */
    var scale = 1f
    var isDestroyed = false

    fun applyBloat(intensity: Float) {
        val mainViewGL = requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view)!!
        val viewport = mainViewGL.renderViewport
        val rw = viewport.width
        val rh = viewport.height
        val areaView = requireView().findViewById<ImageGLSurfaceView>(R.id.area_view)
        // The centre of area_view is turned into coordinates relative to the render viewport. For
        // example, x 300, width 200 and viewport.x 20 give 380.
        val x = areaView.x + areaView.width / 2 - viewport.x
        val y = areaView.y + areaView.height / 2 - viewport.y
        // width / 2 is integer division before the float multiply, so a width of 201 gives 100 ×
        // scale.
        val radius = areaView.width / 2 * scale
        // x, y, radius and the viewport size are read on the calling thread before the deform is
        // queued, so the queued block works with those values.
        mainViewGL.lazyFlush(true) {
            deformFilter?.apply { nativeBloatDeform(mNativeAddress, x, y, rw.toFloat(), rh.toFloat(), radius, intensity) }
        }
    }

    fun applyRestore(offset: Float) {
        val seekBar = requireView().findViewById<TwoValuesSeekBar>(R.id.seekBar_muscles)
        val maxProgress = seekBar.max / 2
        // maxProgress is half the bar (100 when max is 200), so the divisor is 0.1. An offset of
        // 0.04 gives 1 − 0.4 = 0.6, and an offset of 0 gives 1.
        val intensity = 1f - Math.abs(offset / (maxProgress / intensityDivisor))
        requireView().findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view)!!.lazyFlush(true) {
            deformFilter?.apply { nativeRestoreWithIntensity(mNativeAddress, intensity) }
        }
    }

    companion object {
        /**
         * A relative progress of 0 means the thumb is in the middle of the bar.
         */
        const val DEFAULT_PROGRESS = 0
    }
}
