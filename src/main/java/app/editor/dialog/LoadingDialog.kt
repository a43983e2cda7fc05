/*
 * Modal loading dialog: it shows the loading layout and cannot be dismissed with back or an
 * outside tap. Its window is transparent, so only the layout's own content is drawn.
 */
package app.editor.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.galtabex.photoeditorbeautiful.R

/** A spinner over the editor while a resource or the picture's faces load. */
class LoadingDialog(activity: Activity) : Dialog(activity)
{
    init
    {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
