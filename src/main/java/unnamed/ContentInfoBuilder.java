/*
 * Builder contract for ContentInfo2: set extras, flags and link URI, then build.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoBuilder
{
    ContentInfo2 build();
    
    void setExtras(final Bundle p0);
    
    void setFlags(final int p0);
    
    void setLinkUri(final Uri p0);
}
