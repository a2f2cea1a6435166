/*
 * Holds a server reply whose four fields Gson maps to the JSON keys code, message, data and
 * session; only data, message and session have getters. The session field is the only one that can
 * be changed after construction, through setSession. equals, hashCode and toString cover all four
 * fields, so two instances with the same values compare equal and hash alike.
 */
package app.selvotec;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QoesConfig {
   @SerializedName("code")
   private String code;
   @SerializedName("message")
   private String message;
   @SerializedName("data")
   private NodeData data;
   @SerializedName("session")
   private String session;

   public QoesConfig() {
      // Mask 15 sets bits 1, 2, 4 and 8, so code, message and session start null while data gets a
      // fresh NodeData instead of null.
      this(null, null, null, null, 15, null);
   }

   public QoesConfig(String code, String message, NodeData data, String session) {
      this.code = code;
      this.message = message;
      this.data = data;
      this.session = session;
   }

   // Default-argument constructor: each set bit in mask replaces that argument with its default
   public QoesConfig(String code, String message, NodeData data, String session, int mask, DefaultConstructorMarker marker) {
      // For example, mask 4 keeps the given code, message and session but swaps data for a
      // NodeData built with its own mask 7.
      this((mask & 1) != 0 ? null : code, (mask & 2) != 0 ? null : message,
            (mask & 4) != 0 ? new NodeData(null, null, null, 7, null) : data,
            (mask & 8) != 0 ? null : session);
   }

   public final NodeData getData() {
      return this.data;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getSession() {
      return this.session;
   }

   public final void setSession(String session) {
      this.session = session;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof QoesConfig)) {
         return false;
      }
      QoesConfig config = (QoesConfig) other;
      if (!Intrinsics.areEqual(this.code, config.code)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.message, config.message)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.data, config.data)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.session, config.session)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      String code = this.code;
      // Each field's hash is added and the sum multiplied by 31 before the next field, with null
      // counting as 0, so four null fields give 0.
      int result = (code == null ? 0 : code.hashCode()) * 31;
      String message = this.message;
      result = (result + (message == null ? 0 : message.hashCode())) * 31;
      NodeData data = this.data;
      result = (result + (data == null ? 0 : data.hashCode())) * 31;
      String session = this.session;
      return result + (session != null ? session.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "QoesConfig(code=" + this.code + ", message=" + this.message + ", data=" + this.data + ", session=" + this.session + ")";
   }
}
