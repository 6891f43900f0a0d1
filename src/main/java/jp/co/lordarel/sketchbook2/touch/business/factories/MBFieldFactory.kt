/*
 * Builds MBField objects from MBData by mapping the data's numeric type code to one concrete field
 * class. Copies, type conversions, default templates, saved property files and files fetched
 * through GSFileIO all go through createField. createField returns null for null data or an
 * unknown type code. The load methods drop those nulls and number the remaining fields:
 * loadFromFile counts from 1, and loadFromMBWithReader uses each entry's position from 0. On the
 * device path, a GSTimeOutException is logged and becomes an empty list, while an
 * MBTimeOutException is logged and rethrown.
 */
package jp.co.lordarel.sketchbook2.touch.business.factories

import android.util.Log

import java.io.IOException
import java.util.Properties

import jp.co.lordarel.sketchbook2.touch.business.entities.MBData
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb
import jp.co.lordarel.sketchbook2.touch.business.utilities.PropertiesReader
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Bypass
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Character
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.CharacterArcInner
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.CharacterArcOuter
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.CharacterVX
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.CharacterVY
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Circle
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DataMatrix
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Ellipse
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Line
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.QrCode
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Rectangle
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.Triangle
import jp.ne.gardatia.gatling.shell.GSTimeOutException
import jp.ne.gardatia.gatling.shell.stdfile.GSFileData
import jp.ne.gardatia.gatling.shell.stdfile.GSFileIO
import jp.ne.gardatia.gatling.shell.stdfile.GSFileIOProvider

/**
 * MBフィールドのインスタンスを生成する
 * ファクトリ
 * 既存のインスタンスからコピーも生成可能
 */
object MBFieldFactory {
    /**
     * Log tag for most messages here; the timeout messages in loadFromMBWithReader use a literal
     * tag instead.
     */
    val TAG: String = MBFieldFactory::class.java.simpleName

    /**
     * The getter calls create() on every access instead of storing a result, so each load asks the
     * provider again.
     */
    @JvmStatic
    private val fileIO: GSFileIO
        get() = GSFileIOProvider.defaultLoader().create()

    // ---------------------------------
    // インスタンス生成（コピー）
    // ---------------------------------

    /**
     * 元になるフィールドのインスタンスからコピーするためのファクトリ
     * @param src コピー元のフィールドのインスタンス
     * @return コピー後のフィールドのインスタンス
     */
    @JvmStatic
    fun createCopyOf(src: MBField): MBField? {
        // The copy is made by turning the source's MBData into bytes and parsing them again
        // through createField, so the new field's class follows the type code in those bytes.
        val bs = src.mbParams.mbData.toByteArray()
        return createField(bs)
    }

    /**
     * 元になるフィールドのインスタンスからを変換するためのファクトリメソッド
     * @param src コピー元のフィールドのインスタンス
     * @return コピー後のフィールドのインスタンス
     */
    @JvmStatic
    fun createAnotherTypeOf(src: MBField, type: Int): MBField? {
        // getMBDataOfAnotherTypeField builds data for the target type, so the returned field's
        // class follows that type; a type code createField does not know yields null.
        val bs = src.mbParams.getMBDataOfAnotherTypeField(type).toByteArray()
        return createField(bs)
    }

    // ---------------------------------
    // インスタンス生成（テンプレート）
    // ---------------------------------

    /** ノーマルテキストのデフォルトテンプレートを生成する  */
    @JvmStatic
    fun createTemplateText(): MBField? {
        // Each template call reads the current defaults from the Glb singleton and builds a new
        // field from them, so later changes to those defaults affect later templates.
        val paramsDefaultFieldTextNormal = Glb.I().paramsDefaultFieldTextNormal
        return createField(paramsDefaultFieldTextNormal)
    }

    /** アーク文字のデフォルトテンプレートを生成する  */
    @JvmStatic
    fun createTemplateTextArc(): MBField? {
        val paramsDefaultFieldTextArc = Glb.I().paramsDefaultFieldTextArc
        return createField(paramsDefaultFieldTextArc)
    }

    /** 縦書きのデフォルトテンプレートを生成する  */
    @JvmStatic
    fun createTemplateTextVertical(): MBField? {
        val paramsDefaultFieldTextVertical = Glb.I().paramsDefaultFieldTextVertical
        return createField(paramsDefaultFieldTextVertical)
    }

    /** バーコード文字のデフォルトテンプレートを生成する  */
    @JvmStatic
    fun createTemplateBarcode(): MBField? {
        val paramsDefaultFieldBarcode = Glb.I().paramsDefaultFieldBarcode
        return createField(paramsDefaultFieldBarcode)
    }

    /** 二次元コードのデフォルトテンプレートを生成する  */
    @JvmStatic
    fun createTemplateQrCode(): MBField? {
        val paramsDefaultFieldQrCode = Glb.I().paramsDefaultFieldQrCode
        return createField(paramsDefaultFieldQrCode)
    }

    @JvmStatic
    private fun newList(): ArrayList<MBField> {
        return ArrayList<MBField>()
    }

    // ---------------------------------
    // インスタンス生成（セーブデータ復元）
    // ---------------------------------

    /**
     * セーブデータから読み込むためのファクトリメソッド
     * @param filePath ファイルパス
     */
    @JvmStatic
    fun loadFromFile(filePath: String): ArrayList<MBField> {
        val atMFigure = newList()

        // セーブファイルを開く
        Log.d(TAG, "target file path:" + filePath)
        // A read failure is treated as an empty save file, so the caller gets an empty list and no
        // exception.
        val saveList = try {
            PropertiesReader.loadFromFile(filePath)
        } catch (e: IOException) {
            emptyList()
        }

        // ---------------------------------
        // ファイルから情報を読み取る
        // ---------------------------------
        var figure_no = 1
        for (data in saveList) {
            // フィールドを生成する
            val field = createField(data)
            // Entries with an unknown type are skipped and use up no number, so numbering stays
            // contiguous from 1; for example, entries of types 0, 99 and 10 become fields 1 and 2.
            if (field != null) {
                // フィールドを追加してカウントを足す
                field.setFieldIndex(figure_no)
                atMFigure.add(field)
                figure_no++
                Log.d(TAG, "figure created ... field " + field.fieldNo + " , " + field.javaClass.toString())
            }
        }

        Log.d(TAG, atMFigure.size.toString() + " figures created")

        return atMFigure
    }

    /**
     * The reader lambda picks which file GSFileIO fetches; the rest of the conversion is shared by
     * the current-file and numbered-file loads.
     */
    private fun loadFromMBWithReader(reader: (GSFileIO) -> GSFileData): ArrayList<MBField> {
        try {
            val file = reader(fileIO)
            // Index i is the entry's position in file.fields before nulls are filtered, so it
            // starts at 0 and skipped entries leave gaps; for example, types 0, 99 and 10 get
            // indices 0 and 2.
            return file.fields.asSequence()
                .mapIndexed { i, fieldVal -> createField(fieldVal)?.apply { fieldIndex = i }?.also { it.log() } }
                .filterNotNull()
                .toCollection(ArrayList(file.fields.size))
                    .also { Log.d(TAG, it.size.toString() + " figures created") }
        } catch (e: MBTimeOutException) {
            // An MBTimeOutException is logged and passed on to the caller.
            Log.i("MBFileFactory", "Timeout", e)
            throw e
        } catch (e: GSTimeOutException) {
            // A GSTimeOutException is only logged, and control falls through to return an empty
            // list.
            Log.i("MBFileFactory", "Timeout", e)
        }
        return ArrayList()
    }

    /**
     * マーキング中のファイルから読み込む
     */
    @JvmStatic
    fun loadFromMB_Current(): ArrayList<MBField> {
        // Both kinds of timeout end in an empty list here, so this load never throws a timeout.
        return try {
            loadFromMBWithReader { it.retrieveCurrentFileData() }
        } catch (e: MBTimeOutException) {
            ArrayList()
        }
    }

    /**
     * MBからセーブファイルを開く
     * @param fileIndex 取得するファイルのインデックス
     *
     * @return 開いたフィールドのArrayList
     */
    @JvmStatic
    @Throws(MBTimeOutException::class)
    fun loadFromMB_FileMarking(fileIndex: Int): ArrayList<MBField> {
        // ファイルをReceiveする
        return loadFromMBWithReader { it.retrieveFileAt(fileIndex + 1) }
    }

    // ---------------------------------
    // インスタンス生成
    // ---------------------------------

    /**
     * 編集中のものから読み込む
     * @param mbData 場データ
     */
    @JvmStatic
    fun createField(mbData: MBData?): MBField? {
        var ret: MBField? = null
        // Null input gives null without logging.
        if (mbData == null) return ret

        // 生成
        when (mbData.type) {
            // Codes 0–6 map to text and code fields, and codes 10–15 map to shapes and Bypass; 7–9
            // and any other code take the else branch, which logs the data and returns null.
            0 -> ret = Character(mbData)
            1 -> ret = CharacterArcOuter(mbData)
            2 -> ret = CharacterArcInner(mbData)
            3 -> ret = CharacterVX(mbData)
            4 -> ret = CharacterVY(mbData)
            5 -> ret = QrCode(mbData)
            6 -> ret = DataMatrix(mbData)
            10 -> ret = Rectangle(mbData)
            11 -> ret = Circle(mbData)
            12 -> ret = Line(mbData)
            13 -> ret = Ellipse(mbData)
            14 -> ret = Triangle(mbData)
            15 -> ret = Bypass(mbData)
            else -> {
                Log.e(TAG, "どのタイプにもマッチしないフィールドです")
                mbData.log()
            }
        }

        // Only a successful creation is logged, by its formal name.
        if (ret != null) {
            Log.d(TAG, "生成されたフィールド：" + ret.FIELD_NAME_ID_FORMAL)
        }

        return ret
    }

    /**
     * Wraps saved Properties in MBData and applies the same type mapping.
     */
    @JvmStatic
    fun createField(saveData: Properties): MBField? {
        return createField(MBData(saveData))
    }

    /**
     * Wraps raw bytes in MBData; this is the path used by copies and type conversions.
     */
    @JvmStatic
    fun createField(mbDataBytes: ByteArray): MBField? {
        return createField(MBData(mbDataBytes))
    }
}
