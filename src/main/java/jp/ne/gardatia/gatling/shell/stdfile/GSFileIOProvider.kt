/*
 * Supplies GSFileIO instances; defaultLoader obtains a provider from FileIOProviderLoader.load
 * each time it is called.
 */
package jp.ne.gardatia.gatling.shell.stdfile

import jp.ne.gardatia.gatling.loader.FileIOProviderLoader

interface GSFileIOProvider {

    fun create(): GSFileIO

    companion object {
        fun defaultLoader(): GSFileIOProvider {
            return FileIOProviderLoader.load()
        }
    }
}
