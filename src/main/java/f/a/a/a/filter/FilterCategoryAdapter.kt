/*
 * Shows category names as text cells and keeps one highlighted by name. A tap stores the tapped
 * category and redraws every cell, which clears the old highlight. It then passes the name and
 * position to onSelect.
 */
package f.a.a.a.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtabex.photoeditorbeautiful.R

/** Category strip of the filter screen; a tap highlights the name and hands it to onSelect. */
class FilterCategoryAdapter(
    private val categories: ArrayList<String>,
    private val onSelect: (String, Int) -> Unit
) : RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder>() {

    /**
     * Matched by name, so if no category is literally "All", nothing is highlighted until the
     * first tap.
     */
    var selectedCategory: String = "All"

    class CategoryViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_filter_category, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.name.text = category
        val selected = category == selectedCategory
        holder.name.isSelected = selected
        holder.name.setTextColor(ContextCompat.getColor(holder.name.context,
            if (selected) R.color.colorButtonActive else R.color.colorButtonInactive))
        holder.name.setOnClickListener {
            // The position is read at click time rather than captured at bind, because it can
            // shift after data changes. NO_POSITION means the cell is leaving the list, so the tap
            // is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedCategory = categories[adapterPosition]
            notifyDataSetChanged()
            onSelect(selectedCategory, adapterPosition)
        }
    }

    override fun getItemCount() = categories.size
}
