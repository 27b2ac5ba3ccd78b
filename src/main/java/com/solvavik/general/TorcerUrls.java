/*
 * Holds one URL template with a literal {ID} token; the device id is embedded when the class
 * loads.
 */
package com.solvavik.general;

import com.solvavik.util.DeviceUtils;

public class TorcerUrls {
  public static final String torcerUrl = "https://events.example/index.php?r=evento/torcer&json={\"evtUniID\":{ID}, \"sistema\":\"android\", \"id\":\""+ DeviceUtils.getDeviceId() + "\"}";
}
