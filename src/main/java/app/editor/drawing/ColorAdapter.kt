/*
 * Binds a fixed list of colour strings to swatch rows. Each bind tints the row's swatch with the
 * parsed colour. It also sets a click handler that sends the colour and the row's current position
 * to the listener.
 */
package app.editor.drawing

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtabex.photoeditorbeautiful.R

/** Swatch list: each item shows one colour; a tap hands the colour string and its position on. */
class ColorAdapter(
    private val colors: List<String>,
    private val listener: (String, Int) -> Unit
) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val swatch: View = view.findViewById(R.id.v_draw_color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ColorViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_draw_color, parent, false)
    )

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // mutate() gives this swatch its own drawable state, so tinting one row leaves other views
        // that share the background alone. Color.parseColor throws on a string it can't parse.
        holder.swatch.background.mutate().setColorFilter(Color.parseColor(colors[position]), PorterDuff.Mode.SRC_ATOP)
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at bind, so it stays right after
            // rows move. NO_POSITION, during a pending layout change, is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener(colors[pos], pos)
        }
    }

    override fun getItemCount() = colors.size
}
