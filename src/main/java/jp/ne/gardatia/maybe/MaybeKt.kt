/*
 * Builders for Maybe: toMaybe turns null into None, while maybe(value) always wraps.
 */
@file:JvmName("MaybeKt")

package jp.ne.gardatia.maybe

fun <T> T?.toMaybe(): Maybe<T>
    = if (this == null) Maybe.None else Maybe.Just(this)

fun <T> maybe(value: T): Maybe.Just<T> = Maybe.Just(value)

fun maybe(): Maybe.None = Maybe.None
