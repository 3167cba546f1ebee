/*
 * Copies the URI of a decoded link result; qr.parsedR must be a URIParsedResult.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.URIParsedResult;

public class Url extends Traitement
{
	public String url;
	
	public Url(Lecture qr, Activity activite) {
		super(qr, activite);
		URIParsedResult uriResult = (URIParsedResult) qr.parsedR;
		url = uriResult.getURI();
	}

}
