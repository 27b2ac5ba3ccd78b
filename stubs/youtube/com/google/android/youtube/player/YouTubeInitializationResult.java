/*
 * Plain stand-in for the YouTube Android Player API (com.google.android.youtube.player, shipped by
 * Google only as YouTubeAndroidPlayerApi.jar, not served by any registry), written for this project.
 * The app only prints the result; the constants are the real API's names.
 */
package com.google.android.youtube.player;

/**
 * Unlike the real enum, this has no isUserRecoverableError or getErrorDialog.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    ERROR_CONNECTING_TO_SERVICE,
    CLIENT_LIBRARY_UPDATE_REQUIRED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE
}
