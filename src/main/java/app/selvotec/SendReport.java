/*
 * Sends one report POST from the thread that QoesReport starts. invoke runs sendRequest and turns
 * any IOException or RuntimeException into a log line, so the thread ends without throwing.
 * sendRequest builds a new client and posts the body to the URL held in urlRef, with the session
 * as the X-TOKEN header. It then logs the message field of the parsed reply.
 */
package app.selvotec;

import android.net.TrafficStats;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

final class SendReport extends Lambda implements Function0 {
   final RequestBody body;
   final String session;
   final Ref.ObjectRef urlRef;

   SendReport(Ref.ObjectRef urlRef, String session, RequestBody body) {
      super(0);
      this.urlRef = urlRef;
      this.session = session;
      this.body = body;
   }

   public final void sendRequest() throws IOException {
      OkHttpClient client = new OkHttpClient();
      Request request = (new Request.Builder()).url((String)this.urlRef.element).addHeader("X-TOKEN", this.session).post(this.body).build();

      // Tags the sockets this thread opens with 10000 for Android traffic statistics; the call
      // must come before execute to apply to this request.
      TrafficStats.setThreadStatsTag(10000);
      ResponseBody response = client.newCall(request).execute().body();
      // Reading the body as a string blocks until the whole reply has arrived.
      String responseData = response != null ? response.string() : null;
      String logMessage;
      if (responseData != null) {
         RespResult respResult = (new Gson()).fromJson(responseData, RespResult.class);
         // A null parse result fails this check, and invoke logs it as it does a failed request.
         Intrinsics.checkNotNullExpressionValue(respResult, "gson.fromJson<RespResult\u2026, RespResult::class.java)");
         logMessage = " qoes  write  responseData  " + respResult.getMessage();
      } else {
         logMessage = " here responseData null";
      }

      Log.d("QOES", logMessage);
   }

   @Override
   public Object invoke() {
      try {
         this.sendRequest();
      } catch (IOException | RuntimeException e) {
         Log.d("QOES", " qoes  write  failed  " + e);
      }
      return Unit.INSTANCE;
   }
}
