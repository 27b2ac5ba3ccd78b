/*
 * Gives a device id and a set of fixed feature switches and constants. getDeviceId tries sources
 * in order and never returns empty, but nothing stores the result, so ids made from random UUIDs
 * differ between calls.
 */
package com.solvavik.util;

import android.os.Build;
import android.text.TextUtils;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.jjm2019.R;

import java.util.UUID;

//==================================================
// DeviceUtils
//==================================================

public class DeviceUtils {
  
  
  // Method to access a device id
  // Falls back to the instance id and then to a random UUID
  public static String getDeviceId() {
    // The order is the hardware serial, then the Firebase instance id, then a random UUID. Each is
    // accepted only if isUsable passes.
    try {
      String serialNumber = Build.SERIAL;
      if (isUsable(serialNumber))
        return serialNumber;
  
      String instanceId = com.google.firebase.iid.FirebaseInstanceId.getInstance().getId();
  
      if (isUsable(instanceId))
        return instanceId;
  
      String randomId = UUID.randomUUID().toString();
  
      if (isUsable(randomId))
        return randomId;
    } catch (Exception e) {
    
    }
  
    // Reached only if a source threw, and then a fresh random UUID is returned.
    return UUID.randomUUID().toString();
  }
  
  private static boolean isUsable(String value) {
    // Rejects null, empty and the platform's Build.UNKNOWN placeholder.
    return !TextUtils.isEmpty(value) && !TextUtils.equals(value, Build.UNKNOWN);
  }
  
  public static boolean isConfigEnabled() {
    // The only switch that is not constant: it depends on whether DivisaoHelper reports divisions,
    // with false passed as its argument.
    return DivisaoHelper.getInstance().hasDivisoes(false);
  }
  
  public static boolean isLoggingEnabled() {
    return true;
  }
  
  public static boolean isPushEnabled() {
    return true;
  }
  
  public static boolean isDebugBuild() {
    return false;
  }
  
  public static boolean isCacheEnabled() {
    return true;
  }
  
  public static boolean isOfflineEnabled() {
    return true;
  }
  
  public static boolean isSyncEnabled() {
    return true;
  }
  
  public static boolean isRefreshEnabled() {
    return true;
  }
  
  @SuppressWarnings("All")
  public static boolean isTestMode() {
    return false;
  }
  
  @SuppressWarnings("All")
  public static boolean isLegacyMode() {
    return false;
  }
  
  /**
   * A fixed, non-empty id, so TaskWatcher's Evento save depends only on the load-failure flag.
   */
  public static String getEventId() {
    return "235";
  }
  
  public static String getAppName() {
    return KnApplication.getStringById(R.string.app_name);
  }
}
