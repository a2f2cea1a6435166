/*
 * Holds a node id, its endpoint IP and the list of applications served there, as Gson maps them
 * from JSON. QoesReporter reads them through the getters; the app list is handed out live, so
 * adding IPs to its entries changes this object.
 */
package app.selvotec;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NodeData {
    @SerializedName("node_id")
    private String nodeId;
    @SerializedName("app_list")
    private ArrayList<AppList> appList;
    @SerializedName("endpoint_ip")
    private String endpointIp;

    /**
     * Mask 7 sets all three bits, so both strings start null and the app list starts as a fresh
     * empty ArrayList.
     */
    public NodeData() {
        this(null, null, null, 7, null);
    }

    public NodeData(String nodeId,ArrayList<AppList> appList,String endpointIp) {
        // A null app list throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(appList,"appList");
        this.nodeId=nodeId;
        this.appList=appList;
        this.endpointIp=endpointIp;
    }

    // bits set in mask select the default value for the matching argument
    public NodeData(String nodeId,ArrayList appList,String endpointIp,int mask,DefaultConstructorMarker marker){
        this((mask & 1) != 0 ? null : nodeId,(mask & 2) != 0 ? new ArrayList() : appList, (mask & 4) != 0 ? null : endpointIp);
    }

    public final ArrayList<AppList> getAppList(){
        return appList;
    }

    public final String getEndpointIp(){
        return endpointIp;
    }

    public final String getNodeId(){
        return nodeId;
    }

    public boolean equals(Object obj){
        if (this==obj){
            return true;
        }else if (!(obj instanceof NodeData)){
            return false;
        }else if (!Intrinsics.areEqual(this.nodeId,((NodeData) obj).nodeId)){
            return false;
        }else if (!Intrinsics.areEqual(this.appList,((NodeData) obj).appList)){
            return false;
        }else {
            return Intrinsics.areEqual(this.endpointIp,((NodeData)obj).endpointIp);
        }
    }

    /**
     * The hash is (nodeId*31 + appList)*31 + endpointIp, with null strings counting as 0. For a
     * default instance the empty list hashes to 1, giving (0*31 + 1)*31 + 0 = 31.
     */
    public int hashCode(){
        int endpointIpHash=0;
        int nodeIdHash;
        if (this.nodeId==null){
            nodeIdHash=0;
        }else{
            nodeIdHash=this.nodeId.hashCode();
        }
        int result=((nodeIdHash*31+this.appList.hashCode())*31);
        if (this.endpointIp!=null){
            endpointIpHash=this.endpointIp.hashCode();
        }
        return result+endpointIpHash;
    }

    public String toString(){
        return "Data(nodeId="+this.nodeId+", appList="+this.appList+", endpointIp="+this.endpointIp+")";
    }
}
