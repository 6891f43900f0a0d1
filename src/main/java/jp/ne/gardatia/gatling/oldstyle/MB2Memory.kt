/*
 * Names fixed machine memory locations and gives each a sector address. Each constant holds a
 * lambda that runs with GSSectorSelection as its receiver. The enum runs it once, when the
 * constant is created, and stores the result in address. toInformationString then prints that
 * address beside the constant's name.
 */
package jp.ne.gardatia.gatling.oldstyle

import jp.ne.gardatia.gatling.shell.commands.GSSectorAddress
import jp.ne.gardatia.gatling.shell.commands.GSSectorSelection

enum class MB2Memory(selector: GSSectorSelection.() -> GSSectorAddress) {
    // 現在の加工状態
    MarkingPausingStatus({ c(0x24) }),
    MarkingMode({ c(0x29) }),
    Barcode1WayMarkingMode({ c(0x1EF) }),
    CalendarYmdReplacements({ c(1840) }),
    /**
     * This shares its address with CalendarYmdReplacements, so one address can belong to several
     * constants, and any lookup from address to constant must allow more than one match.
     */
    CalendarYearReplacements({ c(1840) }),
    CalendarMonthReplacements({ c(1850) }),
    CalendarDayReplacements({ c(1862) }),
    CommonOperation({ c(6000) }),
    FileMapWorkSpace({ c(6010) }),
    RemoteFileNames({ c(14200) }),
    SavedFiles({ c(20000) }),

    // GSM_Control
    Versions({ d(0x0A) }),
    Revision({ d(0x09) }),
    Alert({ d(0x0B) }),
    MarkingResult({ d(0x13) }),
    PinIsMoving({ d(0x1E) }),
    MarkingStatus({ d(0x5B) }),
    RemoteMarkingFileNo({ d(0x5E) }),
    FilesDidLoadFromSdCard({ d(0x61) }),
    SettingPermanentMarkingFileNoToSdCard({ d(0x78) }),
    MarkingHeadPinIsAtOrigin({ d(0x82) }),
    SpeedOfMarkingHeadPinMovingToOrigin({ d(0x84) }),
    OptionsOfPinMoving({ d(0xa4) }),
    Exclusion({ d(0x212) }),

    /**
     * This has the same address as PinIsMoving, and HeadButtonMarkingAbility has the same address
     * as MarkingResult.
     */
    MovingHeadToOrigin({ d(0x1E) }), //ヘッドを原点へ（移動）
    HeadButtonMarkingAbility({ d(0x13) }), //ヘッドボタンマーキング可能
    PermanentMarkingFileNo({ d(0x62) }), //永続刻印ファイル番号

    TextValidationStore({ d(0x183) }), //文字チェック機能の保存
    TextValidationSize({ d(0x18C) }), //文字チェック機能のサイズ
    TextValidationStart({ d(0x18D) }), //文字チェック機能の開始座標(X/Y/Z)
    TextValidationError({ d(0x18E) }), //文字チェックエラー

    // GSM_Encode
    PulseInfo({ f(0) }),

    // GSM_Control
    MachineModelNo({ r(0x1D) }),
    SettingMachineModelNoToSdCard({ r(0x1C) }),
    NumOfCalendarShiftReplacements({ r(0x46) }),
    CalendarShiftReplacements({ r(0x47) }),
    RemoteFileMaps({ r(1000) }),
    SerialSettings({ r(0xFA0) }),
    SerialCounters({ r(0x1004) }),
    SerialRemoteCounters({ r(0x1068) }),
    SerialSettingsFileNo({ r(0x189B) }),
    BSDEnabled({ r(0x1F54) }),
    FieldIndexOfRemoteSdCardFile({ r(0x270E) }),
    NumOfFieldOfCurrentFile({ r(0x270F) }),
    CurrentFile({ r(0x2710) }),

    SdCardDataWritingInfo({ l(0x64) });

    /**
     * This is computed once per constant during enum initialization, and later reads do not run
     * the selector again.
     */
    val address: GSSectorAddress = selector(GSSectorSelection)
    /**
     * For Versions this gives the address's toString text followed by : "Versions".
     */
    fun toInformationString(): String = "$address: \"${this.name}\""
}
