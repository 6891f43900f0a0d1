/*
 * Re-exposes the GSSectorID constants under short names, plus lowercase helpers that build a
 * GSSectorAddress from an address in one call.
 */
package jp.ne.gardatia.gatling.shell.commands

object GSSectorSelection  {

    val R: GSSectorID = GSSectorID.R

    val D: GSSectorID = GSSectorID.D

    val T: GSSectorID = GSSectorID.T

    val F: GSSectorID = GSSectorID.F

    val L: GSSectorID = GSSectorID.L

    val C: GSSectorID = GSSectorID.C

    fun r(address: Int) = R(address)

    fun d(address: Int) = D(address)

    fun f(address: Int) = F(address)

    fun l(address: Int) = L(address)

    fun c(address: Int) = C(address)
}
