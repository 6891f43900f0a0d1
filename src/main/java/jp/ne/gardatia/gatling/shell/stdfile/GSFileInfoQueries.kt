/*
 * Answers name and field-count questions about one listing entry.
 */
package jp.ne.gardatia.gatling.shell.stdfile

class GSFileInfoQueries(val info: GSFileInfo) {

    fun retrieveFileName(): String {
        return info.name.decode()
    }

    fun retrieveFieldCount(): Int {
        return info.property.fieldCount
    }

    /**
     * A zero or negative field count both mean empty.
     */
    fun isFileEmpty(): Boolean = retrieveFieldCount() <= 0
}
