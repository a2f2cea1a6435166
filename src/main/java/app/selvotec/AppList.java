/*
 * Holds one application entry as Gson maps it from JSON: a name, an id, a list of CIDR strings and
 * a list of IP strings, with value equality over all four fields. The main constructor requires
 * both lists to be non-null, and the getters hand out the live lists, so a caller that adds to
 * them changes this object.
 */
package app.selvotec;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppList {
    @SerializedName("application_name")
    private String applicationName;
    @SerializedName("cidr_list")
    private ArrayList<String> cidrList;
    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("ips")
    private ArrayList<String> ips;

    /**
     * Mask 15 sets all four low bits, so the name and id become null and both lists start as fresh
     * empty ArrayLists.
     */
    public AppList() {
        this(null, null, null, null, 15, null);
    }

    public AppList(
            String applicationName,
            ArrayList<String> cidrList,
            String applicationId,
            ArrayList<String> ips                  ) {
        // A null list throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(cidrList,"cidrList");
        Intrinsics.checkNotNullParameter(ips,"ips");
        this.applicationName=applicationName;
        this.cidrList=cidrList;
        this.applicationId=applicationId;
        this.ips=ips;
    }

    // bits set in mask select the default value for the matching argument
    public AppList(String applicationName,ArrayList cidrList,String applicationId,ArrayList ips,int mask,DefaultConstructorMarker marker){
        this((mask & 1) != 0 ? null : applicationName, (mask & 2) != 0 ? new ArrayList() : cidrList, (mask & 4) != 0 ? null : applicationId, (mask & 8) != 0 ? new ArrayList() : ips);
    }

    public final String getApplicationId(){
        return applicationId;
    }

    public final ArrayList<String> getCidrList(){
        return cidrList;
    }

    public final ArrayList<String> getIps(){
        return ips;
    }

    /**
     * Compares fields in declaration order and stops at the first difference; the string
     * comparison is null-safe, and two lists match only when they hold equal strings in the same
     * order.
     */
    public boolean equals(Object obj){
        if (this==obj){
            return true;
        }else{
            if (!(obj instanceof AppList)){
                return false;
            }else{
                if (!Intrinsics.areEqual(this.applicationName,((AppList) obj).applicationName)){
                    return false;
                }else if (!Intrinsics.areEqual(this.cidrList,((AppList) obj).cidrList)){
                    return false;
                }else if (!Intrinsics.areEqual(this.applicationId,((AppList) obj).applicationId)){
                    return false;
                }else if(!Intrinsics.areEqual(this.ips,((AppList) obj).ips)){
                    return false;
                }else{
                    return true;
                }
            }
        }
    }

    /**
     * Folds the four field hashes in declaration order with factor 31, a null string counting as
     * 0: ((name*31 + cidrs)*31 + id)*31 + ips.
     */
    public int hashCode(){
        int hash=this.applicationName==null ? 0 : this.applicationName.hashCode();
        int cidrListHash=this.cidrList.hashCode();
        int result=(hash*31+cidrListHash)*31;
        if (this.applicationId!=null){
            hash=this.applicationId.hashCode();
        }else{
            hash=0;
        }
        return (result+hash)*31+this.ips.hashCode();
    }

    public String toString(){
        return "AppList(applicationName="+this.applicationName+", cidrList="+this.cidrList+", applicationId="+this.applicationId+", ips="+this.ips+")";
    }

}
