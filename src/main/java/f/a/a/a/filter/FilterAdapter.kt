/*
 * Binds FilterItem objects to thumbnail cells. Each bind shows the preview and name, reads the pro
 * flag to show or hide the lock, and highlights the cell whose name equals selectedFilterName.
 * Clicks go to a FilterItemClickListener built from the holder, item and position. The holder
 * exposes its adapter so that listener can reach it.
 */
package f.a.a.a.filter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.editor.config.EncryptedPrefs
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.JNIManager

/**
 * Thumbnail strip of the filter screen. The item named selectedFilterName is highlighted, and a
 * locked item shows a lock unless the user is pro.
 */
class FilterAdapter(
    private val items: ArrayList<FilterItem>,
    val onFilterSelected: (FilterItem, Int) -> Unit
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * Selection is matched by name, not position, so it survives reordering or filtering of items.
     * Nothing here notifies the view, so whoever changes this value must rebind the cells.
     */
    var selectedFilterName: String = "Original"

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: FilterAdapter get() = this@FilterAdapter
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_filter_thumb)
        val name: TextView = itemView.findViewById(R.id.tv_filter_name)
        val lock: ImageView = itemView.findViewById(R.id.iv_filter_lock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
    )

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.thumbnail.setImageBitmap(item.thumbnail)
        holder.name.text = item.info.name
        // The flag is read on every bind, so a change shows as soon as cells are rebound. A
        // missing flag counts as not pro.
        val isPro = EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)
        holder.lock.visibility = if (item.isLocked && !isPro) View.VISIBLE else View.GONE
        val selected = item.info.name == selectedFilterName
        // Both the selected state and the background are set on every bind, including unselected
        // cells, because recycled holders keep their previous look.
        holder.itemView.isSelected = selected
        holder.itemView.setBackgroundColor(
            if (selected) ContextCompat.getColor(context, R.color.colorButtonActive) else Color.TRANSPARENT
        )
        holder.itemView.setOnClickListener(FilterItemClickListener(holder, item, position))
    }

    override fun getItemCount() = items.size
}
