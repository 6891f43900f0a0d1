/*
 * Makes dispose the single cleanup hook: AutoCloseable's close just calls dispose, so use blocks
 * work.
 */
package jp.ne.gardatia.gatling.shell

interface GSDisposable : AutoCloseable {

    override fun close() {
        dispose()
    }

    fun dispose()

}
