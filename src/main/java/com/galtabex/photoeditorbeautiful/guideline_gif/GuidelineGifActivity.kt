package com.galtabex.photoeditorbeautiful.guideline_gif

import android.os.Bundle

import com.galtabex.photoeditorbeautiful.R

import app.editor.base.BaseActivity
import app.guideline.GuidelineClickListener

/**
 * The tool guide opened from an editor tool's guide button: a video view and a close control.
 */
class GuidelineGifActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guideline_gif)
        findCachedView(R.id.bt_close_guideline)?.setOnClickListener(GuidelineClickListener(this))
    }
}
