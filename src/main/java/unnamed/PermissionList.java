/*
 * An ArrayList of permission names, sized up front by the given capacity.
 */
package unnamed;

import java.util.ArrayList;

public final class PermissionList extends ArrayList<String> {
    public PermissionList(int capacity) {
        super(capacity);
    }
}
