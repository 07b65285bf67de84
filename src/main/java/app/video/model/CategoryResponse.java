package app.video.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The template video categories.
 */
public class CategoryResponse {

    @SerializedName("data")
    @Expose
    public List<CategoryItem> data = null;

    public List<CategoryItem> getData() {
        return data;
    }

    public static class CategoryItem implements Serializable {
        /**
         * Boxed, so a category without an id stays null and is not requested.
         */
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("category_name")
        @Expose
        public String categoryName;

        public Integer getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
