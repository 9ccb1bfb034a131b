/*
 * Returns one of two results from the stored source, chosen by the kind byte: a resolved value, or
 * a freshly inflated splash layout.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.zenroto.app.MainActivity
import com.zenroto.app.R

// Two lambdas in one class: kind 0 resolves the source, any other kind inflates the splash screen view.
class SplashViewFactory(val source: Any, val kind: Byte) : Computation, FunctionBase(0) {

    override fun findViewById(): Any? = when (kind) {
        0.toByte() -> ValueSources.resolve(source as ValueSource)
        else -> {
            // Throws ClassCastException unless source is an ActivityHolder whose activity is a
            // MainActivity.
            val activity = (source as ActivityHolder).activity as MainActivity
            // With a null parent the view comes back unattached, so the caller must add it to a
            // hierarchy.
            View.inflate(activity, R.layout.splash_screen_view, null) as ViewGroup
        }
    }
}
