/*
 * Supplies OldStyleFileIO from create; FileIOProviderLoader instantiates this class reflectively
 * by name as the default.
 */
package jp.ne.gardatia.gatling.loader

import jp.ne.gardatia.gatling.oldstyle.OldStyleFileIO
import jp.ne.gardatia.gatling.shell.stdfile.GSFileIO
import jp.ne.gardatia.gatling.shell.stdfile.GSFileIOProvider

/**
 * デフォルトプロバイダー
 */
class DefaultFileIOProvider : GSFileIOProvider {
    override fun create(): GSFileIO = OldStyleFileIO
}
