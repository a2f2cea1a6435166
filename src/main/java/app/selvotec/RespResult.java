/*
 * Holds a response's code and message as Gson maps them from JSON, with value equality over both
 * fields; only the message has a getter here.
 */
package app.selvotec;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RespResult {
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    /**
     * Mask 3 sets both bits, so code and message both start null.
     */
    public RespResult(){
        this(null, null, 3, null);
    }

    public RespResult(String code,String message){
        this.code=code;
        this.message=message;
    }

    // bits set in mask select the default value for the matching argument
    public RespResult(String code,String message,int mask,DefaultConstructorMarker marker){
        this((mask & 1) !=0 ? null : code,(mask & 2)!= 0 ? null : message);
    }

    public final String getMessage(){
        return this.message;
    }

    public boolean equals(Object obj){
        if (this==obj){
            return true;
        }else if(!(obj instanceof RespResult)){
            return false;
        }else if (!Intrinsics.areEqual(this.code,((RespResult)obj).code)){
            return false;
        }else {
            return Intrinsics.areEqual(this.message,((RespResult) obj).message);
        }
    }

    /**
     * For example, code "a", whose String hash is 97, with a null message gives 97*31 + 0 = 3007.
     */
    public int hashCode(){
        int codeHash = this.code == null ? 0 : this.code.hashCode();
        return (codeHash * 31) + (this.message == null ? 0 : this.message.hashCode());
    }

    public String toString(){
        return "RespResult(code=" + this.code + ", message=" + this.message + ")";
    }
}
