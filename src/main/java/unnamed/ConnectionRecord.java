/*
 * Mutable per-component state for a service connection: the channel, whether it is bound, a queue
 * of pending requests and an integer state.
 */
package unnamed;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ConnectionRecord {
   public final ComponentName componentName;
   public ServiceChannel connection;
   public boolean bound;
   public final ArrayDeque pendingRequests = new ArrayDeque();
   public int connectionState;

   public ConnectionRecord(ComponentName componentName) {
      this.bound = false;
      // New records start unbound with state 0 and an empty request queue.
      this.connectionState = 0;
      this.componentName = componentName;
   }
}
