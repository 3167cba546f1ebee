/*
 * Stand-in for Android's Contacts provider, a part of the device that Robolectric lacks; runs and
 * tests register it under ContactsContract.AUTHORITY. It keeps the rows put into it (contacts, and
 * data rows with contact_id, mimetype and data1 to data10) and answers queries on contacts/<id>,
 * data, data/phones and data/emails, filtered by selections of the form "column = ? AND ...".
 * It holds no SQLite, so that nothing needs Robolectric's native runtime.
 */
package ma.nxm.powerqr.hote;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Each insert copies the values and sets _id to the table's row count plus one, and a query keeps
 * rows whose columns equal their arguments as strings, ignoring projection and sortOrder, which
 * Android's Contacts provider honors; getType gives null, and delete and update change nothing and
 * return 0, whereas the real provider reports MIME types and removes or edits rows.
 */
public class ContactsHote extends ContentProvider {

	private static final String[] COLONNES_CONTACT = { ContactsContract.Contacts._ID,
			ContactsContract.Contacts.DISPLAY_NAME };
	private static final String[] COLONNES_DONNEE = { ContactsContract.Data._ID,
			ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, "data1", "data2",
			"data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10" };

	private final List<ContentValues> contacts = new ArrayList<ContentValues>();
	private final List<ContentValues> donnees = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		boolean contact = uri.getPathSegments().get(0).equals("contacts");
		List<ContentValues> table = contact ? contacts : donnees;
		ContentValues ligne = new ContentValues(values);
		ligne.put(ContactsContract.Contacts._ID, table.size() + 1);
		table.add(ligne);
		return ContentUris.withAppendedId(contact ? ContactsContract.Contacts.CONTENT_URI
				: ContactsContract.Data.CONTENT_URI, table.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> chemin = uri.getPathSegments();
		List<String> colonnes = new ArrayList<String>();
		List<String> valeurs = new ArrayList<String>();
		if (selection != null) {
			String[] conditions = selection.split(" AND ");
			for (int i = 0; i < conditions.length; i++) {
				colonnes.add(conditions[i].split("=")[0].trim());
				valeurs.add(selectionArgs[i]);
			}
		}
		List<ContentValues> table = donnees;
		String[] noms = COLONNES_DONNEE;
		if (chemin.get(0).equals("contacts")) {
			table = contacts;
			noms = COLONNES_CONTACT;
			colonnes.add(ContactsContract.Contacts._ID);
			valeurs.add(uri.getLastPathSegment());
		} else if (chemin.size() > 1) {
			colonnes.add(ContactsContract.Data.MIMETYPE);
			valeurs.add(chemin.get(1).equals("phones")
					? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
					: ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		}
		MatrixCursor curseur = new MatrixCursor(noms);
		for (ContentValues ligne : table) {
			boolean garder = true;
			for (int i = 0; i < colonnes.size(); i++) {
				garder &= valeurs.get(i).equals(ligne.getAsString(colonnes.get(i)));
			}
			if (garder) {
				Object[] rangee = new Object[noms.length];
				for (int i = 0; i < noms.length; i++) {
					rangee[i] = ligne.getAsString(noms[i]);
				}
				curseur.addRow(rangee);
			}
		}
		return curseur;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
