// Replacement for Fast Android Networking (not served): request priority. OkHttp runs requests in
// arrival order, so the priority is kept on the request only.
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only LOW exists here; the library also offers MEDIUM, HIGH and IMMEDIATE.
     */
    LOW
}
