/*
 * Overloads that choose a literal or resource-id AndroidText by argument type.
 */
package jp.ne.gardatia.android

fun androidTextOf(name: String): AndroidText {
    return AndroidStringText(name)
}

fun androidTextOf(id: Int): AndroidText {
    return AndroidResourceText(id)
}
