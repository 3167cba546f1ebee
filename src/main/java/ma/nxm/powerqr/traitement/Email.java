/*
 * Copies the address, subject and body of a decoded e-mail result into public fields; qr.parsedR
 * must be an EmailAddressParsedResult.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.EmailAddressParsedResult;

public class Email extends Traitement
{
	public String addresse;
	public String sujet;
	public String corp;
	
	public Email(Lecture qr, Activity activite) {
		super(qr, activite);
		EmailAddressParsedResult emailResult = (EmailAddressParsedResult) qr.parsedR;
		addresse = emailResult.getEmailAddress();
		sujet = emailResult.getSubject();
		corp = emailResult.getBody();
	}

}
