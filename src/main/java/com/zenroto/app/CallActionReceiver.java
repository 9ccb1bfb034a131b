/*
 * Handles call broadcasts keyed by call_public_id and ignores any intent without it. The timeout
 * action calls CallRepository.handleTimeout directly. The decline action calls goAsync and passes
 * the pending result, wrapped in a PendingResultCallback, to CallRepository.decline. Any other
 * action does nothing.
 */
package com.zenroto.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CallRepository;
import unnamed.PendingResultCallback;

public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String callPublicID = intent.getStringExtra("call_public_id");
        if (callPublicID == null) {
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            // The hash value is compared first and equals then confirms the exact action string.
            int ordinalForAction = action.hashCode();
            if (ordinalForAction != -1962193054) {
                if (ordinalForAction == -523486771 && action.equals("com.zenroto.app.CALL_TIMEOUT")) {
                    Context applicationContext = context.getApplicationContext();
                    CallRepository.handleTimeout(applicationContext, callPublicID);
                }
            } else if (action.equals("com.zenroto.app.CALL_DECLINE")) {
                BroadcastReceiver.PendingResult pendingResult = goAsync();
                Context applicationContext2 = context.getApplicationContext();
                CallRepository.decline(applicationContext2, callPublicID, new PendingResultCallback(pendingResult, (byte) 2));
            }
        }
    }
}
