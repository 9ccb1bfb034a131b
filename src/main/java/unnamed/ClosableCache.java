/*
 * Insertion-ordered map of resources that closeAll tears down together. For each resource, it
 * quietly closes every tagged value and then every registered Closeable, each collection under its
 * own lock, and then calls onCleared. The map is emptied only after every resource has been
 * processed.
 */
package unnamed;

import java.io.Closeable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ClosableCache
{
    public final LinkedHashMap entries;
    
    public ClosableCache() {
        this.entries = new LinkedHashMap();
    }
    
    public final void closeAll() {
        final Collection<CloseableResource> values = this.entries.values();
        final Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            final CloseableResource resource = (CloseableResource) iterator.next();
            synchronized (resource.taggedValues) {
                for (final Object value : resource.taggedValues.values()) {
                    CloseableResource.closeQuietly(value);
                }
            }
            synchronized (resource.closeables) {
                final Iterator closeableIterator = resource.closeables.iterator();
                while (closeableIterator.hasNext()) {
                    CloseableResource.closeQuietly((Closeable) closeableIterator.next());
                }
            }
            resource.onCleared();
        }
        this.entries.clear();
    }
}
