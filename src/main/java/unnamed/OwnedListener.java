/*
 * Relays menu open and close events, with their integer id, to the owner's static dispatch
 * methods; the same owner is also passed to the superclass.
 */
package unnamed;

public class OwnedListener extends MenuHost {
    public final OwnerHost owner;

    public OwnedListener(OwnerHost ownerHost) {
        super(ownerHost, (byte) 7);
        this.owner = ownerHost;
    }

    @Override
    public final void onMenuOpened(int i) {
        OwnerHost.dispatchOpened(this.owner, i);
    }

    @Override
    public final void onMenuClosed(int i) {
        OwnerHost.dispatchClosed(this.owner, i);
    }
}
