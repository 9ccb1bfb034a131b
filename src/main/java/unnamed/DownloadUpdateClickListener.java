/*
 * Starts an app update download when a dialog button is clicked. It shows a long toast with the
 * version appended, then runs a BridgeCallTask for the download URL and activity on a new thread,
 * so the click handler returns at once.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenroto.app.MainActivity;

public final class DownloadUpdateClickListener implements DialogInterface.OnClickListener {

   public final String version;
   
   public final String downloadUrl;
   public final MainActivity activity;

   public DownloadUpdateClickListener(MainActivity activity, String downloadUrl, String version) {
      this.activity = activity;
      this.downloadUrl = downloadUrl;
      this.version = version;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
		MainActivity activity = this.activity;
		String downloadUrl = this.downloadUrl;
		String version = this.version;
		// The which argument is ignored, so any button of the dialog starts the download.
		Toast.makeText(activity, "নতুন আপডেট ডাউনলোড হচ্ছে: ".concat(version), Toast.LENGTH_LONG).show();
		(new Thread(new BridgeCallTask(downloadUrl, activity, (byte)1))).start();
   }
}
