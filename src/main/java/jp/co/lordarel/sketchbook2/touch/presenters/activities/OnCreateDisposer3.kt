/*
 * Function object that, when invoked, disposes the ListenerToken it was constructed with.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities

import jp.ne.gardatia.listener.ListenerToken

internal class OnCreateDisposer3(private val token: ListenerToken) : () -> Unit {

    override fun invoke() {
        token.dispose()
    }
}
