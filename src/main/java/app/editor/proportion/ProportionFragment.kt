/*
 * Changes the current picture's width while keeping its height. It previews on a downscaled copy
 * made by HeightenFragment.previewOf. On confirm it applies reshape to the full bitmap with the
 * bar's progress and range and adds the result to EditHistory. Cancel only hides the bottom bar,
 * so nothing changes.
 */
package app.editor.proportion

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import app.editor.base.BaseEditorFragment
import app.editor.config.history.EditHistory
import app.editor.heighten.HeightenFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.TwoValuesSeekBar

/**
 * Proportion tool: the centred slider changes the picture's width against its height, narrower
 * to the left of the centre and wider to the right.
 */
class ProportionFragment : BaseEditorFragment() {

    private lateinit var sourceBitmap: Bitmap
    /**
     * Slider moves reshape this small copy, so the preview stays cheap on large pictures.
     */
    private lateinit var previewSource: Bitmap

    override fun getLayoutResId(): Int = R.layout.fragment_proportion
    override fun getTitleText(): String = getString(R.string.edit_body_proportion)

    override fun initViews() {
        sourceBitmap = EditHistory.getInstance(requireActivity()).currentBitmap
        previewSource = HeightenFragment.previewOf(sourceBitmap)
        // The preview first shows the full picture; the first slider change replaces it with a
        // reshaped preview copy.
        requireView().findViewById<ImageView>(R.id.iv_proportion_preview).setImageBitmap(sourceBitmap)
    }

    override fun initData() {
        requireView().findViewById<TwoValuesSeekBar>(R.id.sb_proportion).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // seekBar.max is read on every change, so the factor follows whatever range the bar
            // has.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                requireView().findViewById<ImageView>(R.id.iv_proportion_preview)
                    .setImageBitmap(reshape(previewSource, progress, seekBar.max))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onLeftClick() {
        setBottomBarVisible(false)
    }

    override fun onRightClick() {
        val seekBar = requireView().findViewById<TwoValuesSeekBar>(R.id.sb_proportion)
        // Progress and max are read from the bar at confirm time and applied to the full-size
        // source.
        EditHistory.getInstance(requireActivity()).addBitmap(reshape(sourceBitmap, seekBar.progress, seekBar.max), false)
        setBottomBarVisible(true)
    }

    companion object {
        /** The centre keeps the width; the ends give half and one and a half times it. */
        fun reshape(bitmap: Bitmap, progress: Int, max: Int): Bitmap {
            // Example with max 100: progress 0 gives 0.5, 50 gives 1 and 75 gives 1.25, so an 800
            // px wide picture becomes 1000 px.
            val factor = 1 + (progress - max / 2f) / max
            // maxOf(1, …) keeps the width positive, and resize copies even at factor 1, so the
            // source bitmap itself is never returned.
            return HeightenFragment.resize(bitmap, maxOf(1, (bitmap.width * factor).toInt()), bitmap.height)
        }
    }
}
