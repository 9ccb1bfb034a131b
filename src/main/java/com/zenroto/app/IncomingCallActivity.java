/*
 * Shows a ringing-call screen that can appear over the lock screen and wake the display. It loads
 * the ringing call from CallRepository and finishes at once if there is none, the intent names
 * another call, or no time remains. Otherwise it fills in the caller's name, initials and call
 * type, and wires the answer and decline buttons. It also listens for the close-UI broadcast,
 * schedules an auto-dismiss task for the call's remaining time, registers a back callback and
 * starts a pulsing animation. onDestroy undoes the handler posts, the animation and the receiver.
 */
package com.zenroto.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionGrantTask;
import unnamed.WindowCompatHelper;
import unnamed.ReceiverCompat;
import unnamed.AlarmSettingsParser;
import unnamed.CallData;
import unnamed.CallRepository;
import unnamed.OnBackPressedCallback;
import unnamed.CallCloseReceiver;
import unnamed.WindowFlags;
import unnamed.BaseActivity;
import unnamed.CallButtonListener;

public final class IncomingCallActivity extends BaseActivity {
    /**
     * Set by startPulseAnimation and cancelled in onDestroy.
     */
    public AnimatorSet pulseAnimator;
    /**
     * Holds the auto-dismiss task. onDestroy clears all of its posts, so the task cannot run after
     * the activity is gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CallCloseReceiver callCloseReceiver = new CallCloseReceiver(this, (byte) 1);
    /**
     * Assigned only after the checks in onCreate pass.
     */
    public CallData currentCall;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 27 and later use the activity-level helpers; older versions set the same behaviour
        // through window flags.
        if (Build.VERSION.SDK_INT >= 27) {
            WindowFlags.setShowWhenLocked(this);
            WindowFlags.setTurnScreenOn(this);
        } else {
            // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets the layout draw behind the system bars.
        WindowCompatHelper.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_incoming_call);
        CallData callData = CallRepository.getRingingCall(this);
        String callID = getIntent().getStringExtra("call_public_id");
        // A null call id in the intent skips the id comparison. A mismatch or remainingMillis of
        // zero or less finishes the activity, and the return keeps the setup below from running.
        if (callData == null || (callID != null && !AlarmSettingsParser.areEqual(callData.publicId, callID)) || callData.remainingMillis() <= 0) {
            finish();
            return;
        }
        CallData incomingCallData = callData;
        currentCall = incomingCallData;
        String callName = incomingCallData.callerName;
        ((TextView) findViewById(R.id.callName)).setText(callName);
        ((TextView) findViewById(R.id.callAvatar)).setText(CallRepository.initials(callName));
        TextView callTypeView = (TextView) findViewById(R.id.callType);
        // Only the exact string "video" shows the video label; any other type shows the voice
        // label.
        callTypeView.setText(incomingCallData.type.equals("video") ? R.string.call_incoming_video : R.string.call_incoming_voice);
        findViewById(R.id.answerButton).setOnClickListener(new CallButtonListener(this, (byte) 0));
        findViewById(R.id.declineButton).setOnClickListener(new CallButtonListener(this, (byte) 1));
        IntentFilter filter = new IntentFilter("com.zenroto.app.CALL_CLOSE_UI");
        // API 26 and later register through CallRepository.registerReceiver. Older versions pass
        // the permission from ReceiverCompat and a null handler.
        if (Build.VERSION.SDK_INT >= 33) {
            CallRepository.registerReceiver(this, callCloseReceiver, filter);
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                CallRepository.registerReceiver(this, callCloseReceiver, filter);
            } else {
                registerReceiver(callCloseReceiver, filter, ReceiverCompat.receiverPermission(this), null);
            }
        }
        Runnable autoDismiss = new PermissionGrantTask(this, callData, (byte) 9);
        long remaining = callData.remainingMillis();
        // The delay is at least one second: 400 ms remaining gives 1000, and 5000 gives 5000.
        // remainingMillis is read again here, so it can be lower than at the check above.
        long delay = remaining < 1000 ? 1000 : remaining;
        Handler handler = mainHandler;
        handler.postDelayed(autoDismiss, delay);
        // Registered with this activity as lifecycle owner.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, (byte) 1));
        startPulseAnimation();
    }

    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        AnimatorSet animatorSet = pulseAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        try {
            // This throws IllegalArgumentException when the receiver was never registered, as
            // happens when onCreate finished early; that case is swallowed.
            unregisterReceiver(callCloseReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    /**
     * Pulses two rings. Each ring gets scaleX and scaleY animators from 0.82 to 1.08 and an alpha
     * animator from 0.9 to 0.25, each lasting 1400 ms and repeating forever in reverse.
     */
    private void startPulseAnimation() {
        View outer = findViewById(R.id.pulseOuter);
        View inner = findViewById(R.id.pulseInner);
        ArrayList<Animator> animators = new ArrayList<>();
        int index = 0;
        View[] views = {outer, inner};
        int length = views.length;
        String scaleX = "scaleX";
        int i = 0;
        while (i < length) {
            View view = views[i];
            int nextIndex = index + 1;
            // Guards against int wrap-around of the index; with two views it never trips.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            // Staggers the rings: the outer ring starts at 0 ms and the inner at 350 ms.
            long delay = index * 350L;
            String[] propertyNames = {scaleX, "scaleY"};
            ArrayList<Animator> scaleAnimators = new ArrayList<>();
            for (String propertyName : propertyNames) {
                ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, propertyName, 0.82f, 1.08f);
                scaleAnimator.setDuration(1400);
                scaleAnimator.setStartDelay(delay);
                scaleAnimator.setRepeatCount(-1);
                scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleAnimators.add(scaleAnimator);
            }
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.9f, 0.25f);
            alphaAnimator.setDuration(1400);
            alphaAnimator.setStartDelay(delay);
            alphaAnimator.setRepeatCount(-1);
            alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
            List<Animator> combined = new ArrayList<>(scaleAnimators.size() + 1);
            combined.addAll(scaleAnimators);
            combined.add(alphaAnimator);
            animators.addAll(combined);
            index = nextIndex;
            i++;
        }
        AnimatorSet set = new AnimatorSet();
        // All six animators run as one set, so a single cancel in onDestroy stops them all.
        set.playTogether(animators);
        set.start();
        pulseAnimator = set;
    }
}
