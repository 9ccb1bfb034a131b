/*
 * Glue between the activity and its callbacks: one class serves several listener interfaces, and
 * the type byte fixed at construction picks which branch runs. Each branch reads and clears
 * pending state held on the activity, such as the file-chooser callback, a pending permission
 * request, a queued URL or a speech request id, so each callback acts once. dispatchForResult
 * handles JSON events, update info and push tokens. dispatch handles activity results and
 * permission outcomes. Fields the activity sets up later are checked before use and fail through
 * throwUninitialized when still null.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenroto.app.MainActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The same instance type is built with different type bytes; a type with no matching case falls to
 * the default branch of whichever method is called.
 */
public final class MainActivityCallback implements ResultConsumer, ActivityResultListener, WindowInsetsListener, ValueTransform, EventFunction,
      SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback {
   public final MainActivity activity;

   public MainActivityCallback(MainActivity activity, byte type) {
      this.type = type;
      this.activity = activity;
   }

   public final byte type;

   @Override
   public Object dispatchForResult(Object data) {
      MainActivity activity = this.activity;
      switch(this.type) {
      case 0: {
         JSONObject event = (JSONObject)data;
         // The event is not handled here; it is handed to the UI thread inside a
         // PermissionGrantTask built with kind 13.
         activity.runOnUiThread(new PermissionGrantTask(activity, event, (byte)13));
         return UnitValue.INSTANCE;
      }
      case 8: {
         UpdateInfo info = (UpdateInfo)data;
         UpdateOptions options = new UpdateOptions();
         // The update flow starts only when availability is 2 and the info carries a non-null
         // intent; otherwise nothing runs and the method still returns the unit value.
         if (info.availability == 2) {
            PendingIntent updateIntent = info.updateIntent;
            if (updateIntent != null) {
               // appUpdateManager is only checked here, not used; the flow is launched through
               // updateFlowLauncher.
               if (activity.appUpdateManager == null) {
                  AlarmSettingsParser.throwUninitialized("appUpdateManager");
                  throw null;
               }

               UpdateFlow.startForResult(info, activity.updateFlowLauncher, options);
            }
         }
         return UnitValue.INSTANCE;
      }
      case 11: {
         String token = (String)data;
         // Quoting makes the token a valid JavaScript string literal, so quotes or backslashes in
         // it cannot break the injected script.
         String quotedToken = JSONObject.quote(token);
         // The script always posts the token to the save endpoint. It also posts to a
         // push-registration endpoint, picked by hostname, but only when local storage holds an
         // access token, which is sent as a Bearer header.
         String js = "(()=>{const token=" + quotedToken + ';' + "const t=localStorage.getItem('dc_messenger_access_token');" + "if(t){const p=location.hostname==='chat.brightpath.example'?'/api/v1/devices/register_push.php':'/chat/api/v1/devices/register_push.php';" + "fetch(p,{method:'POST',headers:{'Accept':'application/json','Content-Type':'application/json','Authorization':'Bearer '+t},body:JSON.stringify({token}),credentials:'same-origin'});}" + "fetch('/messenger/save_fcm_token.php',{" + "method:'POST'," + "headers:{'Content-Type':'application/x-www-form-urlencoded'}," + "body:'token='+encodeURIComponent(token)," + "credentials:'same-origin'" + "});" + "})();";
         WebView webView = activity.webView;
         if (webView == null) {
            AlarmSettingsParser.throwUninitialized("webView");
            throw null;
         } else {
            // A null callback means the script's return value is discarded.
            webView.evaluateJavascript(js, (ValueCallback)null);
            return UnitValue.INSTANCE;
         }
      }
      default: {
         UpdateInfo info = (UpdateInfo)data;
         // Only availability 3 restarts the update flow; every other value just returns the unit
         // value.
         if (info.availability == 3) {
            if (activity.appUpdateManager == null) {
               AlarmSettingsParser.throwUninitialized("appUpdateManager");
               throw null;
            }

            UpdateFlow.startForResult(info, activity.updateFlowLauncher, new UpdateOptions());
         }

         return UnitValue.INSTANCE;
      }
      }
   }

   @Override
   public void dispatch(Object data) {
      try {
         MainActivity activity = this.activity;
         switch(this.type) {
         case 1: {
            ActivityResultData result = (ActivityResultData)data;
            // WebChromeClient.FileChooserParams.parseResult turns the result code and intent into
            // the URI array the page is waiting for.
            ValueCallback callback = activity.filePathCallback;
            if (callback != null) {
               callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data));
            }

            // Cleared even when no callback was waiting, so a later chooser starts from a clean
            // state.
            activity.filePathCallback = null;
            return;
         }
         case 2: {
            Map grants = (Map)data;
            PermissionRequest request = activity.pendingPermissionRequest;
            if (request != null) {
               // Any single false value denies the whole request, and so does an empty map from
               // a cancelled or interrupted dialog.
               boolean allGranted = !grants.isEmpty();
               for (Object granted : grants.values()) {
                  if (!(Boolean)granted) {
                     allGranted = false;
                     break;
                  }
               }

               if (allGranted) {
                  request.grant(request.getResources());
               } else {
                  request.deny();
               }
            }

            // Cleared after either outcome so a stale request cannot be answered twice.
            activity.pendingPermissionRequest = null;
            return;
         }
         case 3:
            activity.requestFullScreenIntentPermission();
            return;
         case 4: {
            String pending = activity.pendingCallUrl;
            if (pending != null) {
               activity.loadOnlineUrl(pending);
            }

            // The URL is consumed once; a repeat call with no new URL loads nothing.
            activity.pendingCallUrl = null;
            return;
         }
         case 5: {
            boolean granted = (Boolean)data;
            ExplainedContent nav = activity.pendingDownload;
            if (nav != null) {
               String action = (String)nav.first;
               String target = (String)nav.second;
               int navTab = ((Number)nav.third).intValue();
               // The holder is cleared before speech starts, so a second permission result for the
               // same request does nothing.
               activity.pendingDownload = null;
               SpeechController speech = activity.speech;
               if (granted) {
                  if (speech == null) {
                     AlarmSettingsParser.throwUninitialized("speech");
                     throw null;
                  }

                  speech.startListening(action, target, navTab);
               } else {
                  if (speech == null) {
                     AlarmSettingsParser.throwUninitialized("speech");
                     throw null;
                  }

                  // A denial is reported to the page as an stt error event with reason
                  // "permission" instead of starting recognition.
                  speech.emitEvent("stt", action, "error", "permission");
               }
            }

            return;
         }
         default: {
            ActivityResultData result = (ActivityResultData)data;
            String pendingLoad = activity.lastTrackedUrl;
            if (pendingLoad != null) {
               activity.lastTrackedUrl = null;
               SpeechController speech = activity.speech;
               if (speech == null) {
                  AlarmSettingsParser.throwUninitialized("speech");
                  throw null;
               }

               Iterable matches = null;
               Intent intent = result.data;
               if (intent != null) {
                  matches = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
               }

               // -1 is Activity.RESULT_OK; any other code counts as a cancel, but only when no
               // usable text came back.
               boolean cancelled = result.resultCode != -1;
               Iterable candidates = matches == null ? EmptyList.instance : matches;
               ArrayList texts = new ArrayList<>();
               for (Object candidate : candidates) {
                  // Blank entries are dropped. For example, results ["", "hello"] send a result
                  // event holding only ["hello"], while ["", " "] leads to the cancel or no-match
                  // error.
                  if (!StringUtils.isBlank((String)candidate)) {
                     texts.add(candidate);
                  }
               }

               if (!texts.isEmpty()) {
                  MainActivityCallback eventSink = speech.eventSink;
                  JSONObject event = new JSONObject().put("type", "stt").put("id", pendingLoad)
                        .put("state", "result").put("results", new JSONArray(texts));
                  // The JSON event goes through the speech helper's sink, whose dispatchForResult
                  // branch is chosen by that sink's own type byte.
                  eventSink.dispatchForResult(event);
               } else if (cancelled) {
                  speech.emitEvent("stt", pendingLoad, "error", "cancel");
               } else {
                  speech.emitEvent("stt", pendingLoad, "error", "no-match");
               }
            }

            return;
         }
         }
      } catch (Throwable thrown) {
         // JSONObject.put throws the checked JSONException; sneakyThrow rethrows it unchanged,
         // since dispatch cannot declare it.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public WindowInsetsCompat onWindowInsets(View view, WindowInsetsCompat insets) {
      MainActivity activity = this.activity;
      // The insets are stored first, because updateSystemBarPadding runs right after and may read
      // them along with the IME flag.
      activity.lastInsets = insets;
      // type mask 8 is the IME
      activity.keyboardVisible = insets.impl.isVisible(8);
      activity.updateSystemBarPadding();
      // Always returns the shared CONSUMED instance instead of the insets passed in.
      return WindowInsetsCompat.CONSUMED;
   }

   // Kind 9: pull to refresh.
   @Override
   public void onRefresh() {
      this.activity.refreshPage();
   }

   // Kind 10: the swipe only starts while the WebView is scrolled to its top.
   @Override
   public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
      WebView webView = this.activity.webView;
      return webView != null && webView.getScrollY() > 0;
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
