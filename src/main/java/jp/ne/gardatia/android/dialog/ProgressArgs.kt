/*
 * Carries a progress message, a rate, and whether the event is the first.
 */
package jp.ne.gardatia.android.dialog

import jp.ne.gardatia.android.AndroidText

class ProgressArgs(val message: AndroidText, val rate: Float,
                   val isFirstEvent: Boolean)
