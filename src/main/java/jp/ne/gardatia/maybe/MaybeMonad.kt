/*
 * Extension operations over Maybe that branch on None versus Just. None yields None or the
 * empty-case result, and Just passes its value to the given function. bake first converts any
 * other MaybeLike into a Maybe.
 */
@file:JvmName("MaybeMonad")

package jp.ne.gardatia.maybe

fun MaybeLike<*>.isNotEmpty(): Boolean = !isEmpty()

/**
 * A Maybe is returned as is. Any other MaybeLike is checked with isEmpty first, so value is read
 * only when it is present.
 */
fun <T> bake(m: MaybeLike<T>): Maybe<T>
    = if (m is Maybe<T>) {
        m
    } else if (m.isEmpty()) {
        Maybe.None
    } else {
        Maybe.Just(m.value)
    }

fun <T, R> Maybe<T>.fold(onEmpty: () -> R, onJust: (T) -> R)
    = when(this) {
        is Maybe.None -> onEmpty()
        is Maybe.Just -> onJust(value)
    }

fun <T> Maybe<T>.throwIfEmpty(exception: () -> Throwable): T
    = when (this) {
        is Maybe.None -> throw exception()
        is Maybe.Just -> value
    }

/**
 * Unlike map, the result of f is returned directly, so f can turn a Just into None.
 */
fun <T, R> Maybe<T>.flatMap(f: (T) -> Maybe<R>)
    = when(this) {
        is Maybe.None -> Maybe.None
        is Maybe.Just -> f(value)
    }

fun <T, R> Maybe<T>.map(f: (T) -> R): Maybe<R>
    = when (this) {
        is Maybe.None -> Maybe.None
        is Maybe.Just -> Maybe.Just(f(value))
    }

fun <T> Maybe<T>.filter(predicate: (T) -> Boolean): Maybe<T>
    = when (this) {
        is Maybe.None -> Maybe.None
        is Maybe.Just ->
            if (predicate(value)) {
                // Returns the same instance instead of building a new Just.
                this
            } else {
                Maybe.None
            }
    }

/**
 * Just(null) becomes None, and any other Just is returned as the same object, cast to a non-null
 * type.
 */
fun <T> Maybe<T>.filterNotNull(): Maybe<T & Any>
    = when (this) {
        is Maybe.None -> Maybe.None
        is Maybe.Just -> @Suppress("UNCHECKED_CAST") if (value == null) {
            Maybe.None
        } else this as Maybe<T & Any>
    }

fun <T> Maybe<T>.filterNot(predicate: (T) -> Boolean): Maybe<T>
    = when (this) {
        is Maybe.None -> Maybe.None
        is Maybe.Just ->
            if (predicate(value)) {
                Maybe.None
            } else {
                this
            }
    }

fun <T> Maybe<T>.asSequence(): Sequence<T> {
    return when (this) {
        is Maybe.None -> emptySequence<T>()
        is Maybe.Just -> sequenceOf(value)
    }
}

fun <T> Maybe<T>.forEach(f: (T) -> Unit): Unit
    = when (this) {
        is Maybe.None -> Unit
        is Maybe.Just -> f(value)
    }
