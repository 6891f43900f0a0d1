/*
 * Loads the GSFileIOProvider named by DefaultClassName via reflection, logging and rethrowing
 * failures.
 */
package jp.ne.gardatia.gatling.loader

import jp.ne.gardatia.gatling.shell.stdfile.GSFileIOProvider
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object FileIOProviderLoader {

  val LOG: Logger = LoggerFactory.getLogger("FileIOProviderLoader")
  var DefaultClassName = "jp.ne.gardatia.gatling.loader.DefaultFileIOProvider"
    private set

  /**
   * Resolved on first access; a failed lookup is not cached, so the next access retries.
   */
  private val lazyDefaultClass by lazy {
    try {
     Class.forName(DefaultClassName) ?: throw ClassNotFoundException(DefaultClassName)
    }
    catch (e:Exception){
      LOG.error("Fail to load jp.ne.gardatia.gatling.loader.DefaultFileIOProvider", e)
      throw e
    }
  }

  fun load() : GSFileIOProvider {
    try {
      // Each call builds a new instance; asSubclass throws ClassCastException for a non-provider
      // class.
      return lazyDefaultClass.asSubclass(GSFileIOProvider::class.java).newInstance()
    }
    catch (e:Exception){
      LOG.error("Fail to Instantinate jp.ne.gardatia.gatling.loader.DefaultFileIOProvider", e)
      throw e
    }
  }
}
