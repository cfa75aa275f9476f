/*
 * Wraps a SharedPreferences so that reads come from an in-memory map, filled once from the
 * delegate's getAll when the object is built. Edits go through the inner editor. It changes the
 * map as soon as each put, remove or clear is called, and it queues the same change on the
 * delegate's editor, which persists it only when apply or commit runs. Change listeners are
 * registered on the delegate. Writes made directly to the delegate after construction do not reach
 * the map.
 */
package app.ads

import android.content.SharedPreferences
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CachedSharedPreferences(
    private val delegate: SharedPreferences,
    private val name: String?
) : SharedPreferences {

    /**
     * Keys map to a boxed Int, Long, Float or Boolean, a String, a mutable string set, or null
     * after putString or putStringSet is given null.
     */
    private val values: HashMap<String, Any?> = HashMap()

    init {
        values.putAll(delegate.getAll())
    }

    override fun getAll(): MutableMap<String, *> {
        // Returns a copy, so a caller changing the result does not alter the cache.
        return HashMap(values)
    }

    override fun getString(key: String, defValue: String?): String? {
        // A missing key yields null and so defValue. A key holding another type fails the cast:
        // getString on a stored Int throws ClassCastException.
        return values[key] as String? ?: defValue
    }

    override fun getStringSet(key: String, defValue: Set<String>?): Set<String>? {
        val value = values[key]
        return value as MutableSet<String>? ?: defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
        return values[key] as Int? ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return values[key] as Long? ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return values[key] as Float? ?: defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return values[key] as Boolean? ?: defValue
    }

    override fun contains(key: String?): Boolean {
        // A key stored with a null value, as after putString(key, null), counts as absent.
        return values[key] != null
    }

    override fun edit(): SharedPreferences.Editor {
        return CPEEditor(delegate.edit())
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }

    internal inner class CPEEditor(
        private val delegate: SharedPreferences.Editor
    ) : SharedPreferences.Editor {

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            values[key] = value
            delegate.putInt(key, value)
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            values.remove(key)
            delegate.remove(key)
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            values.clear()
            delegate.clear()
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            values[key] = value
            delegate.putLong(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            values[key] = value
            delegate.putFloat(key, value)
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            values[key] = value
            delegate.putBoolean(key, value)
            return this
        }


        /**
         * The parameter named values hides the outer map, hence the qualified this below. The
         * cache gets a mutable copy of the set.
         */
        override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
            delegate.putStringSet(key, values)

            // Update cache
            this@CachedSharedPreferences.values[key] = values?.toMutableSet()
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            delegate.putString(key, value)
            // Update cache
            this@CachedSharedPreferences.values[key] = value

            return this
        }

        override fun commit(): Boolean {
            // Writes asynchronously and always reports success.
            delegate.apply()
            return true
        }

        override fun apply() {
            delegate.apply()
        }
    }

    companion object {

        val instances = HashMap<String, CachedSharedPreferences>()

        val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }

}
