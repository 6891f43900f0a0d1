/*
 * Abstracts sending a request and waiting for a reply of a chosen kind; the two default methods
 * pick the ACK or sized READ expectation and cast the result to the matching class.
 */
package jp.ne.gardatia.gatling.shell.messages

interface GSMessageIO {

    /**
     *
     * コマンドを発行し，レスポンスを待ち受ける
     *
     * @param command コマンド
     * @param responseTypeSelector 待ち受けるレスポンスの種類を選ぶ
     * @param timeout レスポンス待ち受けのタイムアウト時間
     * @param maxtrial 試行回数
     *
     * @throws InterruptedException スレッドが中断される
     *
     */
    @Throws(InterruptedException::class)
    fun request(
            command: GSRequest,
            responseTypeSelector: (GCRequiredResponseSelection) -> GCRequiredResponseType,
            timeout: Double,
            maxtrial: Int
    ): GSResponse


    /**
     *
     * [GSResponseAck] を期待値としてコマンドを発行する
     */
    @Throws(InterruptedException::class)
    fun requestAck(command: GSRequest, timeout: Double, maxtrial: Int): GSResponseAck {
        // Any other result, such as a GSBrokenResponse, makes this cast throw ClassCastException.
        return this.request(command, { it.ACK }, timeout, maxtrial) as GSResponseAck
    }


    /**
     *
     * [dataByteSize] バイトを期待値としてread型コマンドを発行する
     */
    @Throws(InterruptedException::class)
    fun requestRead(command: GSRequest, dataByteSize: Int, timeout: Double, maxtrial: Int): GSReadResponse {
        // For example, a dataByteSize of 8 expects a GSReadResponse with an 8-byte body, which is
        // an 18-byte message.
        return this.request(command, { it.READ(dataByteSize) }, timeout, maxtrial) as GSReadResponse
    }
}
