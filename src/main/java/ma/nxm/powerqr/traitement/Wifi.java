package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.WifiParsedResult;

public class Wifi extends Traitement
{
	public WifiParsedResult wifiResult;
	
	public Wifi(Lecture qr, Activity activite) {
		super(qr, activite);
		// Keeps the whole parsed result instead of copying fields out.
		this.wifiResult = (WifiParsedResult) qr.parsedR;
	}

}
