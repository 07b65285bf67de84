/*
 * Holds the service root URL, the relative endpoint paths and the request field keys as static
 * strings shared by the networking code.
 */
package app.api;

public class ApiConfig {

    /**
     * Not final, so any caller may reassign the root at runtime.
     */
    public static String BASE_URL = "https://service.example";


    /* ---------- Endpoints ---------- */
    public static final String GET_ALL_SUBJECTS_PATH = "api/getallsubjects";
    public static final String ADD_USER_FEEDBACK_PATH = "api/adduserfeedback";

    /* ---------- Common keys ---------- */
    public static final String SUBJECT_ID_KEY = "subject_id";
    public static final String USER_MESSAGE_KEY = "user_message";
}
