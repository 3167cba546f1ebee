/*
 * Connects to the Wi-Fi network decoded from a scanned code by passing its SSID, encryption type
 * and password to WifiActivity through an explicit intent.
 */
package ma.nxm.powerqr;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.zxing.client.result.WifiParsedResult;

import ma.nxm.powerqr.traitement.Lecture;
import ma.nxm.powerqr.traitement.Wifi;
import ma.nxm.powerqr.wificlass.WifiActivity;

public class WifiTraitement extends Wifi {

    public WifiTraitement(Lecture qr,Activity activite)
    {
        super(qr,activite);

    }
    public void wifiConnect(WifiParsedResult wifiResult) {
        Log.d("NXM", "wifiConnect");

        // The action string is set, but setClassName pins the intent to WifiActivity, so it goes
        // straight there.
        Intent intent = new Intent("com.google.zxing.client.android.WIFI_CONNECT");
        intent.setClassName(activite, WifiActivity.class.getName());
        putExtra(intent, "SSID", wifiResult.getSsid());
        putExtra(intent, "TYPE", wifiResult.getNetworkEncryption());
        putExtra(intent, "PASSWORD", wifiResult.getPassword());

        launchIntent(intent);
    }
}
