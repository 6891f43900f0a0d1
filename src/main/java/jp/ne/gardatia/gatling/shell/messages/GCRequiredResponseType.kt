/*
 * Describes the response a request waits for: its expected message size and a check that narrows a
 * received response, returning null on mismatch.
 */
package jp.ne.gardatia.gatling.shell.messages

sealed class GCRequiredResponseType {

    abstract val messageByteSize: Int

    abstract fun castOrNull(response: GSResponse): GSResponse?

    companion object {

        fun selectBy(selector: (GCRequiredResponseSelection) -> GCRequiredResponseType): GCRequiredResponseType {
            return selector.invoke(GCRequiredResponseSelection)
        }
    }
}
