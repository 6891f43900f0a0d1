/*
 * GSFileIO implementation that drives the MB-II device through the older command factories. Every
 * public call runs blocking inside GlobalMBCommunication's communication scope, and an empty
 * result from that scope becomes a not-connected timeout. Reading a file follows a fixed order:
 * restore names and field counts from the SD card once, select the marking file, load each field,
 * set the field count, marking mode and serial settings file, then read each field back and keep
 * its first BINARY_FIELD_BYTE_SIZE bytes. Because BackwardCompat is true, timeouts surface as
 * MBTimeOutException rather than GSTimeOutException.
 */
package jp.ne.gardatia.gatling.oldstyle

import android.util.Log
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.stdfile.GSFileData
import jp.ne.gardatia.gatling.shell.stdfile.GSFileIO
import jp.ne.gardatia.gatling.shell.stdfile.GSFileInfo
import jp.ne.gardatia.gatling.shell.stdfile.GSFileName
import jp.ne.gardatia.gatling.shell.stdfile.GSFileProperty
import jp.ne.gardatia.gatling.vmb2s.BINARY_FIELD_BYTE_SIZE
import jp.ne.gardatia.gatling.vmb2s.MB2FieldCount
import jp.ne.gardatia.gatling.vmb2s.MB2FileNo
import jp.ne.gardatia.gatling.vmb2s.MB2MarkingMode
import jp.ne.gardatia.maybe.Maybe
import jp.ne.gardatia.maybe.Maybe.Just
import jp.ne.gardatia.maybe.Maybe.None
import jp.ne.gardatia.maybe.toMaybe
import kotlinx.coroutines.runBlocking
import kotlin.math.min

object OldStyleFileIO: GSFileIO {
    private var BackwardCompat = true
    internal var TAG = "OldStyleFileIO"

    /**
     * 旧方式におけるコマンドの送信の間隔
     */
    private var commandIntervalMillis = 50L

    /**
     * BackwardCompat is private and is only ever set to true here, so timeouts are rethrown
     * unchanged.
     */
    internal fun convertTimeOutException(ex: MBTimeOutException): Exception =
            if (BackwardCompat) ex else GSTimeOutException(ex)

    /**
     * Wraps a factory call so that an MBTimeOutException leaves through convertTimeOutException;
     * other exceptions pass through unchanged.
     */
    private inline fun <R> catchConvertThrow(block: () -> R): R =
            try {
                block()
            } catch (ex: MBTimeOutException) {
                throw convertTimeOutException(ex)
            }

    /**
     * 未接続だった場合の共通処理
     */
    private fun <R> processNotConnected(ans: Maybe<R>): R =
            when (ans) {
                // A None from the communication scope is reported as a not-connected timeout,
                // whose exception type follows BackwardCompat.
                None -> throw if (BackwardCompat) MBTimeOutException("Not Connected") else GSTimeOutException("Not Connected")
                is Just -> ans.value
            }


    init {
        BackwardCompat = true
        TAG = "OldStyleFileIO"
        commandIntervalMillis = 50L
    }

    private val ReadCommandFactory: MBCmdRFactory = MBCmdRFactory
    /**
     * These initializers run after init, so both command helpers receive BackwardCompat as true,
     * and wc is given rc to use.
     */
    internal val rc = ReadCommands(BackwardCompat)
    internal val wc = WriteCommands(BackwardCompat, rc)

    override fun retrieveFileInfo() = processNotConnected(runBlocking {
        GlobalMBCommunication.I().communicationScope {
            try {
                restoreFileNameAndPropertyFromStorage()
                // If either list is null, the block yields null. Names and properties are paired
                // by position, and the shorter list bounds the result, so 5 names and 3 counts
                // give 3 GSFileInfo entries.
                readRemoteFileNames()?.let { names ->
                    readRemoteFileProperties()?.let { properties ->

                        val namesIter = names.iterator()
                        val propsIter = properties.iterator()
                        val size = min(names.size, properties.size)

                        val ans = ArrayList<GSFileInfo>(size)
                        while (namesIter.hasNext() && propsIter.hasNext()) {
                            val fileName = namesIter.next()
                            val prop = propsIter.next()
                            ans.add(GSFileInfo(fileName, prop))
                        }
                        ans
                    }
                }
            } catch (ex: MBTimeOutException) {
                throw convertTimeOutException(ex)
            }
        }
    })

    override fun retrieveCurrentFileData() = processNotConnected(runBlocking {
        GlobalMBCommunication.I().communicationScope {
            // null selects the permanent file instead of a numbered one.
            retrieveFileAsBinaryAt(null)
        }
    })

    override fun retrieveFileAt(fileNo: Int) = processNotConnected(runBlocking {
        GlobalMBCommunication.I().communicationScope {
            retrieveFileAsBinaryAt(MB2FileNo(fileNo))
        }
    })


    /**
     * コマンド送信後のインターバル
     */
    internal fun sleepDuration(delay: Int = commandIntervalMillis.toInt()) = SysUtl.sleep(delay.toLong())

    /**
     * Both accessors issue factory commands to the device, so reading or writing this flag can
     * time out.
     */
    var wasRestoredFileAndInfoFromStorage: Boolean
        get() = catchConvertThrow { ReadCommandFactory.checkMBFileHaveLoaded_fromSDCard() }
        set(v) = catchConvertThrow { MBCmdWFactory.setLoadedFromSDCardFlag(v) }

    internal fun restoreFileNameAndPropertyFromStorage() {
        // The flag is set after the two loads, so later calls skip them only once both have run.
        if (!wasRestoredFileAndInfoFromStorage) {
            // SDに保存されていた、MBファイルのファイル名とファイルごとのフィールド数をロードする。

            catchConvertThrow { MBCmdWFactory.loadFileNameOfMBFile_fromSDCard() }
            // Each step is followed by the standard command interval pause.
            sleepDuration()

            catchConvertThrow { MBCmdWFactory.loadNumofFieldOfMBFile_fromSDCard() }
            sleepDuration()

            wasRestoredFileAndInfoFromStorage = true
            sleepDuration()
        }
    }

    /**
     * 現在の通信切断後もSDカードを利用でき、なおかつ旧方式に対応するファイル名を取得する。
     */
    internal fun readRemoteFileNames(): List<GSFileName>?  = catchConvertThrow {
        ReadCommandFactory.readRemoteFileNames(commandIntervalMillis.toInt())?.map { GSFileName(it) }
    }


    /**
     * 現在の通信切断後もSDカードを利用でき、なおかつ旧方式に対応する、
     * ファイルごとのプロパティ(フィールド数)を取得する。
     */
    internal fun readRemoteFileProperties(): List<GSFileProperty>? = catchConvertThrow {
        ReadCommandFactory.readFileFieldCounts()?.map { GSFileProperty(it.toInt()) }
    }

    /**
     * 現在の通信切断後もSDカードを利用でき、なおかつ旧方式に対応する、
     * あるMBファイルのフィールド数を取得する。
     */
    internal fun readRemoteFileFieldCountAt(fileNo: Maybe<MB2FileNo>): MB2FieldCount? = catchConvertThrow {
        // A count that MB2FieldCount.createOrNull rejects becomes null, which
        // retrieveFileAsBinaryAt treats as MB2FieldCount.EMPTY.
        ReadCommandFactory.readFileFieldCountAt(fileNo)?.let{MB2FieldCount.createOrNull(it.toInt())}
    }

    /**
     * ファイルを複数のフィールドから読み出し、フィールドごとのバイナリデータを取得する。
     */
    internal fun retrieveFileAsBinaryAt(fileNo: MB2FileNo?): GSFileData {
        // FileNo が None なら永久不変ファイルを選択(フィールドの読み込み問わず)
        val fileNoMaybe: Maybe<MB2FileNo> = fileNo.toMaybe()

        // The one-time SD card restore runs before the file is selected and its field count is
        // read.
        restoreFileNameAndPropertyFromStorage()

        when (fileNoMaybe) {
            None -> wc.setRemoteMarkingFileNoForPermanent()
            is Just -> {
                val no: MB2FileNo = fileNoMaybe.value
                wc.setRemoteMarkingFileNo(no)
            }
        }

        // フィールドの数を読み取る
        val fieldCount: MB2FieldCount = readRemoteFileFieldCountAt(fileNoMaybe) ?: MB2FieldCount.EMPTY
        // フィールドを次々読み取る。
        for(i in fieldCount.getIndices()){
            Log.i(TAG, "ファイル[$fileNoMaybe], フィールド[$i] の読み込み")
            // 個別フィールドの読み取り
            wc.setFieldIndexOfRemoteSdCardFile(i)
            // Each field index is set before its load command is issued, with a 200 ms pause after
            // each field; an empty count skips the loop.
            wc.loadFieldFromSdCard()
            sleepDuration(200)
        }

        // 現在コールしているファイルとその総フィールド数を設定
        wc.setNumOfFieldOfCurrentMarkingFile(fieldCount)
        sleepDuration(200)

        // マーキングモードを PC に設定
        wc.setMarkingMode(MB2MarkingMode.PC)
        sleepDuration(200)

        // シリアル設定ファイルをロードする

        // シリアル設定ファイルNo.を設定
        val serialNo = when(fileNoMaybe){
            None -> 256 // 永久不変ファイルなら、256
            is Just -> fileNoMaybe.value.fileNo
        }

        catchConvertThrow { MBCmdWFactory.setSerialSettingsFileNo(serialNo) }
        sleepDuration(200)

        // シリアル設定用の値をロードするコマンドを送信
        catchConvertThrow { MBCmdWFactory.loadSerialSettingsOfFileFromSdCard() }
        sleepDuration(200)

        // しばらく待って、読み込まれたフィールド情報を取得
        val fieldBytes = mutableListOf<ByteArray>()

        // With an empty field count, nothing is read back and the result holds no fields.
        if(fieldCount.isEmpty()) {
            Log.i(TAG, "フィールド数が0のため、ファイルの読み込みを終了します。")
        } else {
            Log.i(TAG, "フィールド数 ... $fieldCount")
            for(i in fieldCount.getIndices()) {
                fieldBytes.add(
                        rc.readFieldOfCurrentFile(i)
                )
            }
        }
        // Fields shorter than BINARY_FIELD_BYTE_SIZE are logged and dropped, so later fields shift
        // down and the result can hold fewer entries than fieldCount. Longer fields are truncated
        // to exactly that size.
        val ans = GSFileData(fieldBytes.mapIndexed { i, bytes ->
            if(bytes.size >= BINARY_FIELD_BYTE_SIZE) {
                bytes.copyOfRange(0, BINARY_FIELD_BYTE_SIZE)
            } else {
                Log.w("OldStyleFileIO", "フィールド[$i] のデータサイズが足りません (Expected: $BINARY_FIELD_BYTE_SIZE, Result: ${bytes.size})")
                null
            }
        }.filterNotNull())

        return ans
    }
}
