/*
 * Writes values into memory-board sectors through the shared GlobalMBCommunication instance. Each
 * public setter works in the same order: it resolves its sector with sectorOf, encodes the value
 * as a word or a raw byte, and pairs the command with a post-send action through commandOf. It
 * then sends the command and runs that action. Sending blocks the calling thread, converts
 * failures to the old MB or new GS exception types according to backwardCompat, and pauses 50 ms
 * after success. readCommands is used only to wait for the SD-card field load to finish.
 */
package jp.ne.gardatia.gatling.oldstyle

import android.util.Log
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdW
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.ne.gardatia.gatling.shell.GSCommunicationException
import jp.ne.gardatia.gatling.shell.GSException
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.commands.GSSectorAddress
import jp.ne.gardatia.gatling.vmb2s.MB2FieldCount
import jp.ne.gardatia.gatling.vmb2s.MB2FieldIndex
import jp.ne.gardatia.gatling.vmb2s.MB2FileNo
import jp.ne.gardatia.gatling.vmb2s.MB2MarkingMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

/**
 * 書き込み命令
 */
class WriteCommands(
    /**
     * メモリボード通信例外、タイムアウト例外をスローするような昔のI/Fを使用するか
     */
    val backwardCompat: Boolean,

    /**
     * 読み取り命令
     */
    val readCommands: ReadCommands,
) : CommandLauncher() {

    /**
     * Used both as the log tag and as the prefix of every command label, so setMarkingMode sends
     * the label "WriteCommands: setMarkingMode".
     */
    override val TAG: String = "WriteCommands"



    /**
     * 命令送信
     *
     * @param command 命令
     */
    private fun send(command: MBCmdW): Unit = runBlocking {
        try {
            // runBlocking holds the caller's thread until the send completes or fails, and await
            // rethrows any failure into the catch chain below.
            GlobalMBCommunication.I().send(command, true).await()
        } catch (e: GSTimeOutException) {
            // This is checked before GSException, so a timeout that is also a GSException becomes
            // MBTimeOutException rather than MBUnreadException.
            if (backwardCompat) throw MBTimeOutException(e) else throw e
        } catch (e: GSException) {
            if (backwardCompat) throw MBUnreadException(e) else throw e
        } catch (e: MBTimeOutException) {
            // With backwardCompat the MB exceptions pass through unchanged; otherwise they are
            // wrapped so callers only ever see the GS types from these four branches.
            if (backwardCompat) throw e else throw GSTimeOutException(e)
        } catch (e: MBUnreadException) {
            if (backwardCompat) throw e else throw GSCommunicationException(e)
        } catch (e: Exception) {
            // Any other exception is logged and rethrown, so the pause and post-send step are
            // skipped.
            Log.e(TAG, "送信中に例外!", e)
            throw e
        }

        // 50ms待ってなかったっけ？
        delay(50)
    }

    /**
     * Calls the factory once, sends its command, and runs the paired action only if the send did
     * not throw.
     */
    private fun sendFromFactory(factory: () -> Pair<MBCmdW, () -> Unit>) {
        factory().let {
            val (command, execute) = it
            send(command)
            execute()
        }
    }

    /**
     * 命令を作成
     *
     * @param tag 識別子
     * @param target セクター
     * @param data データ
     *
     * @return 命令と、送信後に実行するもの
     */
    private fun commandOf(
        tag: String,
        target: GSSectorAddress,
        data: ByteArray,
        sleepm: () -> Unit = { },
    ): Pair<MBCmdW, () -> Unit> {
        // The sector id and address both come from target, and sleepm defaults to a no-op, so
        // callers that pass no action get nothing extra after the send.
        return MBCmdW("$TAG: $tag", target.sectorID.id, target.address, data) to sleepm
    }

    /**
     * 命令を作成
     *
     * @param tag 識別子
     * @param target セクター
     * @param data データ
     *
     * @return 命令と、送信後に実行するもの
     */
    private fun commandOf(tag: String, target: GSSectorAddress, data: ArrayList<Byte>, sleepm: () -> Unit = { }): Pair<MBCmdW, () -> Unit> {
        // This works like the ByteArray overload but takes the payload as ArrayList<Byte>.
        return MBCmdW("$TAG: $tag", target.sectorID.id, target.address, data) to sleepm
    }

    // "除外"を立てる
    fun setExcluding(isExclude: Boolean) {
        val address = sectorOf(MB2Memory.Exclusion)
        // Writes 1 or 0 as a word. The extra 50 ms here comes on top of the 50 ms already spent in
        // send, giving about 100 ms in total before returning.
        commandOf("setExcluding", address, encodeWord(address, if (isExclude) 1 else 0)) {
            runBlocking {
                delay(50)
            }
        }.let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }


    // フィールドを読み込む
    fun loadFieldFromSdCard() {
        val address = sectorOf(MB2Memory.CommonOperation)
        // The payload is the single fixed byte 0x97 rather than an encoded word.
        commandOf("loadFieldFromSdCard", address, byteArrayOf(0x97.toByte())) {
            runBlocking {
                delay(500)
                // Runs after the 500 ms pause and blocks until waitCommonOperationCompleted
                // returns, so the caller does not continue before the board finishes the
                // operation.
                readCommands.waitCommonOperationCompleted(500)
            }
        }.let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }


    // "SDカードのファイルから構築するフィールド番号"を設定
    fun setFieldIndexOfRemoteSdCardFile(fieldIndex: MB2FieldIndex) {
        val address = sectorOf(MB2Memory.FieldIndexOfRemoteSdCardFile)
        commandOf("setFieldIndexOfRemoteSdCardFile", address, encodeWord(address, fieldIndex.toInt())) {
            runBlocking {
                delay(100)
            }
        }.also {
            val (param, execute) = it
            send(param)
            execute()
        }
    }

    // "現在マーキング中のファイルのフィールド数"を設定
    fun setNumOfFieldOfCurrentMarkingFile(fieldCount: MB2FieldCount): Unit {
        val address = sectorOf(MB2Memory.NumOfFieldOfCurrentFile)
        commandOf("setNumOfFieldOfCurrentMarkingFile", address, encodeWord(address, fieldCount.toInt())).let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }

    // "対象ファイルが仮想ＭＢ２Ｓのファイルですか？"を設定
    fun setMarkingMode(mode: MB2MarkingMode): Unit {
        val address = sectorOf(MB2Memory.MarkingMode)
        // Writes mode.id as one raw byte and skips encodeWord, unlike the word-sized setters.
        commandOf("setMarkingMode", address, byteArrayOf(mode.id)).let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }

    // "リモートマーキングするファイル番号"をセット
    fun setRemoteMarkingFileNo(n: MB2FileNo) {
        val address = sectorOf(MB2Memory.RemoteMarkingFileNo)
        commandOf("setRemoteMarkingFileNo", address, encodeWord(address, n.fileNo)).let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }

    // パーマネントマーキングモードで SD カード上の、GlobalIO へのパーマネントマーキングファイルがセットされる。
    fun setRemoteMarkingFileNoForPermanent(): Unit {
        val address = sectorOf(MB2Memory.RemoteMarkingFileNo)
        // This targets the same sector and label as setRemoteMarkingFileNo but writes the fixed
        // value 256 instead of a caller's file number.
        commandOf("setRemoteMarkingFileNo", address, encodeWord(address, 256)).let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }

    // "パーマネントマーキングファイル番号"を設定
    fun setPermanentMarkingFileNo(n: MB2FileNo) {
        val address = sectorOf(MB2Memory.PermanentMarkingFileNo)
        commandOf("setPermanentMarkingFileNo", address, encodeWord(address, n.fileNo)).let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }

    // パーマネントマーキングファイル番号を SD カードに保存する。次回起動時に sd カードからロードされる
    fun storePermanentMarkingFileNoToSdCard(): Unit {
        val address = sectorOf(MB2Memory.SettingPermanentMarkingFileNoToSdCard)
        // Writes the fixed value 11 into the SettingPermanentMarkingFileNoToSdCard sector. No
        // post-send action follows, only send's 50 ms pause.
        commandOf("storePermanentMarkingFileNoToSdCard", address, encodeWord(address, 11)).let {
            val (param, execute) = it
            send(param)
            execute()
        }
    }

}
