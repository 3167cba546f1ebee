/*
 * Reads one picked contact from the contacts provider in a fixed order. First the picked URI gives
 * the contact's id and display name. Every later query filters by that id: the note, the phone
 * numbers, the email addresses, and then the postal addresses, each built as one space-joined
 * string. The lists are stored in maps keyed 0, 1, 2… in cursor order, which lets callers iterate
 * with get(i) from 0 to size()-1.
 */
package ma.nxm.powerqr.generateur;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;

/**
 * Static holder for the details of the last picked contact. Every field is shared process-wide, so
 * a caller reads the maps right after GetInfo; GetInfo empties them, and the note, first.
 */
public class InfoRep {
	private static String nom;
	private static String note;
	/**
	 * Not reset by GetInfo. If the picked URI returns no rows, the queries below reuse the id left
	 * by the previous call.
	 */
	private static String id = "";
	/**
	 * The getter returns this same map object, so a caller that clears it also empties it here.
	 */
	private static HashMap<Integer, String> num = new HashMap<Integer, String>();
	private static HashMap<Integer, String> email = new HashMap<Integer, String>();
	private static HashMap<Integer, String> adresses = new HashMap<Integer, String>();
	
	public static void GetInfo(Activity activity,Intent data) {
			// Resets the lists and the note so a contact with fewer entries does not show
			// leftovers from the previous pick; nom is not reset.
			num.clear(); email.clear(); adresses.clear(); note = null;
			Uri contactData = data.getData();
			ContentResolver cr = activity.getContentResolver();
			Cursor cur = cr.query(contactData, null, null, null, null);
			
			// When the picked URI returns no rows, id and nom keep their earlier values.
			if (cur.getCount() > 0) 
			{
				// With several rows the last one wins.
				while (cur.moveToNext()) 
				{
					id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
					nom = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					
				}
			}
			cur.close();
			// Selection arguments are passed separately as ? placeholders, so the id and the MIME
			// type are bound as values and not joined into the SQL text.
			String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
					+ ContactsContract.Data.MIMETYPE + " = ?";
			String[] noteWhereParams = new String[] {
					id,
					ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };
			Cursor noteCur = cr.query(
					ContactsContract.Data.CONTENT_URI, null,
					noteWhere, noteWhereParams, null);
			// Only the first note row is read. If there is none, note stays null.
			if (noteCur.moveToFirst()) 
			{
		        note = noteCur
		                .getString(noteCur
		                        .getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
		    }
			noteCur.close();
			//Recuperer les numero de telephone
			Cursor pCur = cr
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { id }, null);
					// Keys start at 0 and are dense, which the callers' get(0) and get(i) loops
					// depend on.
					int i = 0;				
					while (pCur.moveToNext()) {
						num.put(i, pCur
								.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
						i++;
					}
					pCur.close();
			//Recuperer les adresses e-mail
			Cursor emailCur = cr
					.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ " = ?", new String[] { id }, null);
					         // The counter is reused, so email keys also start at 0.
					         i = 0;
					while (emailCur.moveToNext()) {
						email.put(i, emailCur
										.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
						i++;
					}
					
					emailCur.close();
			String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + 
                ContactsContract.Data.MIMETYPE + " = ?"; 
			String[] addrWhereParams = new String[]{id,  
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}; 
			Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, 
				null,  
                addrWhere,  
                addrWhereParams, null); 
			 // Address keys restart at 0, like the other maps.
			 i = 0;
			while(addrCur.moveToNext()) { 
				String poBox = addrCur.getString(  
						addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));  
				String street = addrCur.getString(  
						addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));  
				String city = addrCur.getString(  
						addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));  
				String state = addrCur.getString(  
						addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));  
				String postalCode = addrCur.getString(  
						addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));  
				String country = addrCur.getString(  
						addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));  
				String type = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
	            // Each present column adds a space and its value, in box, street, city, region,
	            // postcode, country, type order. E.g. with no box, street Main St and city
	            // Springfield, the result is " Main St Springfield" with a leading space.
	            String addr = "";                        
				if (poBox != null) addr = poBox;
				if (street != null) addr += " " + street;  
				if (city != null) addr += " " + city;  
	            if (state != null) addr += " " + state;  
	            if (postalCode != null) addr += " " + postalCode;  
	            if (country != null) addr += " " + country;
	            // The stored TYPE value is appended as the column returns it, with no translation
	            // to a label.
	            if (type != null) addr += " " + type;
	            adresses.put(i, addr);
	            i++;
			}
	        addrCur.close();
		}
	public static String getNom() {return nom;}
	public static String getNote() {return note;}
	public static HashMap<Integer, String> getNum() {return num;}
	public static HashMap<Integer, String> getAdresses() {return adresses;}
	public static HashMap<Integer, String> getEmail() {return email;}
}
