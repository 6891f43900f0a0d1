package jp.co.lordarel.mb2.remote.file

/**
 * MB本体側にあるファイル
 *
 * @param name : ファイル名
 * @param no ファイル番
 */
data class RemoteFile(var name: String, var no: Int) {

    companion object {
        //NOTE Fから始まる3桁の数字のあと_で始まる可能性のある文字列
        private val HEADER = Regex("^F([0-9]){3}_")
    }

    /**
     * Strips a leading header and keeps no, e.g. F002_abc becomes abc.
     */
    fun normalize(): RemoteFile = RemoteFile(strNormalize(), no)

    /**
     * "F002_...のようなMB2.0上の名称を剥がす"
     */
    private fun strNormalize() = name.replace(HEADER) { "" }

    /**
     * No is zero-padded to three digits: no 3 with name abc gives F003_abc.
     */
    override fun toString(): String = String.format("F%03d_%s", no, name)
}
