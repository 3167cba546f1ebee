/*
 * Copies the phone number of a decoded telephone result; qr.parsedR must be a TelParsedResult.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.TelParsedResult;

public class Tel extends Traitement
{
	public String num;
	
	public Tel(Lecture qr, Activity activite) {
		super(qr, activite);
		TelParsedResult telResult = (TelParsedResult) qr.parsedR;
		num = telResult.getNumber();
	}

}
