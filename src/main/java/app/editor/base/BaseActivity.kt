/*
 * Base screen that records itself as the application's current activity on each resume, so the
 * last resumed screen is the one recorded. It also caches found views by id.
 */
package app.editor.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galtabex.photoeditorbeautiful.CustomApplication

/** Base of the app's screens: keeps CustomApplication.currentActivity current and caches views. */
open class BaseActivity : AppCompatActivity() {

    /**
     * Views stay cached for the activity's whole life; if a view is replaced in the layout, the
     * old one keeps being returned.
     */
    private val viewCache = HashMap<Int, View>()

    /** Re-reads the premium flag and refreshes ads and pro views; screens with ads override it. */
    open fun updateAdVisibility() {
    }

    /** findViewById, remembered per id (a missing id is looked up again next time). */
    open fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val view: View? = findViewById(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        (application as? CustomApplication)?.currentActivity = this
    }
}
