package com.obraren.tool.network;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

import unnamed.AppFlags;
import unnamed.HostOverride;

/**
 * Addresses of the app API and the header its requests carry. The server is the one
 * {@link HostOverride} names; the API lives under {@link #API_PATH} on it.
 */
public class ApiUrls {

    /**
     * Slashes on both sides, so the host must not end with "/": host + "/app/".
     */
    private static final String API_PATH = "/app/";

    /**
     * Base URL of the app API, ending with "/". The test server and the release server are both the
     * one the setting names.
     */
    public static String getBaseUrl(boolean testServer) {
        return HostOverride.getHost() + API_PATH;
    }

    /** Full URL of an API path. */
    public static String resolve(String path) {
        String base = getBaseUrl(false);
        // Strips one leading slash so the base's trailing slash is not doubled: "user/info" and
        // "/user/info" give the same URL. A null path throws.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + path;
    }

    /** Header of each request: app package and version, and the login token if any. Built fresh on every call. */
    public static JSONObject getRequestHeader(Application app) {
        JSONObject header = new JSONObject();
        try {
            // If the package lookup throws, nothing has been put yet, so the header comes back
            // empty.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            header.put("pkg", app.getPackageName());
            header.put("versionName", info.versionName);
            header.put("versionCode", info.versionCode);
            // org.json drops the key when the value is null, so with no token the header has no
            // "token" entry.
            header.put("token", AppFlags.token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }
}
