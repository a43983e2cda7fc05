/*
 * Stretches the current picture vertically with a seek bar. initViews takes the history's current
 * bitmap and a downscaled copy of it. Each slider move rescales only the small copy for the
 * preview. The confirm button applies the same stretch to the full-size bitmap and adds the result
 * to EditHistory. The companion helpers are shared, and ProportionFragment uses resize and
 * previewOf.
 */
package app.editor.heighten

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import app.editor.base.BaseEditorFragment
import app.editor.config.history.EditHistory
import com.galtabex.photoeditorbeautiful.R

/** Height tool: the slider stretches the picture's height by up to half, width unchanged. */
class HeightenFragment : BaseEditorFragment() {

    private lateinit var sourceBitmap: Bitmap
    /**
     * Previews are rescaled from this copy, not from the full picture, so each slider step stays
     * cheap.
     */
    private lateinit var previewSource: Bitmap

    override fun getLayoutResId(): Int = R.layout.fragment_heighten
    override fun getTitleText(): String = getString(R.string.edit_body_heighten)

    override fun initViews() {
        sourceBitmap = EditHistory.getInstance(requireActivity()).currentBitmap
        previewSource = previewOf(sourceBitmap)
        // The preview starts with the full bitmap; the first slider change swaps in a stretched
        // preview copy.
        requireView().findViewById<ImageView>(R.id.iv_heighten_preview).setImageBitmap(sourceBitmap)
    }

    override fun initData() {
        requireView().findViewById<SeekBar>(R.id.sb_heighten).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                requireView().findViewById<ImageView>(R.id.iv_heighten_preview)
                    .setImageBitmap(stretch(previewSource, progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onLeftClick() {
        setBottomBarVisible(false)
    }

    override fun onRightClick() {
        val progress = requireView().findViewById<SeekBar>(R.id.sb_heighten).progress
        // Applies the slider's final progress to the full-size source; no preview bitmap is
        // reused.
        EditHistory.getInstance(requireActivity()).addBitmap(stretch(sourceBitmap, progress), false)
        setBottomBarVisible(true)
    }

    /**
     * Stretch example: progress 60 on a 1000x800 picture gives 800 * 1.3 = 1040 px of height at
     * 1000 px width. Progress 0 gives an equal-size copy through resize.
     */
    companion object {
        /** Progress 0..100 gives a height of 1 to 1.5 times the original. */
        fun stretch(bitmap: Bitmap, progress: Int): Bitmap =
            resize(bitmap, bitmap.width, (bitmap.height * (1 + progress / 200f)).toInt())

        /** A new bitmap of the given size, never the input itself. */
        fun resize(bitmap: Bitmap, width: Int, height: Int): Bitmap =
            if (width == bitmap.width && height == bitmap.height) bitmap.copy(Bitmap.Config.ARGB_8888, true)
            else Bitmap.createScaledBitmap(bitmap, width, height, true)

        /** A copy at most 1024 px on its longer side, for fast previews. */
        fun previewOf(bitmap: Bitmap): Bitmap {
            // Example: 4000x3000 gives a ratio of 0.256 and a 1024x768 copy. maxOf(1, …) keeps a
            // very thin side from rounding to 0, which createScaledBitmap rejects.
            val ratio = 1024f / maxOf(bitmap.width, bitmap.height)
            // A picture already within 1024 px is returned as it is, not copied.
            return if (ratio >= 1f) bitmap
            else Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * ratio).toInt()), maxOf(1, (bitmap.height * ratio).toInt()), true)
        }
    }
}
