/*
 * Has no message or cause, since only MBException's no-argument constructor is called.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.errors

class MBInvalidValueException : MBException() {

    companion object {

        private val serialVersionUID = 1L
    }
}
