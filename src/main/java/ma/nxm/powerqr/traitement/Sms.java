/*
 * Copies one number, the body and the subject of a decoded SMS result; qr.parsedR must be an
 * SMSParsedResult.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.SMSParsedResult;

public class Sms extends Traitement
{
	public String num;
	public String sujet;
	public String corp;
	
	public Sms(Lecture qr, Activity activite) {
		super(qr, activite);
		SMSParsedResult smsResult = (SMSParsedResult) qr.parsedR;
		// Keeps only the first number; an empty array makes this line throw.
		num = smsResult.getNumbers()[0];
		corp = smsResult.getBody();
		sujet = smsResult.getSubject();
	}

}
