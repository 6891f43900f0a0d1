/*
 * Reads values from a controller's memory sectors, which are addressed by the letters C, D, F and
 * R, by building an MBCmdR with a sector, start address and length, reading it, and converting the
 * reply to a char, Int, float, byte array or entity. Read failures (MBUnreadException) are caught
 * and turned into per-value fallbacks such as 0, false, null, 0xFFFF or a default entity, so
 * callers seldom see exceptions. The larger operations combine smaller reads. File field counts
 * and file names are merged into index-keyed maps, calendar shifts are padded to five, and loading
 * a file from the SD card is a fixed order of MBCmdWFactory writes. Consecutive requests are
 * spaced with SysUtl.sleep. The waitToFinish helpers poll a status cell until it leaves a busy
 * range or the poll count runs out.
 */
package jp.co.lordarel.sketchbook2.touch.business.factories

import android.util.Log
import android.util.SparseArray
import java.util.Arrays
import jp.co.lordarel.sketchbook2.touch.business.entities.ParcelableString
import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendarShift
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdR
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBUnreadException
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialCountersGeneral
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSettings
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl
import jp.co.lordarel.sketchbook2.touch.business.utilities.StrUtl
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl
import jp.ne.gardatia.gatling.oldstyle.CommandExecutor
import jp.ne.gardatia.gatling.shell.commands.GSSectorID
import jp.ne.gardatia.gatling.vmb2s.MB2FileNo
import jp.ne.gardatia.maybe.Maybe

object MBCmdRFactory {
    /**
     * Log tag shared by every log call below; it is the object's simple class name.
     */
    @JvmStatic
    val TAG: String = MBCmdRFactory::class.java.simpleName

    /**
     * アラーム取得
     * 値域: 0x00: OFF (アラーム非点灯，アラーム未設定), 0xFF: ON (アラーム点灯)
     */
    @JvmStatic
    val mbAlarm: Char
        get() {
            // One unit at D 11; a failed read reports 0, which is the same value as the OFF state.
            val r = MBCmdR("アラーム取得", 'D'.code.toByte(), 11, 1)
            return try {
                r.read().convertToChar()
            } catch (e: MBUnreadException) {
                0.toChar()
            }

        }

    /**
     * 排他接続状態取得
     *
     * @return 排他接続状態
     * @value 0x00: 切断中
     * @value 0xFF: 接続中
     */
    @JvmStatic
    val exclusion: Char
        get() {
            // D 0x212 holds the exclusive-connection state; a failed read yields 0, the same value
            // as "disconnected".
            val r = MBCmdR("排他接続状態", 'D'.code.toByte(), 0x212, 1)
            return try {
                r.read().convertToChar()
            } catch (e: MBUnreadException) {
                0.toChar()
            }

        }

    @JvmStatic
    val machineModelNo: Int
        get() {
            // Read through GlobalMBCommunication with an argument of 5000 rather than through
            // r.read(); the -1 seed survives only when the read throws, which lets machineModel
            // tell failure apart from model 0.
            val r = MBCmdR("機種番号取得", 'R'.code.toByte(), 29, 1)
            var result = -1
            try {
                result = GlobalMBCommunication.I().read(r, 5000).convertToChar().toInt()
            } catch (e: MBUnreadException) {
            }

            return result
        }

    @JvmStatic
    val bsdFlag: Boolean
        get() {
            // True only when R 8020 reads exactly 1; any other value or a failed read gives false.
            val r = MBCmdR("BSDフラグ取得", 'R'.code.toByte(), 8020, 1)
            var result = false
            try {
                result = GlobalMBCommunication.I().read(r, 5000).convertToChar().toInt() == 1
            } catch (e: MBUnreadException) {
            }

            return result
        }

    @JvmStatic
    val machineModel: MachineModel?
        get() {
            // Two reads in order: the model number first, then, only if it is non-negative (the
            // read succeeded), a 100 ms pause before the BSD flag read, with both results passed
            // to MachineModel.create.
            val modelNo = machineModelNo
            return if (0 <= modelNo) {
                SysUtl.sleep(100)
                MachineModel.create(modelNo, bsdFlag)
            } else {
                null
            }
        }

    @JvmStatic
    val pulseInfo: ArrayList<Float>
        get() {
            // Reads F 0 to F 3 one float at a time, so the list always ends up holding four
            // entries. A failed slot adds 0f and skips the 100 ms pause; for example, if F 2 fails
            // the result is [f0, f1, 0, f3].
            val pulseInfo = ArrayList<Float>()
            for (i in 0..3) {
                try {
                    val r = MBCmdR("パルス情報取得", 'F'.code.toByte(), i, 1)
                    pulseInfo.add(r.read().convertToFloat())
                    SysUtl.sleep(100)
                } catch (e: MBUnreadException) {
                    pulseInfo.add(0f)
                }

            }
            return pulseInfo
        }

    @JvmStatic
    val markingFileNo: Char
        get() {
            // Same D 0x5e cell that isMBMode reads; here the raw char is returned, or 0 on
            // failure.
            val r = MBCmdR("ファイル番号取得　PCファイル番号取得", 'D'.code.toByte(), 0x5e, 1)
            return try {
                r.read().convertToChar()
            } catch (e: MBUnreadException) {
                0.toChar()
            }

        }

    @JvmStatic
    val isMBMode: Boolean
        get() {
            var result = false
            try {
                // Re-reads D 0x5e. The result is false when the value is 0 or 999 or when the read
                // throws, and true for every other value.
                val r = MBCmdR("ファイル番号取得　PCファイル番号取得", 'D'.code.toByte(), 0x5e, 1)
                val read = r.read().convertToChar()
                if (read.code == 999 || read.code == 0) {
                    result = false
                } else {
                    result = true
                }
            } catch (e: MBUnreadException) {
            }

            return result
        }

    @JvmStatic
    val isMarking: Boolean
        get() {
            var result = false
            try {
                // D 0x5b read as a count; any non-zero value means marking is under way.
                val r = MBCmdR("打刻中か調査", 'D'.code.toByte(), 0x5b, 1)
                result = r.read().convertToChar().toInt() != 0
            } catch (e: MBUnreadException) {
                result = false
            }

            return result
        }

    // 打刻を一時停止中かを調査
    @JvmStatic
    val isPausing: Boolean
        get() {
            var result = false
            try {
                // C 0x24 is the same cell that waitToFinish_pauseMarking and
                // waitToFinish_resumeMarking poll; only a value of exactly 1 counts as paused.
                val r = MBCmdR("打刻一時停止中か調査", 'C'.code.toByte(), 0x24, 1)
                result = r.read().convertToChar().toInt() == 1
            } catch (e: MBUnreadException) {
                result = false
            }

            return result
        }

    // 打刻の終了ステータスを取得
    @JvmStatic
    val markingResult: Char
        get() {
            val r = MBCmdR("打刻結果を取得", 'D'.code.toByte(), 0x13, 1)
            return try {
                r.read().convertToChar()
            } catch (e: MBUnreadException) {
                // The failure fallback is 0xFFFF, unlike the 0 used by the other char getters.
                0xffff.toChar()
            }

        }

    @JvmStatic
    val mbModeFileMarkingFileNo: Int
        get() {
            // D 0x62, one unit, returned as an Int; a failed read gives 0.
            val r = MBCmdR("MBモードファイルマーキングの対象ファイルNoを読み込む", 'D'.code.toByte(), 0x62, 1)
            return try {
                r.read().convertToChar().toInt()
            } catch (e: MBUnreadException) {
                0
            }

        }

    @JvmStatic
    val numofFieldOfCurrent: Int
        get() {
            // R 9999 is decoded from the raw byte array through CastUtl.bytesToChar rather than
            // convertToChar.
            val r = MBCmdR("最新ファイルのフィールド数取得", 'R'.code.toByte(), 9999, 1)
            return try {
                CastUtl.bytesToChar(r.read().convertToArray()).toInt()
            } catch (e: MBUnreadException) {
                0
            }

        }

    //コントローラ上に保存された全ファイルのフィールド数の一覧を読込
    @JvmStatic
    fun readFileFieldCounts(): ShortArray? {
        try {
            // 256 units starting at R 1000, one per file index, read through CommandExecutor with
            // an argument of 50 and returned as 16-bit values; the result is null on failure.
            val r = MBCmdR("コントローラ上に保存された全ファイルのフィールド数を取得", 'R'.code.toByte(), 1000, 256)
            return CommandExecutor.read(r, 50).convertToInt16()
        } catch (e: MBUnreadException) {
            return null
        }

    }

    //コントローラ上に保存されたファイルのフィールド数を取得
    //ファイル番号なしの場合は 255 を参照する
    fun readFileFieldCountAt(fileNo: Maybe<MB2FileNo>): Int? {
        // Stays null unless a reply with at least one value arrives, so null covers both a failed
        // read and an empty reply.
        var result: Int? = null
        val tag = "コントローラ上に保存されたファイル[" + fileNo + "]のフィールド数を取得"
        // Maybe.None selects index 0xFF (255); Maybe.Just uses the file's own index.
        val i = when (fileNo) {
            is Maybe.None -> 0xFF
            is Maybe.Just -> fileNo.value.getFileIndex()
        }
        try {
            // The read location is built from R 1000 and the index through increment, so the
            // sector ID and address come from the resulting loc rather than being written here.
            val loc = GSSectorID.R(1000).increment(i)
            val r = MBCmdR(tag,
                           loc.sectorID.id,
                           loc.address,
                           1)
            CommandExecutor
                    .read(r, 50)
                    .convertToInt16()
                    .toList()
                    .let {
                        // A reply of exactly one value is taken as is. An empty reply is logged as
                        // an error and leaves null. A longer reply is logged as a warning and its
                        // first value is kept.
                        when (it.size) {
                            1 -> {
                                result = it[0].toInt()
                            }
                            0 -> {
                                Log.e(TAG, "in readFileFieldCountAt: " +
                                           "R領域からデータ1個 を要求しましたが，" +
                                           "実際は ${it.size}個 来ました.")
                            }
                            else -> {
                                Log.w(TAG, "in readFileFieldCountAt: " +
                                           "R領域からデータ1個を要求しましたが，" +
                                           "実際は ${it.size}個 来ました.")
                                result = it[0].toInt()
                            }
                        }
                    }
        } catch (e: MBUnreadException) {
        }

        return result
    }

    //コントローラ上に保存された全ファイルのフィールド数の一覧を読込
    @Deprecated("readFileFieldCounts に名前変更")
    @JvmStatic
    val numofFieldOfMBFileAll: CharArray?
        get() {
            try {
                // Older form of readFileFieldCounts: it reads 255 units instead of 256 and returns
                // chars instead of Int16 values. fileMapsOfMBFile still uses it.
                val r = MBCmdR("コントローラ上に保存された全ファイルのフィールド数を取得", 'R'.code.toByte(), 1000, 255)
                return r.read().convertToChars()
            } catch (e: MBUnreadException) {
                return null
            }

        }

    /**
     * Sector: C
     * Address: 0x3778: 14200
     * BufSize:    4080   255 *   16
     * ファイル名
     *
     * @param sleepIntervalMillis リクエスト送信毎に待機する時間
     * @return 読み込まれたファイル名のリスト. 読み込めなかった場合は null.
     */
    @JvmStatic
    fun readRemoteFileNames(sleepIntervalMillis: Int): List<ByteArray>? {
        Log.d(TAG, "Start: readRemoteFileNames")
        val listOpt: MutableList<ByteArray>
        try {
            //リモートコントローラ上に保存されたファイル名をすべて読み込む.
            val r = MBCmdR("コントローラ上に保存されたファイル名をすべて読み込む.", 'C'.code.toByte(), 0x3778, 4080)

            // The reply is 4080 units, which makes 255 names of 16 units each, one name per file
            // index in order.
            val resultBuf = CommandExecutor.read(r, sleepIntervalMillis).convertToInt16()
            // Any trailing units that do not fill a full 16-unit slot are ignored by this integer
            // division.
            val bufSize = resultBuf.size / 16
            listOpt = ArrayList<ByteArray>(bufSize)
            for (i in 0..bufSize - 1) {
                val offset = i * 16
                // Each name ends at its first zero unit, or after 16 units if there is none. For
                // example, if offset+5 is the first zero then len becomes 5, and at j = 6 the
                // check len <= j stops the scan.
                var len = 16
                for (j in 0..16 - 1) {
                    if (len <= j) break
                    if (resultBuf[offset + j].toInt() == 0) {
                        len = j
                    }
                }
                val ba = ByteArray(len)
                for (j in 0..len - 1) {
                    // Each 16-bit unit is narrowed to its low byte.
                    ba[j] = resultBuf[offset + j].toByte()
                }
                listOpt.add(ba)
            }
        } catch (e: MBUnreadException) {
            // A failed read discards every name, so the result is all names or null.
            Log.d(TAG, "ファイル名を正しく読み込めない：0～16")
            return null
        }

        return listOpt
    }

    @JvmStatic
    val fileMapsOfMBFile: SparseArray<String>
        get() {
            Log.d(TAG, "Start: fileMapsOfMBFile")
            val numofFileFiledsMap = SparseArray<String>()
            // If the field-count read fails, no names are requested and the map comes back empty.
            val glbNumOfField = numofFieldOfMBFileAll
            if (glbNumOfField != null) {
                val numofFields =
                    glbNumOfField.map { it -> it.code.toShort() }.toList()
                val BIN_NUMS = StringBuilder()
                numofFields.forEach { e -> BIN_NUMS.append("$e, ") }
                Log.d(TAG, "BIN_NUMS = [" + BIN_NUMS.toString().dropLast(2) + "]")

                // 37 passes of 7 slots cover indexes 0..258. The last pass starts at 252 with end
                // capped at 254, so only 3 files are requested, and slots 255..258 are cut off by
                // the break below.
                for (i in 0..36) {
                    // Each pass reads the names of up to seven consecutive files in one request,
                    // e.g. pass 2 covers files 14..20.
                    val start = i * 7
                    val end = minOf(start + 7 - 1, 254)
                    val glbNames = getFileNameOfMBFile(start, end)
                    for (j in 0..6) {
                        val index = start + j
                        if (index >= 255) {
                            break
                        }
                        Log.d(TAG, "ファイル名称読み出し：$index")
                        // A file index beyond the end of the count list is treated as having 0
                        // fields, which excludes it from the map.
                        val snum: Short = if (numofFields.size > index) numofFields[index] else 0
                        // Slot j's name is taken from byte j*32 of the batch reply, and at most 32
                        // bytes are used for each name.
                        val bstart = j * 32
                        // If the batch read failed, glbNames is null and the batch is skipped.
                        if (glbNames == null) break
                        val blen = Math.min(glbNames.size, 32)
                        val strTmp = CastUtl.bytesToString(
                            Arrays.copyOfRange(glbNames, bstart, bstart + blen),
                            blen
                        )
                        Log.d(
                            TAG, String.format(
                                "FileName(len: %d)=%s ", snum, strTmp
                            )
                        )
                        // A file is added only when its field count is between 1 and 51 and its
                        // name converts to a non-null string; the map's key is the file index.
                        if (0 < snum && snum <= 51 && strTmp != null) {
                            numofFileFiledsMap.put(index, StrUtl.formatMBFileName(strTmp))
                        }
                    }
                    // 20 ms pause between batch requests.
                    SysUtl.sleep(20)
                }
            }
            return numofFileFiledsMap
        }

    @JvmStatic
    val fileNamesOfMBFile: SparseArray<ParcelableString>
        get() {
            // Runs the whole fileMapsOfMBFile read again and wraps each name in ParcelableString,
            // keeping the same keys in the same order.
            val old = fileMapsOfMBFile
            val newMap = SparseArray<ParcelableString>()
            for (i in 0 until old.size()) {
                newMap.append(old.keyAt(i), ParcelableString(old.valueAt(i)))
            }
            return newMap
        }

    @JvmStatic
    fun retrieveCurrentFile(): ArrayList<ByteArray> {
        val result = ArrayList<ByteArray>()

        Log.d(TAG, ">>>>> 現在のファイルを読み込む")

        Log.d(TAG, "フィールド数：" + 51)
        // Reads fields 0..50 in turn with 100 ms between them. A field whose read fails is left
        // out, so the list can be shorter than 51 and positions in it do not always match field
        // indexes.
        for (i in 0..51 - 1) {
            val fld = getFieldValueCurrent(i)
            SysUtl.sleep(100)
            if (fld != null) {
                result.add(fld)
            }
        }

        Log.d(TAG, "取得したフィールド数：" + result.size)

        Log.d(TAG, "<<<<< 現在のファイルを読み込む")
        return result
    }

    @JvmStatic
    val calendarSettingsY: SparseArray<String>
        get() {
            // C 0x730, 10 units, with map keys 0..9.
            val r = MBCmdR("カレンダー設定[Y]取得", 'C'.code.toByte(), 0x730, 10)
            return getCalendarSettingsYMD(r, 0)
        }

    @JvmStatic
    val calendarSettingsM: SparseArray<String>
        get() {
            // Starts at C 0x73a, which is 0x730 + 10 and follows directly after the Y block; 12
            // units with keys 1..12.
            val r = MBCmdR("カレンダー設定[M]取得", 'C'.code.toByte(), 0x73a, 12)
            return getCalendarSettingsYMD(r, 1)
        }

    @JvmStatic
    val calendarSettingsD: SparseArray<String>
        get() {
            // Starts at C 0x746, which is 0x73a + 12; 31 units with keys 1..31.
            val r = MBCmdR("カレンダー設定[D]取得", 'C'.code.toByte(), 0x746, 31)
            return getCalendarSettingsYMD(r, 1)
        }

    @JvmStatic
    val numofCalendarShifts: Char
        get() {
            val r = MBCmdR("シフト設定数取得", 'R'.code.toByte(), 70, 1)
            return try {
                // The first two bytes of R 70 are decoded through CastUtl.convBytes and returned
                // as a char; a failed read gives 0.
                CastUtl.convBytes(r.read().convertToArray(), 2, 0).char
            } catch (e: MBUnreadException) {
                0.toChar()
            }

        }

    @JvmStatic
    val calendarShifts: ArrayList<MBCalendarShift>
        get() {
            val result = ArrayList<MBCalendarShift>()

            // Example: a count of 3 gives three reads plus two default shifts, for five in total.
            // A count of 5 or more adds no padding, because diff is then 0 or negative and its
            // range is empty.
            val numof = numofCalendarShifts.toInt()
            for (i in 0..numof - 1) {
                // getCalendarShift returns null when its read fails, and in that case a default
                // shift is added.
                result.add(getCalendarShift(i) ?: MBCalendarShift())
            }
            //不足分を作成
            val diff = 5 - numof
            for (i in 0..diff - 1) {
                result.add(MBCalendarShift())
            }
            return result
        }

    @JvmStatic
    val serialSettings: MBSerialSettings
        get() {
            val r = MBCmdR("シリアル設定を取得", 'R'.code.toByte(), 4000, 32)
            return try {
                MBSerialSettings(r.read().convertToArray())
            } catch (e: MBUnreadException) {
                MBSerialSettings()
            }

        }

    @JvmStatic
    val serialCountersGeneral: MBSerialCountersGeneral?
        get() {
            val r = MBCmdR("シリアルカウンタ値(PCファイル)を取得", 'R'.code.toByte(), 4100, 32)
            return try {
                MBSerialCountersGeneral(r.read().convertToArray())
            } catch (e: MBUnreadException) {
                null
            }

        }

    // 結果が 1..256 の間は 1 秒ごとに読み直し，timeOut / 1000 回で打ち切る
    @JvmStatic
    private fun waitToFinish(cmd: MBCmdR, timeOut: Int, delay: Long): Byte {
        // Integer division sets the poll limit. A timeOut of 5000 gives 5 polls; any value below
        // 1000 gives 0 polls, and the initial result of 1 is then returned.
        val timeOutCount = timeOut / 1000
        var count = 0
        SysUtl.sleep(delay)
        var result = 1
        // The initial result of 1 falls inside the busy range, so at least one read happens
        // whenever the limit is 1 or more. The loop ends when the status is outside 1..256 or the
        // poll limit is reached.
        while (result in 1..256 && count++ < timeOutCount) {
            Log.d(TAG, "...「" + cmd.cmdTAG + "」の処理を待っています（" + count + "回目")
            try {
                // The reply is narrowed to a byte before being widened back to an Int, so values
                // above 127 come back negative and end the wait. Sectors other than C, D and R
                // yield -1.
                when (cmd.sectorId.toChar()) {
                    'C' -> result = cmd.read().convertToChar().toByte().toInt()
                    'D', 'R' -> result = cmd.read().convertToChar().code.toByte().toInt()
                    else    -> result = -1
                }
            } catch (e: MBUnreadException) {
                // An unreadable reply ends the wait at once with -1. A timeout is swallowed, so
                // the previous result is kept and polling carries on.
                return -1
            } catch (e: MBTimeOutException) {
            }

            // One second between polls, which is why timeOut is divided by 1000.
            SysUtl.sleep(1000)
        }
        return result.toByte()
    }

    @JvmStatic
    @JvmOverloads fun waitToFinish_C6000(timeOut: Int = 5000, delay: Int = 300): Byte {
        // Sleeps for delay milliseconds and returns 0 without reading anything.
        SysUtl.sleep(delay.toLong())
        return 0
    }

    @JvmStatic
    @JvmOverloads fun waitToFinish_D120(timeOut: Int = 5000, delay: Int = 200): Byte {
        // 0x78 is address 120 in sector D; the reply is polled through waitToFinish.
        return waitToFinish(MBCmdR("ファイルシリアル書き込みの処理終了を監視",
                                   'D'.code.toByte(), 0x78, 1),
                            timeOut,
                            delay.toLong())
    }

    /**
     * @return 原点復帰済みかを調査するコマンド (1バイト)
     * 0x00: 原点復帰中
     * 0x01: 原点復帰不要，または原点復帰済み
     */
    @JvmStatic
    fun IS_PIN_AT_ORIGIN(): MBCmdR =
            MBCmdR("原点復帰済みか調査",
                    'D'.code.toByte(), 0x82, 1)

    /**
     * @return 原点復帰時のヘッド移動スピード取得コマンド (1バイト)
     * 0x00: ヘッド移動スピードの設定1500mm/s
     * 0x01: ヘッド移動スピードの設定3000mm/s
     */
    @JvmStatic
    fun SPEED_OF_MOVING_TO_ORIGIN(): MBCmdR =
            MBCmdR("原点復帰時のヘッド移動スピード取得",
                    'D'.code.toByte(), 0x84, 1)

    /**
     * Builds a one-unit R 0xa0 read command without running it; like the two factories above, each
     * call returns a new MBCmdR for the caller to read.
     */
    @JvmStatic
    fun STD_PULSE_CLOCK(): MBCmdR = MBCmdR("標準パルスクロック取得", 'R'.code.toByte(), 0xa0, 1)

    @JvmStatic
    fun waitToFinish_pauseMarking(timeOut: Int, delay: Int): Byte {
        // Polls C 0x24, the same cell that isPausing reads, until it leaves the busy range.
        return waitToFinish(MBCmdR("打刻一時停止命令の処理終了を監視",
                                   'C'.code.toByte(), 0x24, 0),
                            timeOut,
                            delay.toLong())
    }


    @JvmStatic
    fun waitToFinish_resumeMarking(timeOut: Int, delay: Int): Byte {
        // The same C 0x24 poll as the pause wait; only the command tag used in the log differs.
        return waitToFinish(MBCmdR("打刻再開命令の処理終了を監視",
                                   'C'.code.toByte(), 0x24, 0),
                            timeOut,
                            delay.toLong())
    }

    @JvmStatic
    fun checkMBFileHaveLoaded_fromSDCard(): Boolean {
        var result = false
        try {
            //SDCardからコントローラにファイルが読み出されているか調査.
            //返信の値が0x01の場合がtrueとなる.
            val r = MBCmdR("SDCardからコントローラにファイルが読み出されているか調査", 'D'.code.toByte(), 0x61, 1)
            // True only for a reply of exactly 0x01; a failed read gives false.
            result = r.read().convertToChar() == 0x01.toChar()
        } catch (e: MBUnreadException) {
        }

        return result
    }

    @Deprecated("core.communication.GSFileIO の実装で代用")
    @JvmStatic
    fun loadMBFileInfos_fromSDCard() {
        //SDカード内のMBファイルのファイル名とフィールド数をコントローラに読み出す
        MBCmdWFactory.loadFileNameOfMBFile_fromSDCard()
        // Names are loaded first and field counts second, with a 50 ms gap between each write.
        SysUtl.sleep(50)
        MBCmdWFactory.loadNumofFieldOfMBFile_fromSDCard()
        SysUtl.sleep(50)
        // Set after both loads, so a load that fails leaves them to be run again.
        MBCmdWFactory.setLoadedFromSDCardFlag(true)
        SysUtl.sleep(50)
    }

    @JvmStatic
    fun loadMBFile_fromSDCard(fileIndex: Int) {

        //ファイルを読み込む
        if (!(0 <= fileIndex && fileIndex < 256)) {
            // Indexes outside 0..255 return without sending any command.
            return
        }

        //読み出し元のファイルを指定する
        MBCmdWFactory.setStartIndexOfLoadingFileFromSDCard(fileIndex)
        SysUtl.sleep(200)

        //フィールド数を取得
        var nF = getNumofFieldOfMBFile(fileIndex)
        SysUtl.sleep(200)

        // A count of 0xFFFF or more is treated as 0 fields, so no fields are loaded and the
        // marking field count is set to 0.
        if (nF >= 0xFFFF) {
            nF = 0
        }
        //フィールド数の上限は51
        if (nF > 51) {
            nF = 51
        }
        // Loads fields 0..nF-1 one by one, pausing 200 ms after each.
        for (i in 0..nF - 1) {
            MBCmdWFactory.loadFieldOfMBFile_fromSDCard(i)
            SysUtl.sleep(200)
        }
        //マーキング時に打刻するフィールド数を設定
        MBCmdWFactory.setNumofFieldOfCurrentMarkingFile(nF.toByte())
        SysUtl.sleep(200)
        //マーキング動作モードを設定
        MBCmdWFactory.setMarkingMode(0)
        //シリアルカウンタ設定のファイル番号を変更
        MBCmdWFactory.setSerialSettingsFileNo(fileIndex + 1)    //MBファイル:0 → 設定ファイル: 1
        SysUtl.sleep(200)
        //シリアル設定をSDカードから読み込む
        MBCmdWFactory.loadSerialSettingsOfFileFromSdCard()
        SysUtl.sleep(200)
    }

    @JvmStatic
    fun getNumofFieldOfMBFile(fileIndex: Int): Int {
        // The address is 1000 plus the index, so file 4 is read from R 1004; a failed read gives
        // 0.
        val r = MBCmdR("FMファイル[" + fileIndex + "]のフィールド数を取得", 'R'.code.toByte(), fileIndex + 1000, 1)
        return try {
            r.read().convertToChar().toInt()
        } catch (e: MBUnreadException) {
            0
        }

    }

    @JvmStatic
    fun getFileNameOfMBFile(fileIndexStart: Int, fileIndexEnd: Int): ByteArray? {
        // The start address is 14200 plus 16 per file, and the length is 16 units per file. For
        // files 14..20 the request is C 14424 with a length of 112.
        val r = MBCmdR("コントローラ上に保存されたファイル[" + fileIndexStart
                + "]からファイル[" + fileIndexEnd + "]のファイル名を取得", 'C'.code.toByte(),
                14200 + fileIndexStart * 16, (fileIndexEnd - fileIndexStart + 1) * 16)
        var result: ByteArray? = null
        try {
            result = r.read().convertToArray()
        } catch (e: MBUnreadException) {
            Log.d(TAG, "ファイル名を正しく読み込めない：$fileIndexStart～$fileIndexEnd")
        }

        // Null when the read fails; the failure is logged with the index range.
        return result
    }

    @JvmStatic
    private fun getFieldValueCurrent(fieldIndex: Int): ByteArray? {
        // Each field takes 88 units starting at R 10000, so field 2 begins at 10176. The command
        // is built before the range check, but it is read only for indexes 0..50.
        val r = MBCmdR("最新ファイルのフィールド[" + fieldIndex + "]取得", 'R'.code.toByte(), fieldIndex * 88 + 10000, 88)
        if (fieldIndex in 0..51 - 1) {
            try {
                return r.read().convertToArray()
            } catch (e: MBUnreadException) {
            }

        }
        return null
    }

    @JvmStatic
    private fun getCalendarSettingsYMD(cmd: MBCmdR, startIndex: Int): SparseArray<String> {
        val sa = SparseArray<String>()
        try {
            val bytes = cmd.read().convertToArray()
            // Each decoded char becomes a one-character string keyed by its position plus
            // startIndex.
            val chars = CastUtl.bytesToChars(bytes)!!
            val size = chars.size
            for (i in 0..size - 1) {
                sa.put(i + startIndex, chars[i].toString() + "")
            }
        } catch (e: MBUnreadException) {
        }

        return sa
    }

    @JvmStatic
    fun getCalendarShift(shiftIndex: Int): MBCalendarShift? {
        // Each shift takes 3 units starting at R 71, so shift 2 starts at R 77.
        val r = MBCmdR("シフト設定[" + shiftIndex + "]取得", 'R'.code.toByte(), 71 + shiftIndex * 3, 3)
        var shift: MBCalendarShift? = null
        try {
            val chars = CastUtl.bytesToChars(r.read().convertToArray())//status,from,toの順で返って来る
            if (chars != null && chars.size >= 3) {
                shift = MBCalendarShift(chars[0],
                        chars[1], chars[2])
            }
            // The 50 ms pause happens after each successful read, whether or not the reply could
            // be parsed.
            SysUtl.sleep(50)
            if (shift != null) {
                return shift
            }
        } catch (e: MBUnreadException) {
            // On a failed read, shift is still null here, so null is returned.
            return shift
        }

        // A reply that reads but is null or holds fewer than 3 chars falls through to a default
        // shift.
        shift = MBCalendarShift()
        return shift
    }
}
