/*
 * Pairs a file's raw name bytes with its property, forming one listing entry.
 */
package jp.ne.gardatia.gatling.shell.stdfile

class GSFileInfo(
    val name: GSFileName,
    val property: GSFileProperty
)
