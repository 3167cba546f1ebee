package ma.nxm.powerqr.wificlass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import ma.nxm.powerqr.R;

/**
 * Joins the network that WifiTraitement hands on (extras SSID, TYPE: WEP, WPA or nopass, and
 * PASSWORD): adds it to WifiManager, turning Wi-Fi on first if needed, enables it and closes.
 */
public class WifiActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String ssid = intent.getStringExtra("SSID");
		String type = intent.getStringExtra("TYPE");
		String password = intent.getStringExtra("PASSWORD");

		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if ("WPA".equals(type)) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if ("WEP".equals(type)) {
				// A WEP key of 10, 26 or 58 hex digits is given as is, any other one as text.
				boolean hex = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}");
				config.wepKeys[0] = hex ? password : "\"" + password + "\"";
				config.wepTxKeyIndex = 0;
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			}
		}

		int id = wifiManager.addNetwork(config);
		if (id != -1 && wifiManager.enableNetwork(id, true)) {
			Toast.makeText(this, getString(R.string.msg_wifi_ok) + " " + ssid,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getString(R.string.msg_wifi_erreur), Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
