package jp.co.lordarel.sketchbook2.touch.business.factories;

import android.util.Log;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendar;
import jp.co.lordarel.sketchbook2.touch.business.entities.communications.commands.MBCmdW;
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSettings;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StrUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;

public class MBCmdWFactory {

    static final int CMD_VAL_READ_SDCard_BLOCK = 3;
    static final int CMD_VAL_WRITE_SDCard_BLOCK = 20;
    static final int SDCard_C_WORKSPACE_ADRESS = 20000;
    static final int SDCard_C_WORKSPACE_ADRESS_FILENAMEMAP = 14200;
    static final int SDCard_FILEMAP_SIZE = 512;
    static final int SDCard_FILE_SIZE = 8976;
    static final int SDCard_FILE_START_ADDRESS = 4194304;
    static final int SDCard_FILE_TRANS_UNIT_SIZE = 512;
    static final int SDCard_NUMOF_FILE_IN_BLOCK = 24;
    static final int SDCard_ONE_BLOCK_SIZE = 262144;

    public static final String TAG = MBCmdWFactory.class.getSimpleName();

    private MBCmdWFactory() {
    }


    @Deprecated
    public static void setExclusion(int option) throws MBTimeOutException {

        int address = 530;

		String label = String.format("排他制御状態をセット ... %d", option);

		ArrayList<Byte> bytes =
		        CastUtl.toBytes((char) option);

        MBCmdW mbcmdw = new MBCmdW(label, (byte) 68, (int) address, bytes);

        GlobalMBCommunication.I().send(mbcmdw);
    }


    /**
     * D[97] SDカードから読み出したファイルがあることを知らせるフラグをセット。
     */
    public static void setLoadedFromSDCardFlag(boolean flag) throws MBTimeOutException {

        String label = String.format("SDCard読み込み済みフラグをセット ... %s", String.valueOf(flag));
        byte[] bytes = new byte[]{(byte) 0x00, (byte) (flag ? 0x01 : 0x00)};
        MBCmdW mbcmdw = new MBCmdW(label, (byte) 68, 97, bytes);
        GlobalMBCommunication.I().send(mbcmdw);
        Log.d(TAG, label);
    }


    /**
     * 【本体命令】SDカードから読み出すファイルの番号をセット。
     */
    public static void setStartIndexOfLoadingFileFromSDCard(int index) throws MBTimeOutException {

        String label = String.format("SDカードから読み出すファイルの番号をセット ... %d", index);

        ArrayList<Byte> bytes =
                CastUtl.toBytes((char) (index + 1));    //SDカード読み出しは[0]からではなく[1]から

        MBCmdW mbcmdw = new MBCmdW(label, (byte) 68, (int) 94, bytes);

        GlobalMBCommunication.I().send(mbcmdw);
    }


    // -------------------------------------------------------------------

    /**
     * 【本体命令】SDカードから読み出すフィールドの番号をセット
     */
    protected static void setIndexOfLoadingFieldFromSDCard(int index) throws MBTimeOutException {
        //SDカード読み出しは[0]から始まる

        String label = "SDカードから読み出すフィールドの番号をセット";

        ArrayList<Byte> bytes =
                CastUtl.toBytes((char) index);

        MBCmdW mbcmdw = new MBCmdW(label, (byte) 82, (int) 9998, bytes);

        GlobalMBCommunication.I().send(mbcmdw);
    }


    /**
     * C[6000]に読み出し指令を書き込み、SDカードからフィールドを読み出す
     */
    public static void loadFieldOfMBFile_fromSDCard(int fieldIndex) throws MBTimeOutException {

        //読み出すフィールドのindexを本体にセットする
        setIndexOfLoadingFieldFromSDCard(fieldIndex);

        SysUtl.sleep(10);

        //フィールドの読み出し
        MBCmdW mbcmdw = new MBCmdW("SDカードからのフィールド読み出し", (byte) 67,
                (int) 6000, (byte) -105);

        GlobalMBCommunication.I().send(mbcmdw);

        SysUtl.sleep(800);

        //ヘッドから読み出し完了指令が返ってくるまで返らない
        MBCmdRFactory.waitToFinish_C6000();
    }


    /**
     * C[6000]=13(C:0x0D)を書き込み、コントローラでフィールド数MAPを本体SDカードからロード。
     */
    public static void loadNumofFieldOfMBFile_fromSDCard() throws MBTimeOutException {

        Log.d(TAG, "フィールド数Mapを本体SDカードからロード : 開始");
        GlobalMBCommunication.I().send(
                new MBCmdW("フィールド数Mapを本体SDカードからロード",
                        (byte) 67, (int) 6000,
                        (byte) 13)
        );

        Log.d(TAG, "フィールド数Mapを本体SDカードからロード : コマンド書き込み完了");

        SysUtl.sleep(1000);

        //ヘッドから読み出し完了指令が返ってくるまで返らない
        MBCmdRFactory.waitToFinish_C6000();

        Log.d(TAG, "フィールド数Mapを本体SDカードからロード : 終了");
    }

    /*
     * C[6000]=19(C:0x13)を書き込み、コントローラでファイル名MAPを本体SDカードからロード。
     */
    public static void loadFileNameOfMBFile_fromSDCard() throws MBTimeOutException {

        Log.d(TAG, "ファイル名Mapを本体SDカードからロード : 開始");
        GlobalMBCommunication.I().send(
                new MBCmdW("ファイル名Mapを本体SDカードからロード",
                        (byte) 67, (int) 6000,
                        (byte) 19)
        );

        Log.d(TAG, "ファイル名Mapを本体SDカードからロード : コマンド書き込み完了");

        SysUtl.sleep(2000);

        //ヘッドから読み出し完了指令が返ってくるまで返らない
        MBCmdRFactory.waitToFinish_C6000();

        Log.d(TAG, "ファイル名Mapを本体SDカードからロード : 終了");
    }


    // -------------------------------------------------------------------
    //
    //
    // ============================================
    //  MBファイルの書き込み
    // ============================================

    /**
     * MBファイルをセットする。
     */
    private static void setFileToSDCard(int index, MBFile mbFile) throws MBTimeOutException {

        if (mbFile == null) return;
        if (mbFile.isEmpty()) return;

        // フィールド書き込みをループする
        int fieldIndex = 0;

        for (MBField field : mbFile.mbFields) {

            byte[] bytes = field.getMBDataBytes();

            if (bytes != null) {
                setFieldValueToSDCard(fieldIndex, bytes);
                fieldIndex++;
            }
        }
    }


    /**
     * SDカードの所定のアドレスにMBファイルの数値をセット
     *
     * @param index  フィールドのindex
     * @param values フィールド内の数値データ (MBField.getMBDataBytesでbyte取得)
     */
    private static void setFieldValueToSDCard(int index, byte[] values) throws MBTimeOutException {

        String label = "SDカードへフィールド(" + index + ")書き込み";

        if (51 > index) {
            //オフセットアドレス h5020=20512
            MBCmdW mbcmdw = new MBCmdW(label, (byte) 67, 20512 + index * 176, values);

            GlobalMBCommunication.I().send(mbcmdw);
        }
    }


    /**
     * SDカードの所定のアドレスに、MBファイルに含まれるフィールド数をセット
     */
    public static void setNumofFieldToSDCard(int index, int numofField) throws MBTimeOutException {

        String label = "SDカードへファイル(" + index + ")のフィールド数(" + numofField + ")書き込み";

        if (index < 256) {

            // オフセットアドレス h4E20=20000
            int offset = index % SDCard_NUMOF_FILE_IN_BLOCK * 2 + SDCard_C_WORKSPACE_ADRESS;

            byte[] numOfField = new byte[]{0x00, (byte) numofField};

            MBCmdW mbcmdw = new MBCmdW(label, (byte) 67, offset, numOfField);

            GlobalMBCommunication.I().send(mbcmdw);
        }
    }

    // [ファイル名Map]
    //
    // ------------------------------
    // |           |           ... |
    // ------------------------------
    //  0:ファイル1 1:ファイル2 ...
    //
    // [フィールド数Map]
    //
    // +0    +1    +2    +3   ...
    //[1000] [1001] [1002] [1003]  ...


    /**
     * ファイル名マップをセットする。(1個分)
     * <p/>
     * 書き込みアドレスはC[14200]からファイルごとに16バイトずつ。
     *
     * @param index    MBファイルの保存index
     * @param fileName MBファイルのファイル名
     */
    private static void setMapFileName(int index, String fileName) throws MBTimeOutException {

        String label = String.format("ファイル%dのファイル名Mapをセット「%s」", index, fileName);

        // 書き込むデータをセット 16*256 = 4096 bytes書き込み可能
        if (index >= 0 && index < 256) {

            GlobalMBCommunication.I().send(
                    new MBCmdW(label,
                            (byte) 67,
                            SDCard_C_WORKSPACE_ADRESS_FILENAMEMAP + 16 * index,
                            StrUtl.convMBFileName(index, fileName))
            );

            SysUtl.sleep(10);
        }
    }


    /**
     * MBファイルのフィールド数マップに書き込む。
     *
     * @param index         MBファイルの保存index
     * @param numofMBFields MBファイルのフィールド数
     */
    public static void setMapNumofFile(int index, int numofMBFields) throws MBTimeOutException {

        String label = "MBファイル[" + index + "]のフィールド数[" + numofMBFields + "]をセット";

        if (index >= 0 && index < 256) {

            // 書き込むデータをセット
            MBCmdW mbcmdw = new MBCmdW(label,
                    (byte) 82,
                    1000 + index,
                    (byte) numofMBFields);

            GlobalMBCommunication.I().send(mbcmdw);
        }
    }


    /**
     * コントローラでファイル名Mapを本体SDカードに保存＆コントローラでのファイル処理終了待ち
     */
    private static void writeMapsFileName_toSDCard() throws MBTimeOutException {

        GlobalMBCommunication.I().send(new MBCmdW("ファイル名MapをSDカードへ書き込み", (byte) 67,
                (int) 6000,
                (byte) 18));

        //書き込み完了待ち
        MBCmdRFactory.waitToFinish_C6000();
    }

    // ===================================================


    /**
     * MBファイル保存
     *
     * @param index   MBファイルの保存index
     * @param comment ファイル名
     * @param mbFile  MBファイルデータ
     * @return TRUE=保存成功 FALSE=ファイルが無効
     */
    public static boolean writeFileToSDCard(int index, String comment, MBFile mbFile) throws MBTimeOutException {

        //保存するMBファイルが無効な場合
        if (mbFile == null || mbFile.isEmpty()) return false;

        //未ロードならSDカードからMBファイル情報をロード
        if (!MBCmdRFactory.checkMBFileHaveLoaded_fromSDCard()) {
            MBCmdRFactory.loadMBFileInfos_fromSDCard();
        }

        //MBファイル名Mapをセット
        Log.d(TAG, "ファイル名マップをセット");
        setMapFileName(index, comment);
        SysUtl.sleep(30);

        //MBファイルのフィールド数Mapをセット
        Log.d(TAG, "ファイル数マップをセット：" + mbFile.mbFields.size());
        setMapNumofFile(index, mbFile.mbFields.size());
        SysUtl.sleep(30);

        //コントローラでSDカードに書き出し指令渡す
        Log.d(TAG, "ファイル名マップをSDカードへ書き込み");
        writeMapsFileName_toSDCard();
        SysUtl.sleep(30);

        //MBファイルをSDカードから読み込み済みフラグを折る
        Log.d(TAG, "SDカードからのロード済みフラグを折る");
        setMBFileHaveLoadedFlag_fromSDCard((byte) 0);
        SysUtl.sleep(30);

        String label = "SDカードへの書き込みファイル(" + index + ")をC[20000]にセット";
        int block = index / SDCard_NUMOF_FILE_IN_BLOCK;
        int offset = index % SDCard_NUMOF_FILE_IN_BLOCK;

        // SDCard_FILE_START_ADDRESS + (SDCard_ONE_BLOCK_SIZE * block) +512byteが実際に見るアドレス
        int itemp = SDCard_FILE_START_ADDRESS + (SDCard_ONE_BLOCK_SIZE * block);

        // 指定アドレスのデータ(1ブロック分)をC[20000]にコピー

        int[] mu = new int[]{
                itemp,//コピー元
                SDCard_C_WORKSPACE_ADRESS,//コピー先
                0,//転送する配列の先頭bit数
                SDCard_FILEMAP_SIZE};//転送するbit数

        ArrayList<Byte> bLen = new ArrayList<>();
        bLen.addAll(CastUtl.toBytes(mu[0]));
        bLen.addAll(CastUtl.toBytes(mu[1]));
        bLen.addAll(CastUtl.toBytes(mu[2]));
        bLen.addAll(CastUtl.toBytes(mu[3]));

        GlobalMBCommunication.I().send(
                new MBCmdW(label, (byte) 76,
                        100, CastUtl.toByteArray(bLen)));

        SysUtl.sleep(10);

        // SDカードすべてのブロックを読み出し
        loadSDCardBlock();
        SysUtl.sleep(50);

        // C[20000]にフィールド数をセット
        setNumofFieldToSDCard(index, (byte) mbFile.mbFields.size());
        SysUtl.sleep(10);

        //コントローラでSDカードに書き込み
        writeSDCardBlock();
        SysUtl.sleep(10);

        //[2.MBファイル内容を保存]--------------------------------

        //SDカードへのMBフィールド情報の書き込み
        setFileToSDCard(index, mbFile);
        SysUtl.sleep(100);

        //フィールド数だけMBフィールドの数値をSDカードに保存する
        for (int i = 0; i < mbFile.mbFields.size(); i++) {

            // 指定アドレスのデータ(1バンク:512byte)をC[n]にコピー
            itemp = 512 * i;
            if (SDCard_FILE_SIZE - 513 <= itemp) itemp = SDCard_FILE_SIZE - 513;
            int[] mu2 = new int[]{
                    itemp + SDCard_FILE_START_ADDRESS + 512 + (SDCard_FILE_SIZE * offset) + (SDCard_ONE_BLOCK_SIZE * block),   //コピー元
                    itemp + 20512,                                                      //コピー先
                    0,                                                                  //転送する配列の先頭bit数
                    SDCard_FILE_TRANS_UNIT_SIZE};                                       //転送するbit数

            //SDカードからC[20512 + n]にデータコピー
            ArrayList<Byte> bLen2 = new ArrayList<>();
            bLen2.addAll(CastUtl.toBytes(mu2[0]));
            bLen2.addAll(CastUtl.toBytes(mu2[1]));
            bLen2.addAll(CastUtl.toBytes(mu2[2]));
            bLen2.addAll(CastUtl.toBytes(mu2[3]));

            GlobalMBCommunication.I().send(
                    new MBCmdW(label, (byte) 76, 100,
                            CastUtl.toByteArray(bLen2)));
            SysUtl.sleep(10);

            //コントローラでSDカードに書き込み
            writeSDCardBlock();
            SysUtl.sleep(10);

            Log.d(TAG, String.format("フィールド(%d)書き込み完了", i));
        }

        //コントローラでSDカードに書き込み終了

        // [シリアル設定保存指令]
        MBCmdWFactory.setSerialSettingsFileNo(index + 1);
        SysUtl.sleep(10);

        // 本体側でSDCardのSerial設定の数値から設定ファイルを保存する
        MBCmdWFactory.saveSerialSettingsOfFileToSdCard();
        SysUtl.sleep(10);

        return true;
    }


    /**
     * SDカードからのMB情報読み込み済みフラグ(D[97])をセット指令を渡す。
     */
    public static void setMBFileHaveLoadedFlag_fromSDCard(byte value) throws MBTimeOutException {

        GlobalMBCommunication.I().send(
                new MBCmdW("SDCardからのデータ読み込み済みフラグをセット", (byte) 68,
                        (int) 97, new byte[]{0x00, value})
        );
    }


    /**
     * SDカードからSDカードバッファに全ブロック読み出し
     */
    static void loadSDCardBlock() throws MBTimeOutException {

        MBCmdW mbcmdw = new MBCmdW("SDCard読み出し（C[6000]=3) ",
                (byte) 67, (int) 6000,
                (byte) CMD_VAL_READ_SDCard_BLOCK);

        GlobalMBCommunication.I().send(mbcmdw);


        MBCmdRFactory.waitToFinish_C6000(2000, 1000);
    }

    /**
     * SDカードバッファからSDカードに全ブロック書き込み
     */
    static void writeSDCardBlock() throws MBTimeOutException {

        MBCmdW mbcmdw = new MBCmdW("SDCardへの書き込み（C[6000]=20)", (byte) 67, (int) 6000, (byte) CMD_VAL_WRITE_SDCard_BLOCK);

        GlobalMBCommunication.I().send(mbcmdw);

        //コントローラでファイル保存終了待ち
        MBCmdRFactory.waitToFinish_C6000();
    }


    // ===================================================

    /**
     * SDカードへの機種番号書き込みを指令する。
     */
    private static void setMachineModelNo_toSDCard() throws MBTimeOutException {

        MBCmdW mbcmdw = new MBCmdW("SDカードへの機種番号書き込み", (byte) 82, 28, new byte[]{0x00, 0x01});
        GlobalMBCommunication.I().send(mbcmdw);
    }

    // ---------------------------------------------------------------------
    /**
     * シリアル通信設定を書き込む
     */
    public static void setSerialSettings(MBSerialSettings setting) throws MBTimeOutException {

        GlobalMBCommunication.I().send(
                new MBCmdW("シリアル設定を書き込む",
                        (byte) 82, (int) 4000,
                        setting.toBytes())
        );
    }

    // ----------------------------------

    /**
     * シリアルカウンタ値を書き込み、Flashへ保存する
     */
    public static void setSerialCounterGeneral() throws MBTimeOutException {

        //シリアルカウンタ値を書き込む(汎用)
        MBCmdW mbcmdw = new MBCmdW("シリアルカウンタ値を書き込む(汎用)",
                (byte) 82, (int) 4100,
                Glb.I().serialCounters.toBytes());

        GlobalMBCommunication.I().send(mbcmdw);
        SysUtl.sleep(30);

        // レコード番号1〜4についてFlash書き込み指令(D[120]=31)を送る
        int i;
        for (i = 0; i < 4; i++) {

            int num = i + 1;

            //フラッシュ保存対象MBファイルのレコード番号
            GlobalMBCommunication.I().send(new MBCmdW("シリアルカウンタFlash書き込み対象MBファイルのレコード番号(汎用)",
                    (byte) 68,
                    207, CastUtl.toBytes((char) num)));

            SysUtl.sleep(5);

            //シリアルカウンタ値をFlashへ書き込む(汎用)
            GlobalMBCommunication.I().send(new MBCmdW("シリアルカウンタ値をFlashへ書き込む(汎用)", (byte) 68,
                    120, CastUtl.toBytes((char) 31)//文字ではなくINT整数が入っている
            ));

            SysUtl.sleep(5);
        }

        //Flashが書き込み終わるまで待つ(D[120]=0になるまで)
        MBCmdRFactory.waitToFinish_D120();
    }

    // ---------------------------------------------------------------------
    /**
     * シリアルカウンタ領域をクリアする。
     */
    public static void clearSerialCounterMBFile() throws MBTimeOutException {

        SysUtl.sleep(10);

        // 5回分
        for (int n = 0; n < 5; n++) {

            GlobalMBCommunication.I().send(
                    new MBCmdW("シリアルカウンタ領域をクリア", (byte) 82,
                            4200 + 408 * n,
                            new byte[408])
            );

            SysUtl.sleep(10);
        }
    }

    // ---------------------------------------------------------------------
    /**
     * シリアル設定のファイル番号をセットする
     *
     * @param fileNo 保存するインデックス
     */
    public static void setSerialSettingsFileNo(int fileNo) throws MBTimeOutException {

        // R[6299]に保存するファイル番号を設定
        GlobalMBCommunication.I().send(
                new MBCmdW("シリアル設定番号をセット", (byte) 82, (int) 6299,
                        CastUtl.toBytes((char) fileNo))
        );
        SysUtl.sleep(10);
    }

    // ---------------------------------------------------------------------
    /**
     * 指定番号のSerial設定をSDCardからロードする。
     */
    public static void loadSerialSettingsOfFileFromSdCard() throws MBTimeOutException {

        // C[6000]=22でSDカードからシリアル設定を読み出す
        GlobalMBCommunication.I().send(
                new MBCmdW("シリアル設定番号をセット",
                        (byte) 67, (int) 6000,
                        (byte) 22)
        );

        SysUtl.sleep(500);
        MBCmdRFactory.waitToFinish_C6000();
    }

    // ---------------------------------------------------------------------
    /**
     * 本体のSerial設定変数からSD上のSerial設定数値を保存
     */
    public static void saveSerialSettingsOfFileToSdCard() throws MBTimeOutException {

        GlobalMBCommunication.I().send(
                new MBCmdW("シリアルやカレンダー設定をSDカードへ書き込む",
                        (byte) 67, (int) 6000,
                        (byte) 23)
        );

        SysUtl.sleep(500);
        MBCmdRFactory.waitToFinish_C6000();
    }

    // ---------------------------------------------------------------------
    /**
     * カレンダー設定をマシンに書き込むコマンド生成
     */
    public static void setCalendarSettings(MBCalendar calendar) throws MBTimeOutException {

        //カレンダーのシフト設定を書き込む
        GlobalMBCommunication.I().send(
                new MBCmdW("カレンダーのシフト設定を書き込む",
                        (byte) 82, (int) 70,
                        calendar.toShiftBytes()));
        SysUtl.sleep(30);

        //カレンダーの年月日設定を書き込む
        GlobalMBCommunication.I().send(
                new MBCmdW("カレンダーの年月日設定を書き込む",
                        (byte) 67, (int) 1840,
                        calendar.toYMDBytes()));
        SysUtl.sleep(30);

        {
            //テストコード
            Log.d(TAG, "シフトデータ");
            Log.d(TAG, SysUtl.strJoinBin(CastUtl.toByteArray(calendar.toShiftBytes())));
        }
    }

    // ---------------------------------------------------------------------
    /**
     * シリアル情報、カレンダー情報をSDカードに保存するコマンド実装
     */
    public static void setCalendarAndSerialSettings_toSDCard() throws MBTimeOutException {

        GlobalMBCommunication.I().send(
                new MBCmdW("シリアルやカレンダー設定をSDカードへ書き込む",
                        (byte) 67, (int) 6000,
                        (byte) 10)
        );

        SysUtl.sleep(500);
        MBCmdRFactory.waitToFinish_C6000();
    }


    /**
     * 打刻終了する(C[36]=3)
     */
    public static void stopMarking() throws MBTimeOutException {
        clearMarking();
        SysUtl.sleep(100);
        GlobalMBCommunication.I().send(
                new MBCmdW("打刻停止", (byte) 67, (int) 36, (byte) 3));
    }


    /**
     * 打刻一時停止状態をリセットする（C[36]=0）
     */
    public static void resetPausingStatus() throws MBTimeOutException {
        GlobalMBCommunication.I().send(
                new MBCmdW("打刻一時停止状態をリセット", (byte) 67, (int) 36, (byte) 0));
    }


    /**
     * 打刻を一時中断する(C[36]=1)
     */
    public static void pauseMarking() throws MBTimeOutException {
        GlobalMBCommunication.I().send(
                new MBCmdW("打刻一時停止", (byte) 67, (int) 36, (byte) 1));
    }


    /**
     * 打刻を再開する(C[36]=2)
     */
    public static void resumeMarking() throws MBTimeOutException {
        GlobalMBCommunication.I().send(
                new MBCmdW("打刻再開", (byte) 67, (int) 36, (byte) 2));
    }


    /**
     * ヘッド移動開始・D[30]=14
     */
    public static void startPinMoving() throws MBTimeOutException {
        //D[30]=14
        GlobalMBCommunication.I().send(
                new MBCmdW("ヘッド移動開始",
                        (byte) 68, (int) 30, new byte[]{0x00, 0x0e}));
    }

    /**
     * ヘッド移動停止 ・D[30]=80
     */
    public static void stopPinMoving() throws MBTimeOutException {
        //D[30]=80
        GlobalMBCommunication.I().send(
                new MBCmdW("ヘッド移動停止",
                        (byte) 68, (int) 30, new byte[]{0x00, 0x50}));
    }


    /**
     * 標準パルスクロック設定
     */
    public static void setStandardPulseClock() throws MBTimeOutException {

        ArrayList<Byte> byteArray = CastUtl.toBytes((char) 0x71b0);

        GlobalMBCommunication.I().send(
                new MBCmdW("標準パルスクロックセット",
                        (byte) 68, (int) 0xa0, CastUtl.toByteArray(byteArray)));
    }

    /**
     * ヘッド移動のオプションセット
     *
     * @param x      X方向移動パルス数
     * @param y      Y方向移動パルス数
     * @param period クロックの周期
     */
    public static void setPinMovingOption(int x, int y, char period) throws MBTimeOutException {

        // # ヘッド移動設定
        // # DX1:X方向移動パルス数
        // # DY1:Y方向移動パルス数
        // # DC1:クロックの周期
        // # D[1] :オプション設定のCLK1への反映フラグ

        // データの数値をバイト配列に変換
        ArrayList<Byte> bytes = CastUtl.toBytes((char) x); //X方向移動パルス数
        bytes.addAll(CastUtl.toBytes((char) y));           //Y方向移動パルス数
        bytes.addAll(CastUtl.toBytes(period));//クロックの周期
        bytes.addAll(CastUtl.toBytes((char) 0x1)); //D[1]:オプション設定のCLK1への反映フラグ
        bytes.addAll(CastUtl.toBytes((char) 0x0)); //Dummy0

        // 書き込み実行
        GlobalMBCommunication.I().send(
                new MBCmdW(String.format("ヘッド移動オプションをセットx[%d],y[%d]", x, y), (byte) 68, (int) 164,
                        CastUtl.toByteArray(bytes)));
    }

    /**
     * 原点復帰を行う。
     */
    public static void movePinToOrigin() throws MBTimeOutException {
        // D[30] = 0x0014

        MBCmdW mbcmdw = new MBCmdW("原点復帰", (byte) 68,
                30, new byte[]{0x00, 0x14});

        GlobalMBCommunication.I().send(mbcmdw);
    }

    /**
     * ピンを移動範囲の中央に移動する
     */
    public static void distance() throws MBTimeOutException {

        // 中央に移動
        movePinTo(
                Glb.I().machineModelManager.getModel().getParameter().headMovingSpanX / 2.0f,
                Glb.I().machineModelManager.getModel().getParameter().headMovingSpanY / 2.0f
        );
    }

    /**
     * 指定位置にピンを移動する
     *
     * @param x X方向の位置
     * @param y Y方向の位置
     */
    public static void movePinTo(float x, float y) throws MBTimeOutException {

        try {

            // 指定位置を移動距離の割合に計算
            float ratioX = x / Glb.I().machineModelManager.getModel().getParameter().headMovingSpanX;
            float ratioY = y / Glb.I().machineModelManager.getModel().getParameter().headMovingSpanY;

            // 数値を補正 / 超過した場合は0〜1の範囲に収める
            if (ratioX > 1) {
                ratioX = 1;
            }
            if (ratioY > 1) {
                ratioY = 1;
            }

            if (ratioX < 0) {
                ratioX = 0;
            }
            if (ratioY < 0) {
                ratioY = 0;
            }

            // 移動
            MBCmdWFactory.setPinMovingOption(
                    (int) (Glb.I().machineModelManager.getModel().getParameter().headMovingPulseX * ratioX
                    ), (int) (Glb.I().machineModelManager.getModel().getParameter().headMovingPulseY * ratioY
            ),
                    (char) (int) (750000f / Glb.I().machineModelManager.getModel().getParameter().headMovingPulseX
                    )
            );

            Thread.sleep(10);
            MBCmdWFactory.startPinMoving();


        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * D[91] = 1 打刻を開始する。
     */
    public static void startMarking() throws MBTimeOutException {
        GlobalMBCommunication.I().send(new MBCmdW("打刻開始", (byte) 68,
                (int) 91, new byte[]{0x00, 0x01}));
    }

    /**
     * D[91] = 0　打刻開始命令をクリア
     */
    public static void clearMarking() throws MBTimeOutException {
        // D[91] = 0　打刻開始命令をクリア

        GlobalMBCommunication.I().send(new MBCmdW("打刻開始命令をクリア",
                (byte) 68,
                (int) 91, new byte[]{0x00, 0x00}));
    }

    /**
     * 途中停止情報クリア
     * D[216] = 0 途中停止フラグのリセット
     */
    public static void clearPausingFlag1() throws MBTimeOutException {
        //D[216]=0
        GlobalMBCommunication.I().send(
                new MBCmdW("途中停止フラグのリセット[その１]", (byte) 68,
                        (int) 216, new byte[]{0x00, 0x00}));
    }


    /**
     * 途中停止情報クリア
     * D[218] = 0 途中停止フラグのリセット
     */
    public static void clearPausingFlag2() throws MBTimeOutException {
        //D[218]=0
        GlobalMBCommunication.I().send(
                new MBCmdW("途中停止フラグのリセット[その２]", (byte) 68,
                        (int) 218, new byte[]{0x00, 0x00}));
    }

    /**
     * 途中停止情報クリア
     * D[219] = 0 途中停止フラグのリセット
     */
    public static void clearPausingFlag3() throws MBTimeOutException {
        //D[219]=0
        GlobalMBCommunication.I().send(
                new MBCmdW("途中停止フラグのリセット[その３]", (byte) 68,
                        (int) 219, new byte[]{0x00, 0x00}));
    }


    /**
     * D[19]値を0(初期値)にする
     */
    public static void enableMarkingRestartWithButtonOnHead() throws MBTimeOutException {

        GlobalMBCommunication.I().send(
                new MBCmdW("MBモード時の本体ボタンによる打刻再開を可能にする ... D[19]=0", (byte) 68, (int) 19, new byte[]{0x00, 0x00}));
    }


    /**
     * MBファイルマーキング：打刻ファイルを設定する。
     */
    public static void setRemoteMarkingFileNo(int fileNo) throws MBTimeOutException {

        String label = "打刻ファイル番号" + fileNo + "をセット ... D[94]=" + fileNo;

        GlobalMBCommunication.I().send(
                new MBCmdW(label, (byte) 68,
                        (int) 94, CastUtl.toBytes((char) fileNo))
        );
    }

    /**
     * PC打刻実行モードに移行する // D[94] = 999（PC打刻モード実行指定）
     */
    public static void setPCFileMarkingFlagToExecFileNumberArea() throws MBTimeOutException {

        String label = "打刻ファイル番号999をセット（PC打刻モードにする） ... D[94]=999";

        // 999のコマンドが書き込まれるとPC打刻モードに移行
        GlobalMBCommunication.I().send(
                new MBCmdW(label, (byte) 68,
                        (int) 94,
                        CastUtl.toBytes((char) 999)
                )
        );
    }

    /**
     * 打刻ファイル実行域をクリアする。
     */
    public static void clearExecFileNumberArea() throws MBTimeOutException {

        String label = "打刻ファイル番号をクリア ... D[94]=0";

        GlobalMBCommunication.I().send(
                new MBCmdW(label, (byte) 68,
                        (int) 94, CastUtl.toBytes('\u0000'))
        );
    }


    public static void setMachineModel(MachineModel model) throws MBTimeOutException {

        String label = "機種番号およびBSDフラグをセット ... " + model.toLabel();

        try {
            // Modelを書き込む。
            GlobalMBCommunication.I().send(
                    new MBCmdW(label, (byte) 82,
                            (int) 29, CastUtl.toBytes((char) model.getNumber()))
            );
            Thread.sleep(100);

            // BSD部分のフラグを書き込む。
            GlobalMBCommunication.I().send(new MBCmdW(label, (byte) 82,
                    (int) 8020,
                    CastUtl.toBytes((char) (model.isBsd() ? 1 : 0))
            ));
            Thread.sleep(100);

            // SDCardにModelNoを書き込む。
            setMachineModelNo_toSDCard();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

    }

    // --------------------------------------------

    /**
     * 現在の最新MBファイル情報を本体にセットする。
     *
     * @param mbFile セットするMBファイル
     */
    public static boolean setCurrentMarkingFile(MBFile mbFile) throws MBTimeOutException {

        if (mbFile == null) return false;
        if (mbFile.isEmpty()) return false;

        // MAPに書き込みするフィールド数をセット
        setNumofFieldOfCurrentMarkingFile((byte) mbFile.mbFields.size());
        SysUtl.sleep(10);

        // フィールド書き込みをループする
        int fieldIndex = 0;
        for (MBField field : mbFile.mbFields) {

            byte[] bytes = field.getMBDataBytes();

            if (bytes != null) {
                setFieldOfCurrentMarkingFile(fieldIndex, bytes);
                SysUtl.sleep(30);
                fieldIndex++;
            }
        }

        return true;
    }


    /**
     * 現在の最新MBファイル情報に含まれるフィールド数をセットする。
     * R[9999]
     */
    public static void setNumofFieldOfCurrentMarkingFile(byte numof) throws MBTimeOutException {

        String label = "最新ファイルのフィールド数[" + numof + "]セット";

        // データの数値をバイト配列に変換
        byte[] cmd = {0x00, numof};

        GlobalMBCommunication.I().send(
                new MBCmdW(label, (byte) 82,
                        9999, cmd
                )
        );
    }

    /**
     * フィールドデータをセットする。
     *
     * @param index  fieldのindex.
     * @param values フィールド内の数値データ (MBField.getMBDataBytesでbyte取得)
     */
    private static void setFieldOfCurrentMarkingFile(int index, byte[] values) throws MBTimeOutException {

        String str = "フィールド[" + index + "]書き込み";

        if (51 > index) {
            //オフセットアドレス h2710=10000
            MBCmdW mbcmdw = new MBCmdW(str, (byte) 82, 10000 + index * 88, values);
            GlobalMBCommunication.I().send(mbcmdw);
        }
    }

    //-------------------------------------------------------------------------------------------

    /**
     * 打刻パラメータをMBファイルに入れて本体にセットする。
     */
    public static void setFileWithPCMarkingMode(MBFile mbFile, boolean isSetMBFileClock) throws MBTimeOutException {

        // 打刻モードを0にセットする
        setMarkingMode((byte) 0);
        SysUtl.sleep(20);

        // アラームの初期化をする(本体指令)
        MBCmdWFactory.initAlarm();
        SysUtl.sleep(20);

        // 一時停止ステータスをクリア (C[36] = 0)
        MBCmdWFactory.resetPausingStatus();
        SysUtl.sleep(20);

        // 最新MBファイルセット
        setCurrentMarkingFile(mbFile);
        SysUtl.sleep(20);

        // MB打刻力をセット
        if (isSetMBFileClock) {
            MBCmdWFactory.setMarkingPowerForCurrent((byte) 100, mbFile.mbFields.size());
            SysUtl.sleep(20);
        }

        // PC打刻実行モード 発動 (D[94] = 999)
        setPCFileMarkingFlagToExecFileNumberArea();
        SysUtl.sleep(50);
    }


    /**
     * 最新ファイルの各フィールドに打刻力をセットする。
     *
     * @param bPower   打刻力
     * @param numofMBF MBファイルのフィールド数
     */
    public static void setMarkingPowerForCurrent(byte bPower, int numofMBF) throws MBTimeOutException {

        // データの数値をバイト配列に変換
        byte[] data = {0x00, bPower};

        // フィールド数は最大51まで
        int limit = 51;
        if (numofMBF <= 51) {
            limit = numofMBF;
        }

        for (int i = 0; i < limit; i++) {

            SysUtl.sleep(10);

            // 各フィールド領域(R[10000 + i * 88])の+72の位置に打刻力を書き込む
            GlobalMBCommunication.I().send(
                    new MBCmdW("最新ファイルに打刻力をセット", (byte) 82,
                            10000 + 72 + i * 88, data)
            );
        }
    }

    //-------------------------------------------------------------------------------------------
    /**
     * MBモードファイルマーキングで動作するファイル番号をセットする
     *
     * @param fileNo 打刻ファイル番号
     */
    public static void setMBModeFileMarkingFile(int fileNo) throws MBTimeOutException {

        // MBモードで打刻動作するファイル番号セット指定
        // D[98] = ファイルNo (本体の値が一致するまで最大3回)
        int tryCount = 0;
        while (MBCmdRFactory.getMbModeFileMarkingFileNo() != fileNo) {

            if (tryCount >= 3) {
                break;
            }

            String format = String.format("MBモードファイルマーキングの対象ファイルをセット：%d（%d回目）", fileNo, ++tryCount);

            GlobalMBCommunication.I().send(
                    new MBCmdW(format,
                            (byte) 68,
                            98,
                            CastUtl.toBytes((char) fileNo)
                    )
            );
            SysUtl.sleep(10);

            // D[99] = 0
            GlobalMBCommunication.I().send(
                    new MBCmdW(format,
                            (byte) 68,
                            99,  //D[99]=0
                            CastUtl.toBytes('\u0000')
                    )
            );
            SysUtl.sleep(10);
        }

        // ----------------------------------
        // MBモードでファイルマーキングの対象ファイルをSDカードに保存する
        // D[120]=0x0B
        {
            String format = "MBモードファイルマーキングの対象ファイルをSDカードにセット：" + fileNo;

            GlobalMBCommunication.I().send(
                    new MBCmdW(format,
                            (byte) 68,
                            120,
                            CastUtl.toBytes((char) 0x0B)
                    )
            );
            SysUtl.sleep(200);

            //ヘッド側でのSDカードへの書き込み完了待ち
            MBCmdRFactory.waitToFinish_D120();
            SysUtl.sleep(10);
        }
    }

    /**
     * 【2】MBモードマーキングファイルをクリアする
     */
    public static void clearMBModeFileMarkingFile() throws MBTimeOutException {

        clearExecFileNumberArea();
        SysUtl.sleep(10);

        // MBモードファイルマーキングのファイルを0にする
        setMBModeFileMarkingFile(0);
    }

    // -------------------------------------------------------------------

    public static void initAlarm() throws MBTimeOutException {

        GlobalMBCommunication.I().send(new MBCmdW("アラームをリセット", (byte) 68,
                (int) 11, new byte[]{0x00, 0x00}));
    }

    // -------------------------------------------------------------------

    public static void setMarkingMode(byte mode) throws MBTimeOutException {

        GlobalMBCommunication.I().send(new MBCmdW("打刻モードセット",
                (byte) 67,
                (int) 41,
                mode));
    }

}
