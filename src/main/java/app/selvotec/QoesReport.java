/*
 * Holds a report in two parts, a device entry and a list of per-application metrics, which Gson
 * maps to user_to_device and user_to_application_list. sendReport posts a JSON string supplied by
 * the caller, not these fields, to a fixed endpoint along with the session token. The network call
 * runs on a new thread through SendReport, so sendReport returns before any reply arrives. The
 * constructors and setter keep the list non-null, and hashCode relies on that.
 */
package app.selvotec;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class QoesReport {
   @SerializedName("user_to_device")
   private DeviceReport userToDevice;
   @SerializedName("user_to_application_list")
   private ArrayList<AppMetric> userToApplicationList;

   public QoesReport() {
      // Mask 3 sets both bits, giving a null device entry and a new empty list.
      this(null, null, 3, null);
   }

   public QoesReport(DeviceReport userToDevice, ArrayList<AppMetric> userToApplicationList) {
      Intrinsics.checkNotNullParameter(userToApplicationList, "userToApplicationList");
      this.userToDevice = userToDevice;
      this.userToApplicationList = userToApplicationList;
   }

   // Default-argument constructor: each set bit in mask replaces that argument with its default
   public QoesReport(DeviceReport userToDevice, ArrayList userToApplicationList, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : userToDevice, (mask & 2) != 0 ? new ArrayList() : userToApplicationList);
   }

   public final void sendReport(final String jsonStr, final String session) {
      Intrinsics.checkNotNullParameter(jsonStr, "jsonStr");
      Intrinsics.checkNotNullParameter(session, "session");
      // The string is logged before the session check, so it shows in the log even when nothing is
      // sent.
      Log.d("QOES", " here " + jsonStr + " ");

      // An empty session sends nothing and gives the caller no signal.
      if (session.length() == 0) {
        return;
      }

      final Ref.ObjectRef urlRef = new Ref.ObjectRef();
      urlRef.element = "https://dock.example/api/v1/dock/network/user_qoes"
      ;
      final MediaType mediaType = MediaType.Companion.get("application/json");
      RequestBody requestBody = RequestBody.Companion.create(jsonStr, mediaType);
      if (requestBody == null) {
          requestBody = (new FormBody.Builder()).build();
      }

      final RequestBody body = requestBody;
      // The arguments are start, isDaemon, class loader, name and priority: the thread starts at
      // once, is not a daemon, and -1 keeps the default priority.
      ThreadsKt.thread(true, false, null, null, -1, new SendReport(urlRef, session, body));

   }

   public final void setUserToApplicationList(ArrayList<AppMetric> userToApplicationList) {
      Intrinsics.checkNotNullParameter(userToApplicationList, "<set-?>");
      this.userToApplicationList = userToApplicationList;
   }

   public final void setUserToDevice(DeviceReport userToDevice) {
      this.userToDevice = userToDevice;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof QoesReport)) {
         return false;
      }
      QoesReport report = (QoesReport) other;
      if (!Intrinsics.areEqual(this.userToDevice, report.userToDevice)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.userToApplicationList, report.userToApplicationList)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      DeviceReport userToDevice = this.userToDevice;
      // A null device entry counts as 0, and the list can't be null here, so its hash is used
      // directly.
      return (userToDevice == null ? 0 : userToDevice.hashCode()) * 31 + this.userToApplicationList.hashCode();
   }

   @Override
   public String toString() {
      return "QoesReport(userToDevice=" + this.userToDevice + ", userToApplicationList=" + this.userToApplicationList + ")";
   }
}
