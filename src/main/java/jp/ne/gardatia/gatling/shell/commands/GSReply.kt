/*
 * Pairs a reply's body bytes with the GSResponse message it came with.
 */
package jp.ne.gardatia.gatling.shell.commands

import jp.ne.gardatia.gatling.shell.messages.GSResponse

class GSReply (
    val body: ByteArray,
    val message: GSResponse)
