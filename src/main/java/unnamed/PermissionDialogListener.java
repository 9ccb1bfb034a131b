/*
 * Handles the onboarding dialog's button. Each click asks MainActivity afresh which permissions
 * are missing, so once they are granted the next click moves on to the full-screen-intent step
 * instead of asking again.
 */
package unnamed;

import android.content.DialogInterface;

import com.zenroto.app.MainActivity;

// The onboarding dialog's button: the missing permissions first, then the full-screen-intent step.
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public PermissionDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionList missing = this.activity.getMissingPermissions();
        if (missing.isEmpty()) {
            this.activity.requestFullScreenIntentPermission();
        } else {
            this.activity.onboardingPermissionLauncher.launch(missing.toArray(new String[0]));
        }
    }
}
