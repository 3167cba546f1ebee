/*
 * Copies the contact fields of a decoded address-book result into public fields for display. The
 * constructor casts qr.parsedR to AddressBookParsedResult, so any other result type makes it
 * throw.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.AddressBookParsedResult;

public class AddressBook extends Traitement
{
	public String[] noms;
	public String[] adresses;
	public String adresse1;
	public String[] numeros;
	public String[] emails;
	public String note;
	public String organisation;
	public String titre;
	
	public AddressBook(Lecture qr, Activity activite) {
		super(qr, activite);
		AddressBookParsedResult addressResult = (AddressBookParsedResult) qr.parsedR;
		noms = addressResult.getNames();
		adresses = addressResult.getAddresses();
		// Holds the first address, or null when the list is null or empty, so readers need not
		// check the array.
		adresse1 = (adresses != null && adresses.length >= 1) ? adresses[0] : null;
		numeros = addressResult.getPhoneNumbers();
		emails = addressResult.getEmails();
		note = addressResult.getNote();
		organisation = addressResult.getOrg();
		titre = addressResult.getTitle();
	}

}
