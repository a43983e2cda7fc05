/*
 * Wires each menu button to the same SettingClickListener class, told apart by an integer code
 * passed with this activity. findCachedView may return null, so a button missing from the layout
 * is skipped.
 */
package com.galtabex.photoeditorbeautiful.setting

import android.os.Bundle
import app.editor.base.BaseActivity
import com.galtabex.photoeditorbeautiful.R
import unnamed.SettingClickListener

/** The menu screen: shop, rate the app, the two documents and the policy page. */
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findCachedView(R.id.bt_setting_shop)?.setOnClickListener(SettingClickListener(0, this))
        findCachedView(R.id.bt_setting_rate)?.setOnClickListener(SettingClickListener(1, this))
        // The codes are positional: document 2 gets 2 and document 1 gets 3. Which action a button
        // runs is decided here, not by its view id.
        findCachedView(R.id.bt_setting_document_2)?.setOnClickListener(SettingClickListener(2, this))
        findCachedView(R.id.bt_setting_document_1)?.setOnClickListener(SettingClickListener(3, this))
        findCachedView(R.id.bt_setting_policy)?.setOnClickListener(SettingClickListener(4, this))
    }
}
