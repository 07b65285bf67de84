/*
 * Wraps one page of templates returned as JSON: a status (code, flag, message), the list of
 * templates in data, and pagination fields such as page URLs, per-page size, the from and to
 * positions, the last page and the total. Gson fills the fields by their serialized names, and
 * every field is a nullable reference type, so any key the response lacks reads back as null.
 * Unlike Template and its item classes, this type is not Serializable, so only the data list, not
 * the whole response, can be passed on as Serializable.
 */
package app.template.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedResponse {

    @SerializedName("code")
    @Expose
    public String code;
    /**
     * Starts null and stays null when the response has no "data" key, so callers must check for
     * null before iterating; each element is a Template deserialized with its image, background
     * and text lists.
     */
    @SerializedName("data")
    @Expose
    public List<Template> data = null;
    @SerializedName("first_page_url")
    @Expose
    public String firstPageUrl;
    /**
     * A Boolean rather than boolean, so an absent "flag" yields null, and testing it with if
     * (getFlag()) then throws NullPointerException.
     */
    @SerializedName("flag")
    @Expose
    public Boolean flag;
    @SerializedName("from")
    @Expose
    public Integer from;
    @SerializedName("last_page")
    @Expose
    public Integer lastPage;
    @SerializedName("last_page_url")
    @Expose
    public String lastPageUrl;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Typed Object, so Gson keeps whatever JSON type arrives: a string becomes String, a JSON null
     * becomes null, a number becomes Double. Callers must check the type before casting, and the
     * same holds for prevPageUrl.
     */
    @SerializedName("next_page_url")
    @Expose
    public Object nextPageUrl;
    @SerializedName("path")
    @Expose
    public String path;
    /**
     * Integer values that exceed the int range make Gson fail the whole parse rather than clamp.
     */
    @SerializedName("per_page")
    @Expose
    public Integer perPage;
    @SerializedName("prev_page_url")
    @Expose
    public Object prevPageUrl;
    @SerializedName("to")
    @Expose
    public Integer to;
    @SerializedName("total")
    @Expose
    public Integer total;

    public void setTo(Integer to) {
        this.to = to;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getCode() {
        return code;
    }

    public List<Template> getData() {
        return data;
    }

    public String getFirstPageUrl() {
        return firstPageUrl;
    }

    public Boolean getFlag() {
        return flag;
    }

    public Integer getFrom() {
        return from;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public String getLastPageUrl() {
        return lastPageUrl;
    }

    public String getMessage() {
        return message;
    }

    public Object getNextPageUrl() {
        return nextPageUrl;
    }

    public String getPath() {
        return path;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public Object getPrevPageUrl() {
        return prevPageUrl;
    }

    public Integer getTo() {
        return to;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<Template> data) {
        this.data = data;
    }

    public void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public void setLastPageUrl(String lastPageUrl) {
        this.lastPageUrl = lastPageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextPageUrl(Object nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

    public void setPrevPageUrl(Object prevPageUrl) {
        this.prevPageUrl = prevPageUrl;
    }

}
