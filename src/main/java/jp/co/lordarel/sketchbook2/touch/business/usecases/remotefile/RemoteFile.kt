/*
 * Holds a name and a number. normalize strips a leading "F", three digits and "_", and toString
 * adds that prefix back from no, so no 7 with name "a" prints F007_a.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.remotefile

data class RemoteFile(var name: String, var no: Int) {

    fun normalize(): RemoteFile {

        return RemoteFile(strNormalize(), no)
    }

    private fun strNormalize(): String {

        return """^F\d{3}_""".toRegex().replace(this.name, "")
    }

    override fun toString(): String {

        return "F%03d_%s".format(no, strNormalize())
    }
}
