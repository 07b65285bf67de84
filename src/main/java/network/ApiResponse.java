/*
 * Gson model of a JSON response with a flag, a numeric code, a message and an array of data items,
 * each holding a subject and an id. Boxed types are used, so keys missing from the JSON leave the
 * fields null rather than false or 0.
 */
package network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiResponse {

    @Expose
    @SerializedName("flag")
    public Boolean flag;
    @Expose
    @SerializedName("code")
    public Integer code;
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public ArrayList<DataItem> data = null;

    public Integer getCode() {
        return code;
    }

    public ArrayList<DataItem> getData() {
        return data;
    }

    public Boolean getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }


    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(ArrayList<DataItem> data) {
        this.data = data;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ApiResponse.
     */
    public class DataItem {
        @SerializedName("subject")
        @Expose
        public String subject;
        @SerializedName("id")
        @Expose
        public Integer id;

        public Integer getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
