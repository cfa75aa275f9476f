/*
 * Acts as a one-argument function whose behaviour is fixed by the kind given at construction. Kind
 * 0 tests for null, kind 7 counts DBConversation rows, and kinds 8 and 9 empty a table on the
 * given SQLiteConnection. Kind 21 echoes its input, a few kinds return Unit, and any other kind
 * yields null.
 */
package app.net.plugins

import androidx.sqlite.SQLiteConnection
import java.nio.charset.Charset

class ClientPluginHandler(
    val kind: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when(kind) {
            // Kind 0 returns a Boolean, true only when the argument is null.
            0 -> return input == null
            2 -> { return Unit }
            3 -> { return Unit }
            5 -> { return Unit }
            6 -> { return Unit }
            7 -> {
                val stmt = (input as SQLiteConnection).prepare("SELECT COUNT(*) FROM DBConversation")
                try {
                    // When step() yields no row the count falls back to 0, and the finally block
                    // closes the statement on both paths.
                    if (stmt.step()) {
                        return stmt.getLong(0).toInt()
                    }
                    return 0
                } finally {
                    stmt.close()
                }
            }
            8 -> {
                (input as SQLiteConnection).prepare("DELETE FROM DBMailboxConversation").also { stmt_insert ->
                    try {
                        // One step runs the DELETE and clears every row of the table; the caller
                        // then gets null.
                        stmt_insert.step()
                    } finally {
                        stmt_insert.close()
                    }
                }
                return null
            }
            9 -> {
                (input as SQLiteConnection).prepare("DELETE FROM DBMailboxUser").also { stmt_insert ->
                    try {
                        stmt_insert.step()
                    } finally {
                        stmt_insert.close()
                    }
                }
                return null
            }
            // Kind 21 returns its argument unchanged.
            21 -> return input
        }
        // Only the kinds above are built by the app's database tasks.
        return null
    }
}
