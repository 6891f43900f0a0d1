/*
 * Names the callback shape, taking sender and arguments, that Listener stores and calls.
 */
package jp.ne.gardatia.listener

typealias ListenAction<SENDER, ARGS> = (SENDER, ARGS) -> Unit
