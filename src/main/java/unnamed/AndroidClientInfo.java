/*
 * ClientInfo whose client type is always the fixed Android value, so equality, hashing and text
 * depend only on the wrapped AndroidInfo.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfo {
    public final AndroidInfo androidInfo;

    public AndroidClientInfo(AndroidInfo androidInfo) {
        this.androidInfo = androidInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Once the other object passes the instanceof test, equality reduces to comparing the
        // wrapped AndroidInfo values.
        if (obj instanceof ClientInfo) {
            ClientInfo clientInfo = (ClientInfo) obj;
            if (ClientType.ANDROID_FIREBASE.equals(ClientType.ANDROID_FIREBASE)) {
                if (this.androidInfo.equals(((AndroidClientInfo) clientInfo).androidInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fixed type hash and the info hash with the multiply-and-xor pattern on
        // 1000003, so equal infos give equal hashes.
        return ((ClientType.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003) ^ this.androidInfo.hashCode();
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + ClientType.ANDROID_FIREBASE + ", androidClientInfo=" + this.androidInfo + "}";
    }
}
