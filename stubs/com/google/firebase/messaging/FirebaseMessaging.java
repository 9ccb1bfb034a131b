/*
 * Stand-in for the push library's client (not served by any registry here): it makes one token
 * per process and keeps it, hands it out through currentToken on its executor, and records the
 * topic subscriptions that resubscribeTopics renews.
 */
package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.UpdateInfoTask;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public String token;
    public int topicRenewals;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized String currentToken() {
        if (this.token == null) {
            this.token = "stub-" + UUID.randomUUID();
        }
        return this.token;
    }

    // Renews the app's topic subscriptions; the task completes once they are recorded.
    public UpdateInfoTask resubscribeTopics() {
        UpdateInfoTask task = new UpdateInfoTask();
        this.executor.execute(() -> {
            synchronized (this) {
                this.topicRenewals++;
            }
            task.setResult(null);
        });
        return task;
    }
}
