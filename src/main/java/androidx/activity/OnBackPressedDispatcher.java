/*
 * Sends each back press to the most recently added enabled callback, or runs the fallback runnable
 * when none is enabled. addCallback wraps a callback in a LifecycleOnBackPressedCancellable, whose
 * constructor appends it to onBackPressedCallbacks. updateEnabledCallbacks then recomputes
 * hasEnabledCallbacks, and on API 33 and later it registers or unregisters onBackInvokedCallback
 * with invokedDispatcher when that flag changes. onBackPressed uses inProgressCallback if one is
 * set, otherwise it scans the list, then acts on the chosen callback's kind.
 */
package androidx.activity;

import android.os.Build;
import android.webkit.WebView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zenroto.app.IncomingCallActivity;
import com.zenroto.app.MainActivity;

import java.util.Iterator;
import java.util.ListIterator;

import unnamed.BackCallbackFactory;
import unnamed.ActionCallback;
import unnamed.BackInvokedApi;
import unnamed.CallbackList;
import unnamed.WrappedCallback;
import unnamed.AlarmSettingsParser;
import unnamed.BackPressController;
import unnamed.OnBackPressedCallback;
import unnamed.CancelAction;
import unnamed.Preconditions;

public final class OnBackPressedDispatcher {
    // Callback chosen for the back event in progress.
    public OnBackPressedCallback inProgressCallback;
    /**
     * System dispatcher. It is not assigned here, so updateBackInvokedCallbackState does nothing
     * until it is set from outside.
     */
    public OnBackInvokedDispatcher invokedDispatcher;
    /**
     * Runs only when no callback is in progress and the list has no enabled callback.
     */
    public final Runnable fallbackOnBackPressed;
    /**
     * Stays null below API 33, so system registration is skipped on those versions.
     */
    public OnBackInvokedCallback onBackInvokedCallback;
    // Whether onBackInvokedCallback is registered with invokedDispatcher.
    public boolean backInvokedCallbackRegistered;
    /**
     * Kept in insertion order. onBackPressed scans from the end, so the latest enabled callback
     * wins.
     */
    public final CallbackList onBackPressedCallbacks = new CallbackList();
    /**
     * Holds the previous result so the system registration changes only when the value flips, not
     * on every recompute.
     */
    public boolean hasEnabledCallbacks = false;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
        // On API 34 and later, Preconditions.createAnimationCallback builds the callback from four
        // handlers. On API 33 a single ActionCallback is wrapped in a WrappedCallback.
        if (Build.VERSION.SDK_INT >= 33) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 34) {
                this.onBackInvokedCallback = Preconditions.createAnimationCallback(new BackCallbackFactory(this, (byte) 0), new BackCallbackFactory(this, (byte) 1), new ActionCallback(this, (byte) 0), new ActionCallback(this, (byte) 1));
            } else {
                this.onBackInvokedCallback = new WrappedCallback(new ActionCallback(this, (byte) 2), (byte) 1);
            }
        }
    }

    public final void addCallback(LifecycleOwner owner, OnBackPressedCallback callback) {
        Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed owner is ignored: nothing is added and the enabled state is not recomputed.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // The constructor adds the callback to the list as a side effect, so the recompute on the
        // next line already counts it.
        LifecycleOnBackPressedCancellable cancellable = new LifecycleOnBackPressedCancellable(this, lifecycle, callback);
        callback.cancellables.add(cancellable);
        updateEnabledCallbacks();
        callback.onRemove = new CancelAction(this, (byte) 0);
    }

    // Drops the callback of a cancelled back event.
    public final void onBackCancelled() {
        // The next onBackPressed scans the list again instead of reusing this callback.
        this.inProgressCallback = null;
    }

    public final void onBackPressed() {
        OnBackPressedCallback callback = this.inProgressCallback;
        CallbackList callbacks = this.onBackPressedCallbacks;
        if (callback == null) {
            // Scans backwards from the end. For example, with [A enabled, B disabled, C disabled],
            // C and B are skipped and A is chosen. If nothing is enabled, callback ends as null.
            ListIterator listIterator = callbacks.listIterator(callbacks.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    callback = null;
                    break;
                } else {
                    callback = (OnBackPressedCallback) listIterator.previous();
                    if (callback.enabled) {
                        break;
                    }
                }
            }
        }
        // Cleared before dispatch, so an in-progress callback is used for one press only.
        this.inProgressCallback = null;
        if (callback != null) {
            switch (callback.kind) {
                case 0:
                    // Kind 0 marks the controller as intercepting. It pops the back stack if the
                    // controller's own backCallback is enabled, otherwise it forwards to the
                    // controller's dispatcher.
                    BackPressController controller = (BackPressController) callback.owner;
                    controller.setIntercepting(true);
                    if (controller.backCallback.enabled) {
                        controller.popBackStack();
                        break;
                    }
                    controller.dispatcher.onBackPressed();
                    break;
                case 1:
                    ((IncomingCallActivity) callback.owner).finish();
                    return;
                default:
                    // Any other kind first leaves fullscreen if a custom view is showing, then
                    // steps back in WebView history, and only then moves the task to the back. A
                    // null webView ends in throwUninitialized instead of a return.
                    MainActivity activity = (MainActivity) callback.owner;
                    if (activity.customView != null) {
                        activity.exitFullscreen();
                        return;
                    }
                    WebView view = activity.webView;
                    if (view != null) {
                        if (view.canGoBack()) {
                            // The field is read again and null-checked before goBack.
                            WebView webView2 = activity.webView;
                            if (webView2 != null) {
                                webView2.goBack();
                                return;
                            } else {
                                AlarmSettingsParser.throwUninitialized("webView");
                                throw null;
                            }
                        }
                        activity.moveTaskToBack(true);
                        return;
                    }
                    AlarmSettingsParser.throwUninitialized("webView");
                    throw null;
            }
        } else {
            // Reached only when no callback was in progress and the scan found no enabled one.
            this.fallbackOnBackPressed.run();
        }
    }

    // Registers or unregisters onBackInvokedCallback with the system dispatcher.
    public final void updateBackInvokedCallbackState(boolean shouldRegister) {
        OnBackInvokedDispatcher dispatcher = this.invokedDispatcher;
        if (dispatcher != null) {
            OnBackInvokedCallback callback = this.onBackInvokedCallback;
            if (callback != null) {
                // Acts only on a change of state. For example, with registered=false and
                // shouldRegister=true it registers and sets the flag; a repeated call with true
                // then does nothing.
                if (shouldRegister && !this.backInvokedCallbackRegistered) {
                    BackInvokedApi.registerCallback(dispatcher, callback);
                    this.backInvokedCallbackRegistered = true;
                    return;
                } else if (!shouldRegister && this.backInvokedCallbackRegistered) {
                    BackInvokedApi.unregisterCallback(dispatcher, callback);
                    this.backInvokedCallbackRegistered = false;
                    return;
                }
                return;
            }
            return;
        }
    }

    // Recomputes whether any callback is enabled.
    public final void updateEnabledCallbacks() {
        boolean hadEnabled = this.hasEnabledCallbacks;
        CallbackList callbacks = this.onBackPressedCallbacks;
        boolean hasEnabled = false;
        // An empty list skips the loop and leaves hasEnabled false.
        if (callbacks == null || !callbacks.isEmpty()) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                if (((OnBackPressedCallback) it.next()).enabled) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        this.hasEnabledCallbacks = hasEnabled;
        // Below API 33 only the flag is updated.
        if (hasEnabled != hadEnabled && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallbackState(hasEnabled);
        }
    }

    // Ties a back callback to its owner's lifecycle: the callback joins the dispatcher's list.
    public static final class LifecycleOnBackPressedCancellable {
        public final Lifecycle lifecycle;
        public final OnBackPressedCallback callback;

        public LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, Lifecycle lifecycle, OnBackPressedCallback callback) {
            this.lifecycle = lifecycle;
            this.callback = callback;
            // Adding in the constructor means creating the object is what puts the callback in the
            // dispatcher's list.
            dispatcher.onBackPressedCallbacks.add(callback);
        }
    }
}
