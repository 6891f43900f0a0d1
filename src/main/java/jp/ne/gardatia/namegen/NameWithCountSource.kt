package jp.ne.gardatia.namegen

import java.util.concurrent.atomic.AtomicLong

import kotlin.reflect.KClass

/**
 * Simple Name Generator Class
 *
 * @param prefix String
 */
class NameWithCountSource(
    /**
     * prefix for unique name generating
     */
    val prefix: String,
) {

    /**
     * uses simpleName KClass's.
     *
     * @param clazz KClass<*>
     */
    constructor(
        clazz: KClass<*>,
    ) : this(
        clazz.simpleName
            ?: throw IllegalArgumentException("clazz should not be anonymous class")
    )

    /**
     * sequence number.
     */
    private val seq = AtomicLong(0L)

    /**
     * get the next name
     *
     * @return String = prefix + "-" + seq
     */
    fun next(): String {
        // getAndIncrement keeps names unique per instance across threads. Prefix "Worker" gives
        // "Worker-0", then "Worker-1".
        return "${prefix}-${seq.getAndIncrement()}"
    }
}
