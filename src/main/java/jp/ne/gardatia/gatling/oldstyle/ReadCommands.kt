/*
 * Reads regions of device memory and turns each reply into a typed value. Each public read finds
 * its address with sectorOf and builds a command and converter with commandOf. It then sends the
 * command through the private receive and applies the converter to the reply. receive blocks the
 * calling thread and converts failures between the GS and MB exception families according to
 * backwardCompat. It also pauses 50 ms after each successful read, so reads run one after another.
 */
package jp.ne.gardatia.gatling.oldstyle

import android.util.Log

import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdR
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.reply.MBReply
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException
import jp.ne.gardatia.gatling.shell.GSCommunicationException
import jp.ne.gardatia.gatling.shell.GSException
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.commands.GSSectorAddress
import jp.ne.gardatia.gatling.vmb2s.MB2FieldCount
import jp.ne.gardatia.gatling.vmb2s.MB2FieldIndex
import jp.ne.gardatia.stopwatch.StopWatch

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

/**
 * MAGICBOOK2からの読取系コマンド群
 * @param backwardCompat 旧Android版に代替する例外送出を行う場合 true
 */
class ReadCommands(val backwardCompat: Boolean) : CommandLauncher() {
    /**
     * Starts every command label built in commandOf and tags the log entry written in receive.
     */
    override val TAG: String = "ReadCommands"


    /**
     * データ受信
     */
    private fun receive(command: MBCmdR): MBReply = runBlocking {
        // The catch clauses are tried in order, so GSTimeOutException is tested before the broader
        // GSException. When backwardCompat is true, GS exceptions become MB ones; when it is
        // false, MB exceptions become GS ones. Any other exception is logged and rethrown
        // unchanged.
        return@runBlocking try {
            CommandExecutor.read(command, 50, 3000)
        } catch (e: GSTimeOutException) {
            if(backwardCompat) {
                throw MBTimeOutException(e)
            }
            else {
                throw e
            }
        } catch (e: GSException) {
            if(backwardCompat) {
                throw MBUnreadException(e)
            }
            else {
                throw e
            }
        } catch (e: MBTimeOutException) {
            if(backwardCompat) {
                throw e
            }
            else {
                throw GSTimeOutException(e)
            }
        } catch (e: MBUnreadException) {
            if(backwardCompat) {
                throw e
            }
            else {
                throw GSCommunicationException(e)
            }
        } catch (e: Exception) {
            Log.e(TAG, "受信中に例外!", e)
            throw e
        }.also {
            // This runs only when the read returned, because any thrown exception skips the pause.
            delay(50)   // 受信後の待ち
        }
    }

    /**
     * Calls factory once, sends its command, and passes the reply to its converter.
     */
    private fun <T> receive(factory: () -> Pair<MBCmdR, (MBReply) -> T>): T {
        val (r, convert) = factory()
        return convert(receive(r))
    }

    private fun <T> commandOf(tag: String, target: GSSectorAddress, readDataSize: Int, returnAs: (MBReply) -> T): Pair<MBCmdR, (MBReply) -> T> {
        // The label joins TAG and tag, for example "ReadCommands: getExcluding".
        return Pair(MBCmdR(TAG + ": " + tag, target.sectorID.id, target.address, readDataSize), returnAs)
    }

    fun getExcluding() : MB2ExcludingState {
        val address = sectorOf(MB2Memory.Exclusion)

        val (r, convert) = commandOf("getExcluding", address, 1) {
            runBlocking {
                // This 500 ms wait runs inside the converter, after receive's 50 ms pause, so the
                // caller blocks for both.
                delay(500)
                val decoded = decodeWord(it, address, true)
                // Only 0 and 1 have their own states; any other decoded value, such as 2, maps to
                // another device.
                when (decoded) {
                    0 -> MB2ExcludingState.FREE
                    1 -> MB2ExcludingState.EXCLUDING_BY_ANDROID
                    else -> MB2ExcludingState.EXCLUDING_BY_OTHER_DEVICE
                }
            }
        }
        return convert(receive(r))
    }

    fun readNumOfFieldInCurrentFile(): MB2FieldCount? {
        val address = sectorOf(MB2Memory.NumOfFieldOfCurrentFile)

        val (r, convert) = commandOf("readNumOfFieldInCurrentFile", address, 1) {
            decodeWordAsFieldCountOrNull(it, address)
        }
        return convert(receive(r))
    }

    fun readFieldOfCurrentFile(fieldIndex: MB2FieldIndex): ByteArray {
        // Fields are 88 units apart, so index 2 starts at offset 176, and the 88-unit read below
        // covers exactly that field.
        val offset = 88 * fieldIndex.toInt()
        val address = sectorOf(MB2Memory.CurrentFile).increment(offset)

        val (r, convert) = commandOf("readFieldOfCurrentFile", address, 88) {
            decodeBytes(it, address)
        }
        return convert(receive(r))
    }

    fun readCommonOperationCode(): Byte {
        val address = sectorOf(MB2Memory.CommonOperation)

        val (r, convert) = commandOf("readCommonOperationCode", address, 1) {
            // A C cell reads back as [00, value]
            decodeBytes(it, address)[1]
        }
        return convert(receive(r))
    }

    /**
     * Polls the operation code until it reads 0 or timeoutMillis has passed, and returns normally
     * in both cases.
     */
    fun waitCommonOperationCompleted(timeoutMillis: Int) {
        val stop = StopWatch.create()
        stop.start()

        return runBlocking {
            delay(100)
            // Each pass also spends the read's own time plus receive's 50 ms pause, so polls are
            // more than 100 ms apart.
            while (stop.duration() < timeoutMillis) {
                if (readCommonOperationCode() == 0.toByte()) {
                    return@runBlocking
                }
                delay(100)
            }
        }
    }
}
