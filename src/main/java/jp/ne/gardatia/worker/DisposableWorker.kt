/*
 * Gives a short name to a weak reference to a LifecycleOwner, which by itself does not keep that
 * owner from being garbage collected.
 */
package jp.ne.gardatia.worker

import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

typealias WeakReferenceOwner = WeakReference<LifecycleOwner>
