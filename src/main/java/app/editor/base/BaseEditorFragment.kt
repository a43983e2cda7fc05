/*
 * Base for editor panels. After onCreateView inflates the subclass layout, onViewCreated runs
 * initViews and then initData, sets the title, and wires the cancel, confirm and guide buttons to
 * the subclass hooks. The title bar animates in once, after the first layout pass. Views found
 * through findCachedView are kept only for the life of the current view and dropped in
 * onDestroyView.
 */
package app.editor.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.editor.clickutil.applyTransition
import com.galtabex.photoeditorbeautiful.common.extension.setOnSafeClickListener
import app.editor.clickutil.showWithAnimation
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import com.galtabex.photoeditorbeautiful.guideline_gif.GuidelineGifActivity
import timber.log.Timber

abstract class BaseEditorFragment : Fragment() {

    abstract fun getLayoutResId(): Int
    abstract fun initViews()
    abstract fun initData()

    abstract fun getTitleText(): String
    abstract fun onLeftClick()
    abstract fun onRightClick()

    fun setBottomBarVisible(isVisible: Boolean) {
        // Returns quietly when detached. Otherwise the host must be a BaseEditorActivity, whose
        // setPanelVisible also pops the whole back stack.
        if (activity == null) {
            return
        }
        val host = activity as BaseEditorActivity
        host.setPanelVisible(isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated BaseEditorFragment")

        // Both run before the title and buttons are wired, and initViews always runs before
        // initData.
        initViews()
        initData()

        view.findViewById<TextView>(R.id.tv_bottom_title_bar).text = getTitleText()

        view.viewTreeObserver.addOnGlobalLayoutListener(TitleBarLayoutListener(view))

        view.findViewById<ImageView>(R.id.bt_bottom_left).setOnSafeClickListener {
            onLeftClick()
        }

        view.findViewById<ImageView>(R.id.bt_bottom_right).setOnSafeClickListener {
            onRightClick()
        }

        view.findViewById<ImageView>(R.id.bt_guide).setOnSafeClickListener {
            // Only an EditorActivity host opens the guide screen; with any other host the button
            // does nothing.
            if (activity is EditorActivity) {
                val activity = activity as EditorActivity
                activity.startActivity(Intent(activity, GuidelineGifActivity::class.java))
                activity.applyTransition()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Misses are not stored, so an id with no view is searched again on each call. Clearing the
     * cache with the view means no view from a destroyed hierarchy is returned.
     */
    private val viewCache = HashMap<Int, View>()

    /** Looks a view of this panel up by id once and keeps it until the view is destroyed. */
    open fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /** Back pressed while this panel is open: the same as its cancel button. */
    open fun handleBackPressed() = onLeftClick()

    internal class TitleBarLayoutListener(val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.findViewById<LinearLayout>(R.id.ll_bottom_title_bar).showWithAnimation()
            // Removed after its first call, so the title bar animates only once per created view.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
