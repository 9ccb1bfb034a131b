/*
 * Static pass-throughs to newer Android APIs: routing audio to a communication device, reading the
 * top-left and top-right rounded corners of window insets, and creating and filling a
 * ContentInfo.Builder. Each method forwards its arguments unchanged and adds no checks, so the
 * running platform must provide these APIs.
 */
package unnamed;

import android.content.ClipData;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class ApiHelper {
    public static void setCommunicationDevice(final AudioManager audioManager, final AudioDeviceInfo audioDeviceInfo) {
        audioManager.setCommunicationDevice(audioDeviceInfo);
    }

    public static RoundedCorner getTopLeftRoundedCorner(final WindowInsets windowInsets) {
        // Positions 0 and 1 are the platform's top-left and top-right corner constants.
        return windowInsets.getRoundedCorner(0);
    }

    public static RoundedCorner getTopRightRoundedCorner(final WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }

    public static ContentInfo.Builder newContentInfoBuilder(final ClipData clipData, final int n) {
        return new ContentInfo.Builder(clipData, n);
    }

    public static void setFlags(final ContentInfo.Builder builder, final int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(final ContentInfo.Builder builder, final Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setExtras(final ContentInfo.Builder builder, final Bundle extras) {
        builder.setExtras(extras);
    }
}
