/*
 * Colour adjustment panel. initViews takes the history's current bitmap and shows it. initData
 * gives each of the three sliders a 0..200 range starting at 100. Any slider change rebuilds one
 * ColorMatrix from all three values and sets it as the preview's colour filter, leaving the bitmap
 * untouched. Confirming draws the bitmap through that same matrix into a new bitmap and adds it to
 * EditHistory, so picture must have been set by initViews before then.
 */
package app.editor.adjust

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.widget.ImageView
import android.widget.SeekBar
import app.editor.base.BaseEditorFragment
import app.editor.config.history.EditHistory
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.editor.EditorActivity

/**
 * Brightness, contrast and saturation of the current picture. Each slider is centred on "no
 * change"; the preview shows the picture through the combined colour matrix, and confirming adds
 * the adjusted picture to the edit history.
 */
class AdjustFragment : BaseEditorFragment() {

    private lateinit var picture: Bitmap

    override fun getLayoutResId() = R.layout.fragment_adjust

    override fun getTitleText(): String = getString(R.string.edit_adjust_adjust)

    override fun initViews() {
        picture = EditHistory.getInstance(requireActivity() as EditorActivity).currentBitmap
        requireView().findViewById<ImageView>(R.id.iv_adjust_preview).setImageBitmap(picture)
    }

    override fun initData() {
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The matrix is built from all three sliders each time, so the order in which they
                // are moved does not matter.
                requireView().findViewById<ImageView>(R.id.iv_adjust_preview).colorFilter = ColorMatrixColorFilter(colorMatrix())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }
        for (id in SLIDERS) {
            requireView().findViewById<SeekBar>(id).apply {
                max = 2 * CENTRE
                progress = CENTRE
                setOnSeekBarChangeListener(listener)
            }
        }
    }

    /** -1..1 for each slider, 0 at the centre. */
    private fun sliderValue(id: Int) = (requireView().findViewById<SeekBar>(id).progress - CENTRE) / CENTRE.toFloat()

    /** Saturation, then contrast around mid-grey, then a brightness shift. */
    private fun colorMatrix(): ColorMatrix {
        val matrix = ColorMatrix()
        // Each slider value is v = (progress - 100) / 100. Saturation progress 0 gives 0 (grey),
        // 100 gives 1 (unchanged) and 200 gives 2.
        matrix.setSaturation(1f + sliderValue(R.id.sb_adjust_saturation))
        val contrast = 1f + sliderValue(R.id.sb_adjust_contrast)
        // Contrast scales each channel around 128. At progress 150 the contrast is 1.5 and the
        // offset is -64, so 128 maps to 1.5 × 128 - 64 = 128, while 200 maps to 236 before
        // clamping. Brightness adds between -100 and +100.
        val offset = 128f * (1f - contrast) + 100f * sliderValue(R.id.sb_adjust_brightness)
        // postConcat applies this step after the saturation step.
        matrix.postConcat(ColorMatrix(floatArrayOf(
            contrast, 0f, 0f, 0f, offset,
            0f, contrast, 0f, 0f, offset,
            0f, 0f, contrast, 0f, offset,
            0f, 0f, 0f, 1f, 0f
        )))
        return matrix
    }

    /** The picture drawn through the current colour matrix into a new bitmap. */
    private fun resultBitmap(): Bitmap {
        // The result has the same size as the picture, which is only read.
        val result = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix())
        Canvas(result).drawBitmap(picture, 0f, 0f, paint)
        return result
    }

    override fun onRightClick() {
        // false marks this as not an original, so the redo stack is cleared and the change becomes
        // an undoable step.
        EditHistory.getInstance(requireActivity() as EditorActivity).addBitmap(resultBitmap(), false)
        setBottomBarVisible(true)
    }

    override fun onLeftClick() {
        setBottomBarVisible(false)
    }

    companion object {
        private const val CENTRE = 100
        private val SLIDERS = intArrayOf(R.id.sb_adjust_brightness, R.id.sb_adjust_contrast, R.id.sb_adjust_saturation)
    }
}
