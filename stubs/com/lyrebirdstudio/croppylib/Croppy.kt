// Stand-in for Croppy (com.lyrebirdstudio:croppylib): opens CroppyActivity for a crop request.
package com.lyrebirdstudio.croppylib

import android.app.Activity
import android.content.Intent
import com.lyrebirdstudio.croppylib.main.CropRequest
import com.lyrebirdstudio.croppylib.main.CroppyActivity

object Croppy {
    @JvmStatic
    fun start(activity: Activity, cropRequest: CropRequest) {
        val intent = Intent(activity, CroppyActivity::class.java)
            .putExtra(CroppyActivity.KEY_CROP_REQUEST, cropRequest)
        activity.startActivityForResult(intent, cropRequest.requestCode)
    }
}
