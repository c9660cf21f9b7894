package com.briretec.user4.musicideo;

/**
 * The server's URLs. The base comes from the system property musicideo.api.
 */
public class ApiEndpoints {
    public static String buildUrl(String path) {
        return System.getProperty("musicideo.api", "http://localhost:8080/") + path;
    }
}
