/*
 * Plays the guide video, bundled as a raw resource, in a loop until the close button is tapped.
 * Looping is switched on in the prepared callback, the point where the MediaPlayer is handed over.
 */
package com.galtabex.photoeditorbeautiful.guideline_gif

import android.net.Uri
import android.os.Bundle
import android.widget.VideoView

import com.galtabex.photoeditorbeautiful.R

import app.editor.base.BaseActivity
import app.guideline.GuidelineClickListener

/**
 * The tool guide opened from an editor tool's guide button: a video view playing the guide, looped
 * as a GIF would be, and a close control.
 */
class GuidelineGifActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guideline_gif)
        (findCachedView(R.id.vv_guideline) as VideoView).apply {
            // An android.resource URI built from the package name and the raw resource id lets
            // VideoView play the bundled file in place.
            setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.guideline}"))
            setOnPreparedListener { it.isLooping = true }
            start()
        }
        findCachedView(R.id.bt_close_guideline)?.setOnClickListener(GuidelineClickListener(this))
    }
}
