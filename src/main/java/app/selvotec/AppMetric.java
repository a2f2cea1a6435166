/*
 * Holds one measurement for an application address: latency, packet loss, jitter and a timestamp,
 * each serialized by Gson under its snake_case key. An instance usually starts empty through the
 * no-argument constructor and is filled by setters while a probe runs; it is then compared and
 * hashed by value over all six fields.
 */
package app.selvotec;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppMetric {
    @SerializedName("application_id")
    private String applicationId;

    @SerializedName("application_ip")
    private String applicationIp;

    /**
     * QoesReporter stores whole milliseconds here, either from the ping average or from a TCP
     * connect time; it stays 0 when nothing was parsed.
     */
    @SerializedName("latency")
    private int latency;

    @SerializedName("packet_loss")
    private int packetLoss;

    /**
     * This class has no setter for jitter, so only a constructor can give it a value other than 0.
     */
    @SerializedName("jitter")
    private int jitter;

    @SerializedName("ts")
    private long ts;

    /**
     * Mask 63 sets all six low bits, so both strings start null and every number starts at 0.
     */
    public AppMetric() {
        this(null, null, 0, 0, 0, 0L, 63, null);
    }

    public AppMetric(String applicationId, String applicationIp, int latency, int packetLoss, int jitter, long ts) {
        this.applicationId = applicationId;
        this.applicationIp = applicationIp;
        this.latency = latency;
        this.packetLoss = packetLoss;
        this.jitter = jitter;
        this.ts = ts;
    }
    // bits set in mask select the default value for the matching argument
    public AppMetric(String applicationId, String applicationIp,int latency,int packetLoss,int jitter,long ts,int mask,DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : applicationId, (mask & 2) != 0 ? null : applicationIp, (mask & 4) != 0 ? 0 : latency, (mask & 8) != 0 ? 0 : packetLoss, (mask & 16) != 0 ? 0 : jitter, (mask & 32) != 0 ? 0L : ts);
    }
    public final int getLatency() {
        return this.latency;
    }
    public final int getPacketLoss() {
        return this.packetLoss;
    }

    public final void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public final void setApplicationIp(String applicationIp) {
        this.applicationIp = applicationIp;
    }

    public final void setLatency(int latency) {
        this.latency = latency;
    }

    public final void setPacketLoss(int packetLoss) {
        this.packetLoss = packetLoss;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppMetric)) {
            return false;
        }
        AppMetric appMetric = (AppMetric) other;
        if (!Intrinsics.areEqual(this.applicationId, appMetric.applicationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.applicationIp, appMetric.applicationIp)) {
            return false;
        }
        // The three int metrics are checked together, and any mismatch decides the result before
        // the timestamp is compared.
        if (this.latency != appMetric.latency || this.packetLoss != appMetric.packetLoss || this.jitter != appMetric.jitter) {
            return false;
        }
        return this.ts == appMetric.ts;
    }
    /**
     * Follows the field order used by equals: id, ip, latency, packet loss and jitter are chained
     * with factor 31, null strings counting as 0. Long.hashCode of ts, which XORs its high and low
     * 32 bits, is added last.
     */
    public int hashCode() {
        String applicationId = this.applicationId;
        int result = (applicationId == null ? 0 : applicationId.hashCode()) * 31;
        String applicationIp = this.applicationIp;
        return ((((((((result + (applicationIp != null ? applicationIp.hashCode() : 0)) * 31) + this.latency) * 31) + this.packetLoss) * 31) + this.jitter) * 31) + Long.hashCode(this.ts);
    }
    public String toString() {
        return "UserToApplicationList(applicationId=" + this.applicationId + ", applicationIp=" + this.applicationIp + ", latency=" + this.latency + ", packetLoss=" + this.packetLoss + ", jitter=" + this.jitter + ", ts=" + this.ts + ")";
    }
}
