/*
 * Holds the icon, title and item_layout views of one sheet row, looked up once when the holder is
 * built so that binding needs no further lookups.
 */
package app.ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.brireza.R

class SheetItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(R.id.icon)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val itemLayout: LinearLayoutCompat = itemView.findViewById(R.id.item_layout)
}
