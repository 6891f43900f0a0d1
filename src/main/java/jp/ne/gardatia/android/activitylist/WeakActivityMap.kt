/*
 * Keeps one value per live activity, keyed by a weakly held token, behind a single lock.
 * putAsToken finds or creates the activity's token, parks a placeholder under it, runs the value
 * factory outside the lock, then stores the result only if that token still maps to the activity.
 * Because the map holds its tokens weakly, an entry can also disappear once no caller keeps its
 * token.
 */
package jp.ne.gardatia.android.activitylist

import android.app.Activity
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock
import jp.ne.gardatia.logger.Loggers
import kotlin.concurrent.withLock

@Suppress("MemberVisibilityCanBePrivate")
internal class WeakActivityMap<T> {
    companion object {
        private object RESERVED
        private val LOG = Loggers.Logger(WeakActivityMap::class)
    }

    /**
     * Each value is either a T or RESERVED while a factory for that token is still running.
     */
    private val tokenValues = WeakHashMap<WeakActivityToken, Any?>()
    private val lock = ReentrantLock()

    val size: Int
        get() {
            lock.withLock {
                return tokenValues.size
            }
        }

    @Suppress("UNCHECKED_CAST")
    val values: List<T>
        get() {
            lock.withLock {
                // Reserved placeholders are filtered out, so this list can be shorter than size.
                return tokenValues.values.filterNot { it === RESERVED }.map { it as T }
            }
        }

    fun getToken(activity: Activity): WeakActivityToken? {
        lock.withLock {
            return tokenValues.keys.find { k -> k.activity === activity }
        }
    }

    fun putAsToken(activity: Activity, value: (WeakActivityToken) -> T): Pair<WeakActivityToken, T> {
        val token = lock.withLock {
            (getToken(activity) ?: WeakActivityToken(activity)).also {
                tokenValues.put(it, RESERVED)
            }
        }
        val v = value(token)
        lock.withLock {
            if (getToken(activity) == token) {
                tokenValues.put(token, v)
            }
        }
        return Pair(token, v)
    }

    fun removeKey(activity: Activity) {
        lock.withLock {
            val token = getToken(activity) ?: return
            val prev = tokenValues.size
            tokenValues.remove(token)
            assertRemovedSize(prev, tokenValues.size)
        }
    }

    private fun assertRemovedSize(prev: Int, post: Int) {
        (prev - 1 == post).also {
            assert(it)
            if (!it) {
                LOG.error("Remove Fail")
            }
        }
    }
}
