/*
 * Holds four host strings as mutable statics read by other code. apply() rewrites them, together
 * with the host fields of VideoEditorUtils and ApiConfig, from one system property. Any value read
 * before apply() runs is the default.
 */
package app.network;

import app.api.ApiConfig;
import app.video.util.VideoEditorUtils;

/**
 * Where the app's servers are. The hosts that the code wrote as literals stand here with those
 * literals as defaults. When the system property "app.server" (e.g. http://127.0.0.1:8080) is set,
 * apply() points every host, these and the ones in VideoEditorUtils and ApiConfig, at that one
 * server. The application calls apply() at start.
 */
public class HostSettings {

    public static final String SERVER_PROPERTY = "app.server";

    public static String weatherHost = "http://api.openweathermap.org";
    public static String placesHost = "https://maps.googleapis.com";
    public static String videoThumbHost = "https://cdn.example/";
    public static String uploadHost = "http://ffmpeg.upload-service.example";

    public static void apply() {
        String server = System.getProperty(SERVER_PROPERTY);
        // A missing or empty property leaves every host at its default.
        if (server == null || server.isEmpty()) {
            return;
        }
        // One trailing slash is dropped so that appending "/" gives exactly one: a value S/
        // becomes S, apiHost S/ and posterDataUrl S/files/Poster_Data.zip.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        VideoEditorUtils.apiHost = server + "/";
        VideoEditorUtils.apiHostBackup = server + "/";
        VideoEditorUtils.apiHostFallback = server + "/";
        VideoEditorUtils.baseUrl = server + "/";
        VideoEditorUtils.frameApiHost = server + "/";
        // These fields take the server without a trailing slash, unlike the ones above.
        VideoEditorUtils.cdnBaseUrl = server;
        VideoEditorUtils.cdnUrl = server;
        VideoEditorUtils.frameCdnUrl = server;
        VideoEditorUtils.contentBaseUrl = server;
        VideoEditorUtils.mediaBaseUrl = server;
        VideoEditorUtils.musicBasePath = server;
        VideoEditorUtils.IMAGE_BASE_URL = server;
        VideoEditorUtils.posterDataUrl = server + "/files/Poster_Data.zip";
        ApiConfig.BASE_URL = server;
        weatherHost = server;
        placesHost = server;
        videoThumbHost = server + "/";
        uploadHost = server;
    }
}
