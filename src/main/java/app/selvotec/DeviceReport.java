/*
 * Describes the reporting device and its link to a network endpoint: the endpoint address and
 * port, a node id, link metrics, the terminal type and version, and a timestamp, each stored under
 * the JSON key Gson writes. QoesReporter builds an instance empty and fills it field by field
 * through setters before it is serialized. equals and hashCode treat all nine fields as the
 * identity of a report.
 */
package app.selvotec;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceReport {
    @SerializedName("endpoint_ip")
    private String endpointIp;
    /**
     * Held as a plain int and left at 0 until a setter or constructor supplies a value.
     */
    @SerializedName("endpoint_port")
    private int endpointPort;
    @SerializedName("node_id")
    private String nodeId;
    @SerializedName("latency")
    private int latency;
    @SerializedName("packet_loss")
    private int packetLoss;
    /**
     * There is no setter for jitter, so after the no-argument constructor it stays 0.
     */
    @SerializedName("jitter")
    private int jitter;
    @SerializedName("terminal_version")
    private String terminalVersion;
    @SerializedName("terminal_type")
    private String terminalType;
    /**
     * Milliseconds since the epoch when it is set from Date.getTime(), as QoesReporter does.
     */
    @SerializedName("ts")
    private long ts;

    /**
     * Mask 511 has all nine low bits set, so every string starts null and every number starts at
     * 0.
     */
    public DeviceReport() {
        this(null, 0, null, 0, 0, 0, null, null, 0L, 511, null);
    }

    public DeviceReport(String endpointIp, int endpointPort, String nodeId, int latency, int packetLoss, int jitter, String terminalVersion, String terminalType, long ts) {
        this.endpointIp = endpointIp;
        this.endpointPort = endpointPort;
        this.nodeId = nodeId;
        this.latency = latency;
        this.packetLoss = packetLoss;
        this.jitter = jitter;
        this.terminalVersion = terminalVersion;
        this.terminalType = terminalType;
        this.ts = ts;
    }
    // bits set in mask select the default value for the matching argument
    public DeviceReport(String endpointIp, int endpointPort, String nodeId, int latency, int packetLoss, int jitter, String terminalVersion, String terminalType, long ts,int mask,DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : endpointIp, (mask & 2) != 0 ? 0 : endpointPort, (mask & 4) != 0 ? null : nodeId, (mask & 8) != 0 ? 0 : latency, (mask & 16) != 0 ? 0 : packetLoss, (mask & 32) != 0 ? 0 : jitter, (mask & 64) != 0 ? null : terminalVersion, (mask & 128) != 0 ? null : terminalType, (mask & 256) != 0 ? 0L : ts);
    }


    public final void setEndpointIp(String endpointIp){
            this.endpointIp=endpointIp;
    }

    public final void setEndpointPort(int port){
        this.endpointPort=port;
    }

    public final void setLatency(int value) {
        this.latency=value;
    }

    public final void setNodeId(String nodeId) {
        this.nodeId=nodeId;
    }

    public final void setPacketLoss(int value) {
        this.packetLoss=value;
    }

    public final void setTerminalType(String terminalType) {
        this.terminalType=terminalType;
    }

    public final void setTerminalVersion(String terminalVersion) {
        this.terminalVersion=terminalVersion;
    }

    public final void setTs(long ts){
        this.ts=ts;
    }

    /**
     * Checks fields in declaration order and returns at the first difference. Strings use
     * null-safe equality and numbers use ==, so two reports whose node ids are both null still
     * match on that field.
     */
    public boolean equals(Object obj){
        if (this==obj){
            return true;
        }else if(!(obj instanceof DeviceReport)){
            return false;
        }else if (!Intrinsics.areEqual(this.endpointIp,((DeviceReport) obj).endpointIp)){
            return false;
        }else if (this.endpointPort!=((DeviceReport) obj).endpointPort){
            return false;
        }else if (!Intrinsics.areEqual(this.nodeId,((DeviceReport) obj).nodeId)){
            return false;
        }else if (this.latency!=((DeviceReport) obj).latency){
            return false;
        }else if (this.packetLoss!=((DeviceReport) obj).packetLoss){
            return false;
        }else if (this.jitter!=((DeviceReport) obj).jitter){
            return false;
        }else if (!Intrinsics.areEqual(this.terminalVersion,((DeviceReport) obj).terminalVersion)){
            return false;
        }else if (!Intrinsics.areEqual(this.terminalType,((DeviceReport) obj).terminalType)){
            return false;
        }else{
            return this.ts==((DeviceReport) obj).ts;
        }

    }

    /**
     * Builds the usual 31-based chain over the first eight fields in declaration order, counting
     * null strings as 0. It multiplies the chain by 31 once more and then adds Long.hashCode(ts),
     * so the timestamp acts as the last link.
     */
    public int hashCode(){
        String endpointIp=this.endpointIp;
        int hashCode_terminalType=0;
        int hashCode_endpointIp =endpointIp==null ? 0 : this.endpointIp.hashCode();
        int property_value_endpointCode=this.endpointPort;
        String nodeId=this.nodeId;
        int hashCode_nodeId=nodeId==null ? 0 : this.nodeId.hashCode();
        int property_value_latency=this.latency;
        int property_value_packetLossCode=this.packetLoss;
        int property_value_jitter=this.jitter;
        String terminalVersion =this.terminalVersion;
        int hashCode_terminalVersion=(terminalVersion==null ? 0: this.terminalVersion.hashCode());
        String terminalType=this.terminalType;
        if (terminalType!=null){
            hashCode_terminalType=this.terminalType.hashCode();
        }
        long ts=this.ts;
        // With every field at its default, all eight leading terms are 0 and the result reduces to
        // Long.hashCode(0L), which is 0.
        return Long.hashCode(ts)+((((((((hashCode_endpointIp*31+property_value_endpointCode)*31+hashCode_nodeId)*31+property_value_latency)*31+property_value_packetLossCode)*31+property_value_jitter)*31+hashCode_terminalVersion)*31+hashCode_terminalType)*31);
    }

    public String toString(){
        return "UserToDevice(endpointIp="+this.endpointIp+", endpointPort="+this.endpointPort+", nodeId="+this.nodeId+", latency="+this.latency+", packetLoss="+this.packetLoss+", jitter="+this.jitter+", terminalVersion="+this.terminalVersion+", terminalType="+this.terminalType+", ts="+this.ts+")";
    }
}
