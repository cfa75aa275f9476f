/*
 * Routes one argument to one of three bodies picked by caseIndex, casting capturedValue to the
 * type that body needs. Case 7 reads the mailbox conversation rows from a SQLite connection in two
 * passes: the first gathers conversation ids into a map that CallbackBridge fills with users, and
 * the second pairs each row with its user in a ConversationBundle list. Cases 16 and 17 handle a
 * position picked in a selection list: they show the chosen label in a text view, store the
 * matching value on the owning fragment, reset paging to page 1 and reload. Any other caseIndex
 * returns null, and a capturedValue or argument of the wrong type throws ClassCastException.
 */
package app.heartbeat

import android.support.v4.media.session.b_2

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import app.ads.SheetListItemModel

import app.bridge.CallbackBridge
import app.bridge.ConversationBundle
import app.bridge.MailboxConversation
import app.bridge.MailboxUser

import app.search.BaseOnlineFragment
import app.search.ItemClickListener
import app.search.PhotoGalleryFragment
import app.search.SearchGuestFragment

import androidx.collection.LongSparseArray as LongKeyedMap

import com.facebook.appevents.g_2

import androidx.room.util.getColumnIndexOrThrow

import org.json.JSONObject

import androidx.sqlite.SQLiteConnection as SqlConnection

/**
 * Shared single-argument callback; [caseIndex] selects which body runs against [capturedValue].
 */
class LambdaDispatcher(@JvmField val capturedValue: Any?, @JvmField val caseIndex: Int) : Dispatcher {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // An unmatched caseIndex falls through the when to the final return null.
        when (caseIndex) {
            7 -> {
                p1 as SqlConnection
                val bridge = capturedValue as CallbackBridge
                // Rows come newest lastMessageId first, and the statement is closed in the finally
                // block even when reading throws.
                val c = p1.prepare("SELECT * FROM DBMailBoxConversation ORDER BY lastMessageId DESC")
                try {
                    // Each lookup throws if the column is missing, so a schema mismatch fails
                    // before any row is read.
                    val columnIndex: Int = getColumnIndexOrThrow(c, "conversationId")
                    val columnIndex2: Int = getColumnIndexOrThrow(c, "lastMessage")
                    val columnIndex3: Int = getColumnIndexOrThrow(c, "lastMessageDate")
                    val columnIndex4: Int = getColumnIndexOrThrow(c, "lastMessageId")
                    val columnIndex5: Int = getColumnIndexOrThrow(c, "isRead")
                    val columnIndex6: Int = getColumnIndexOrThrow(c, "lastMessageSenderId")
                    val columnIndex7: Int = getColumnIndexOrThrow(c, "highlight")
                    val columnIndex8: Int = getColumnIndexOrThrow(c, "isBlocked")
                    // Keys are conversation ids and every value starts as null; duplicate ids
                    // collapse into one entry because put replaces the earlier one.
                    val usersById = LongKeyedMap<MailboxUser>()
                    while (c.step()) {
                        val tmp: Long?
                        tmp = if (c.isNull(columnIndex)) null else c.getLong(
                            columnIndex
                        )
                        // Rows with a null conversationId add no key.
                        if (tmp == null) {
                            continue
                        }
                        usersById.put(tmp, null)
                    }
                    // Rewinds the statement so the second loop reads the same rows again; without
                    // it the second loop would find no rows left.
                    c.reset()
                    // The bridge gets the same connection and the key map, and the user looked up
                    // for each row is whatever value it leaves under that id.
                    bridge.queryUsersByConversation(p1, usersById)
                    val _tmpResult = ArrayList<ConversationBundle>()
                    while (c.step()) {
                        val _item: ConversationBundle
                        // A row whose eight columns are all null gives a null conversation, but
                        // the bundle is still added to the result.
                        val tmpMailboxConversation: MailboxConversation?
                        if (c.isNull(columnIndex) && c.isNull(columnIndex2) && c.isNull(
                                columnIndex3
                            ) && c.isNull(columnIndex4) && c.isNull(columnIndex5) && c.isNull(
                                columnIndex6
                            ) && c.isNull(columnIndex7) && c.isNull(columnIndex8)
                        ) {
                            tmpMailboxConversation = null
                        } else {
                            tmpMailboxConversation = MailboxConversation()
                            tmpMailboxConversation.id = c.getLong(columnIndex)
                            if (c.isNull(columnIndex2)) {
                                tmpMailboxConversation.message = null
                            } else {
                                tmpMailboxConversation.message = c.getText(columnIndex2)
                            }
                            if (c.isNull(columnIndex3)) {
                                tmpMailboxConversation.sendTimeLabel = null
                            } else {
                                tmpMailboxConversation.sendTimeLabel = c.getText(columnIndex3)
                            }
                            tmpMailboxConversation.msgId = c.getLong(columnIndex4)
                            val _tmp: Int
                            _tmp = c.getLong(columnIndex5).toInt()
                            // Flags are stored as integers, and any nonzero value counts as true,
                            // so 0 gives false while 1 or 2 give true.
                            tmpMailboxConversation.isRead = _tmp != 0
                            tmpMailboxConversation.senderId = c.getLong(columnIndex6)
                            val _tmp_1: Int
                            _tmp_1 =
                                c.getLong(columnIndex7).toInt()
                            tmpMailboxConversation.highlight = _tmp_1 != 0
                            val _tmp_2: Int
                            _tmp_2 =
                                c.getLong(columnIndex8).toInt()
                            tmpMailboxConversation.isBlocked = _tmp_2 != 0
                        }
                        // A null conversationId gives a null user, and so does an id the bridge
                        // left with a null value.
                        val _tmpKey: Long?
                        _tmpKey = if (c.isNull(columnIndex)) null else c.getLong(
                            columnIndex
                        )
                        val tmpMailboxUser: MailboxUser?
                        tmpMailboxUser =
                            if (_tmpKey != null) usersById.get(_tmpKey) as MailboxUser? else null
                        _item =
                            ConversationBundle()
                        _item.conversation = tmpMailboxConversation
                        _item.item = tmpMailboxUser
                        _tmpResult.add(_item)
                    }
                    // The list keeps query order and is empty when the table has no rows.
                    return _tmpResult
                } finally {
                    c.close()
                }
            }
            16 -> {
                // p1 is the picked position, which indexes both the label list in closure.target
                // and the fragment's matching values list.
                val position = p1 as Int
                val closure = capturedValue as ItemClickListener

                // Strings are shown as they are, SheetListItemModel shows its text, and any other
                // item shows an empty label.
                val selectedValue = when (val item = (closure.target as ArrayList<*>)[position]) {
                    is String -> item
                    is SheetListItemModel -> item.text
                    else -> {
                        ""
                    }
                }

                val selectedTextView = closure.data as AppCompatTextView
                selectedTextView.setText(selectedValue)

                val fragment = closure.owner as BaseOnlineFragment
                // The branch is chosen by which of the fragment's views was tapped; for example,
                // position 2 on countryView stores countryValues[2] and applies it under "lcntry".
                when (selectedTextView) {
                    fragment.countryView -> {
                        fragment.country = ((fragment.countryValues.get(position))) as String
                        BaseOnlineFragment.applyFilter(fragment, fragment.country, "lcntry")
                    }
                    fragment.ageView -> {
                        fragment.age = ((fragment.ageValues.get(position))) as String
                        BaseOnlineFragment.applyFilter(fragment, fragment.age, "lage")
                    }
                    fragment.sortView -> {
                        // Only a sort value of "7" on a fragment that is not a SearchGuestFragment
                        // reaches the b_2 calls, and the sort value is stored and applied in every
                        // case.
                        if (((fragment.sortValues.get(position))) == "7") {
                            if (fragment !is SearchGuestFragment) {
                                val isProMember = b_2.y(fragment.context)
                                if (!isProMember) {
                                    b_2.F(99, fragment, fragment.activity, fragment.context as FragmentActivity, true)
                                }
                            }
                        }
                        fragment.sort = ((fragment.sortValues.get(position))) as String
                        BaseOnlineFragment.applyFilter(fragment, fragment.sort, "lsort")
                    }
                    fragment.optionView -> {
                        // The option value is stored but, unlike the other three, is not passed to
                        // applyFilter.
                        fragment.option = ((fragment.optionValues.get(position))) as String
                    }
                }

                fragment.currentPage = 1
                // selectionCount starts the gate: with counts 0, 1 and 2 no reload happens, so the
                // fourth selection (count 3) is the first to clear the list and reload.
                if (fragment.selectionCount > 2 && fragment.selectionReady) {
                    fragment.items.clear()
                    try {
                        // An exception from the adapter is passed to g_2.C0 and the reload still
                        // runs.
                        fragment.adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        g_2.C0(e)
                    }
                    fragment.loadItems(false)
                }
                // These are set after the check, so each call's count affects only the next
                // selection.
                fragment.selectionReady = true
                fragment.selectionCount++
                return null
            }
            17 -> {
                // Same selection flow as case 16, but for PhotoGalleryFragment, with no
                // applyFilter call and a reload on every pick.
                val index = p1 as Int
                val setter = capturedValue as ItemClickListener
                val selectedValue = when (val item = (setter.target as ArrayList<*>)[index]) {
                    is String -> item
                    is SheetListItemModel -> item.text
                    else -> ""
                }

                val command = setter.data as AppCompatTextView
                command.setText(selectedValue)

                val loader = setter.owner as PhotoGalleryFragment
                when (command) {
                    // A view that matches none of the three leaves every value unchanged, yet the
                    // list is still cleared and reloaded.
                    loader.countryView -> loader.country = loader.countryValues.get(index) as String
                    loader.ageView -> loader.age = loader.ageValues.get(index) as String
                    loader.sortView -> loader.sort = loader.sortValues.get(index) as String
                }

                loader.currentPage = 1
                // Items are cleared before loadPhotos runs, so the adapter briefly shows an empty
                // list while page 1 is fetched.
                loader.items.clear()
                try {
                    loader.adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    g_2.C0(e)
                }
                loader.loadPhotos(false)
                return null
            }
        }
        // Only the cases above are built by the app (mailbox load, filter sheets).
        return null
    }
}
