/*
 * Shows one text row per category and tracks a single selected index. A tap moves the selection
 * and rebinds every row so the old highlight goes. It then reports the tapped category and its
 * index to onClick.
 */
package app.editor.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp

/**
 * The category chips; the chosen one is highlighted. "All" (position 1) is chosen at first.
 */
class CategoryAdapter(
    private val categories: ArrayList<ResourceCategoryInApp>,
    private val onClick: (ResourceCategoryInApp, Int) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * An index with no row highlights nothing, for example when there are fewer than two
     * categories.
     */
    var selectedPosition = 1

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_category_pick, parent, false)
    )

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        val name = holder.itemView.findViewById<TextView>(R.id.tv_category_name)
        name.text = category.name
        // The selected state and the text colour both follow selectedPosition and are set on every
        // bind, since rows are recycled.
        name.isSelected = position == selectedPosition
        name.setTextColor(ContextCompat.getColor(holder.itemView.context,
            if (position == selectedPosition) R.color.colorButtonActive else R.color.colorButtonInactive))
        holder.itemView.setOnClickListener {
            // Read at click time so the index matches the row's current place in the list;
            // NO_POSITION taps are dropped.
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                selectedPosition = clicked
                // The whole list is rebound because the previously selected index isn't kept.
                notifyDataSetChanged()
                onClick(categories[clicked], clicked)
            }
        }
    }
}
