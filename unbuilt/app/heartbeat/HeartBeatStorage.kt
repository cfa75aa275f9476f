/*
 * Keeps dated records in a preference store: keys map to sets of UTC date strings, and a timestamp
 * key holds a last-used time. collectStoredHeartbeats reads the whole store, returns each key's
 * dates except today's, and then applies an edit carrying the current time. findKeyForDate and
 * removeDateEntry work on an editor to drop one date, and tryUpdateLastUsedDate reads a timestamp
 * and overwrites it only on a new day. Every method locks on the instance, and store reads and
 * writes go through CoroutineLauncher.launchBlocking, whose result is used right away.
 */
package app.heartbeat

import android.content.Context
import app.coroutines.CoroutineDefaults
import app.jobs.CoroutineLauncher
import app.prefaccess.PrefAccess
import app.prefs.PreferenceEditor
import app.prefs.PreferenceKey
import app.storage.PreferenceStore
import app.storage.ReadAllTask
import app.storage.ReadValueTask
import app.storage.WriteValueTask
import app.text.Strings
import com.facebook.appevents.j
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

class HeartBeatStorage(context: Context, str: String) {

    /**
     * Each str gets its own store, named from a fixed prefix joined with str.
     */
    val storage: PreferenceStore =
        PreferenceStore(context, Strings.concat("FirebaseHeartBeat", str))

    fun collectStoredHeartbeats(): ArrayList<HeartBeatResult> {
        val arrayList: ArrayList<HeartBeatResult>
        synchronized(this) {
            arrayList = ArrayList()
            // Today's date in the form formatDate gives, matched against set elements below.
            val str: String = formatDate(System.currentTimeMillis())
            val readAll = ReadAllTask(storage, null)
            val map = CoroutineLauncher.launchBlocking(CoroutineDefaults.EMPTY, readAll) as Map<*, *>
            for (entry in map.entries) {
                if (entry.value is Set<*>) {
                    // The copy keeps the set read from the store unchanged while today's entry is
                    // removed.
                    val set = HashSet(entry.value as Set<*>)
                    // Today's heartbeats are left out of the result.
                    set.remove(str)
                    // A key whose only date was today is left out; a set {"a", today} yields a
                    // result with just "a".
                    if (!set.isEmpty()) {
                        val str2 = (entry.key as PreferenceKey).name
                        arrayList.add(HeartBeatResult(str2, ArrayList(set)))
                    }
                }
            }
            val currentTimeMillis: Long = System.currentTimeMillis()
            synchronized(this) {
                storage.edit(DatabaseQuery(currentTimeMillis, 0))
            }
        }
        return arrayList
    }

    @Synchronized
    fun formatDate(timestamp: Long): String {
        // Epoch milliseconds become a UTC calendar date in ISO yyyy-MM-dd form; 0 and 86_399_999
        // give the same string, while 86_400_000 gives the next day's.
        return Date(timestamp).toInstant().atOffset(ZoneOffset.UTC)
            .toLocalDateTime()
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @Synchronized
    fun findKeyForDate(
        prefs: PreferenceEditor,
        str: String
    ): PreferenceKey? {
        // Returns on the first set containing str in iteration order, so a date stored under
        // several keys resolves to the first one met. Elements are cast to String, so a non-String
        // element throws.
        for (entry in prefs.asMap().entries) {
            val set = entry.value
            if (set is Set<*>) {
                for (element in set) {
                    val stringValue = element as String
                    if (str == stringValue) {
                        return j.p1((entry.key as PreferenceKey).name)
                    }
                }
            }
        }
        return null
    }

    @Synchronized
    fun removeDateEntry(
        prefs: PreferenceEditor,
        str: String
    ) {
        val key = findKeyForDate(prefs, str) ?: return
        // The stored set is copied before editing; a key with no value yields an empty set.
        val set = HashSet(PrefAccess.getOrDefault(prefs, key, HashSet<Any?>()) as Collection<*>)
        set.remove(str)
        // Dropping the last date deletes the key rather than storing an empty set: {x, y} minus x
        // stores {y}, while {x} minus x removes the key.
        if (set.isEmpty()) {
            prefs.remove(key)
        } else {
            prefs.putStringSet(key, set)
        }
    }

    fun tryUpdateLastUsedDate(key: PreferenceKey, newDate: Long): Boolean {
        synchronized(this) {
            val readValue = ReadValueTask(storage, key, null)
            // The value is cast to Long, so the key must already hold a timestamp.
            val storedTime = CoroutineLauncher.launchBlocking(CoroutineDefaults.EMPTY, readValue) as Long
            val sameDay: Boolean
            synchronized(this) {
                sameDay = formatDate(storedTime) == formatDate(newDate)
            }
            // Compares UTC calendar days, not milliseconds: stored 0 with new 86_399_999 returns
            // false without writing, and new 86_400_000 writes and returns true.
            if (sameDay) {
                return false
            }
            CoroutineLauncher.launchBlocking(
                CoroutineDefaults.EMPTY,
                WriteValueTask(storage, key, newDate, null)
            )
            return true
        }
    }

    companion object {
        @JvmField
        val GLOBAL_KEY = PreferenceKey("fire-global")

        @JvmField
        val COUNT_KEY = PreferenceKey("fire-count")

        @JvmField
        val LAST_USED_DATE_KEY = PreferenceKey("last-used-date")
    }
}
