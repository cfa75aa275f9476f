/*
 * Shows a bottom sheet that lists items in a vertical RecyclerView through SheetListAdapter. When
 * the view is created, items become the adapter's rows. Picking a row passes its position to
 * callback and then closes the sheet.
 */
package app.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SheetListAdapter
import com.brireza.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ListSheetFragment : BottomSheetDialogFragment() {

    @JvmField
    var items: Any? = emptyList<String>()

    /** Told the position of the row picked; the sheet then closes. */
    @JvmField
    var callback: ((Any?) -> Any?)? = null

    private var recyclerView: RecyclerView? = null

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.list_choice_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = requireView().findViewById(R.id.recycler_view)

        val context = requireContext()
        // Strings become SheetListItemModel rows with no icon, so listOf("A", "B") gives two rows.
        // A non-String element throws inside map, and a value that is not a List throws at the
        // cast. Both cases fall back to the raw list, or to an empty list if items is not a List.
        val items2 = try {
            (items as List<String>).map { text ->
                SheetListItemModel(text, null)
            }
        } catch (_: Exception) {
            items as? List<*> ?: emptyList<Any?>()
        }

        val callback: (Int) -> Unit = { position -> this.callback?.invoke(position); dismiss() }

        val adapter = SheetListAdapter(context, items2, callback)

        recyclerView?.apply {
            layoutManager = requireContext().let {
                LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            }
            this.adapter = adapter
        }
    }
}
