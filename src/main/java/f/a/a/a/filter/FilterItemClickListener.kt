/*
 * Handles a tap on one filter thumbnail. An unlocked filter, or any filter when the stored flag is
 * true, becomes the adapter's selection and is passed on with its position. Otherwise the tap is
 * logged to Firebase Analytics and the shop screen opens.
 */
package f.a.a.a.filter

import android.content.Intent
import android.view.View
import app.clickutil.AnimationUtil
import app.editor.config.EncryptedPrefs
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import com.galtabex.photoeditorbeautiful.shop.ShopActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

class FilterItemClickListener(
    private val holder: FilterAdapter.FilterViewHolder,
    private val customFilter: FilterItem,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Locked filters are only selectable with the pro flag set; otherwise the shop is opened
        if (
            !customFilter.isLocked ||
            EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)
        ) {
            // The name is set before notifyDataSetChanged, so the rebound rows see the new
            // selection before the callback, which for FilterFragment is FilterSelectedLambda.
            with(holder.adapter) {
                selectedFilterName = customFilter.info.name
                notifyDataSetChanged()
                onFilterSelected.invoke(customFilter, position)
            }
        } else {
            Firebase.analytics.logEvent("go_pro_from_filter") {
                param(FirebaseAnalytics.Param.ITEM_ID, "go_pro_from_filter")
            }
            // The item view's context is cast to EditorActivity, so this branch needs the list to
            // be hosted there.
            with(holder.itemView.context as EditorActivity) {
                startActivity(Intent(holder.itemView.context, ShopActivity::class.java))
                AnimationUtil.applyTransition(this)
            }
        }
    }
}
