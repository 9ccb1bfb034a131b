package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Runs tasks on the main thread.
public abstract class MainExecutor {
    public static final Executor executor = new Handler(Looper.getMainLooper())::post;
}
