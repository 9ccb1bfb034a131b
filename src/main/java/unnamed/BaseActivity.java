/*
 * The base of the app's screens, in ComponentActivity's role: launchers registered with
 * registerResult deliver permission and activity results to their consumers, back presses go
 * through the OnBackPressedDispatcher, and the lifecycle state is kept for it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity implements LifecycleOwner {
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final ArrayList<ResultConsumer> consumers = new ArrayList<>();
    public final ArrayList<ResultCallback> contracts = new ArrayList<>();
    public final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(() -> BaseActivity.super.onBackPressed());

    public final ResultLauncher registerResult(ResultConsumer consumer, ResultCallback contract) {
        this.consumers.add(consumer);
        this.contracts.add(contract);
        return new ResultLauncher(this, this.consumers.size() - 1);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.backDispatcher;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycle.markState(Lifecycle.State.CREATED);
        if (Build.VERSION.SDK_INT >= 33) {
            this.backDispatcher.invokedDispatcher = getOnBackInvokedDispatcher();
        }
    }

    @Override
    public void onDestroy() {
        this.lifecycle.markState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.backDispatcher.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode >= 0 && requestCode < this.consumers.size()) {
            this.consumers.get(requestCode).dispatch(this.contracts.get(requestCode).permissionResult(permissions, grantResults));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < this.consumers.size()) {
            this.consumers.get(requestCode).dispatch(new ActivityResultData(resultCode, data));
        }
    }
}
