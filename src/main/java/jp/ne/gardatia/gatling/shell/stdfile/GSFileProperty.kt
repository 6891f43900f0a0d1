/*
 * Carries a file's field count, which GSFileInfoQueries uses to decide emptiness.
 */
package jp.ne.gardatia.gatling.shell.stdfile

class GSFileProperty(val fieldCount: Int)
