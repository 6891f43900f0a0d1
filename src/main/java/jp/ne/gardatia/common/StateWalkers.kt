/*
 * Builds a walker already moved from its start marker to the given state.
 */
package jp.ne.gardatia.common

fun <IN: Any> createStateWalker(start: IN): StateWalker<IN>
    = StateWalker<IN>().also{ it.tryWalk(start) }
