// Stand-in for the view cache kotlin-android-extensions (kotlinx.android.synthetic) generates into each fragment.
package kotlinx.android.synthetic

import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import com.galtabex.photoeditorbeautiful.R

/**
 * Looks a view of the fragment's current view up by id once and keeps it. The cache hangs on the
 * fragment's root view, so a new view (after onDestroyView) starts a new cache.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Fragment.syntheticView(id: Int): T {
    val root = view ?: return null as T
    val cache = root.getTag(R.id.synthetic_view_cache) as SparseArray<View>?
        ?: SparseArray<View>().also { root.setTag(R.id.synthetic_view_cache, it) }
    return (cache[id] ?: root.findViewById<View>(id)?.also { cache.put(id, it) }) as T
}
