/*
 * String extras go through putExtra, which drops null and empty values. Each action then ends in
 * launchIntent, which shows a toast instead of failing when no app takes the intent. The Lecture
 * and the Activity given to the constructor are kept in protected fields.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import ma.nxm.powerqr.R;

/**
 * Base of the actions on a decoded code: each method builds the Android intent of one action and
 * starts it from the activity.
 */
public class Traitement {
	protected Lecture qr;
	/**
	 * The activity that starts every intent and supplies the toast's string.
	 */
	protected Activity activite;

	public Traitement(Lecture qr, Activity activite) {
		this.qr = qr;
		this.activite = activite;
	}

	public void envoyerSMS(String num, String corp) {
		// The number is appended as is, so the empty number from partagerParSMS gives just smsto:.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num));
		putExtra(intent, "sms_body", corp);
		launchIntent(intent);
	}

	public void envoyerMMS(String num, String sujet, String corp) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mmsto:" + num));
		putExtra(intent, "subject", sujet);
		putExtra(intent, "sms_body", corp);
		launchIntent(intent);
	}

	public void appelerTel(String num) {
		launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num)));
	}

	/**
	 * Opens the contacts app's insert screen; up to three numbers and three e-mails are filled,
	 * and any null field is left out.
	 */
	public void ajouterContact(String[] noms, String[] numeros, String[] emails, String note,
			String adresse, String organisation, String titre) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		if (noms != null && noms.length > 0) {
			// Only the first name is used, and any further entries of noms are ignored.
			putExtra(intent, ContactsContract.Intents.Insert.NAME, noms[0]);
		}
		String[] clesNum = { ContactsContract.Intents.Insert.PHONE,
				ContactsContract.Intents.Insert.SECONDARY_PHONE,
				ContactsContract.Intents.Insert.TERTIARY_PHONE };
		// The loop stops at the shorter of numeros and the three keys, so with four numbers the
		// fourth is dropped. A null array adds none, and putExtra skips a null entry.
		for (int i = 0; numeros != null && i < numeros.length && i < clesNum.length; i++) {
			putExtra(intent, clesNum[i], numeros[i]);
		}
		String[] clesEmail = { ContactsContract.Intents.Insert.EMAIL,
				ContactsContract.Intents.Insert.SECONDARY_EMAIL,
				ContactsContract.Intents.Insert.TERTIARY_EMAIL };
		// Works the same as the numbers: at most three e-mails, in key order.
		for (int i = 0; emails != null && i < emails.length && i < clesEmail.length; i++) {
			putExtra(intent, clesEmail[i], emails[i]);
		}
		putExtra(intent, ContactsContract.Intents.Insert.NOTES, note);
		putExtra(intent, ContactsContract.Intents.Insert.POSTAL, adresse);
		putExtra(intent, ContactsContract.Intents.Insert.COMPANY, organisation);
		putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, titre);
		launchIntent(intent);
	}

	public void webRecherche(String text) {
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		putExtra(intent, SearchManager.QUERY, text);
		launchIntent(intent);
	}

	public void partagerParEmail(String text) {
		// With no address the URI is mailto: alone, and the null subject is left out, so only the
		// body is filled.
		envoyerEmail("", null, text);
	}

	public void partagerParSMS(String text) {
		envoyerSMS("", text);
	}

	public void ouvrirURL(String url) {
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void ouvrirMap(String geoURI) {
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(geoURI)));
	}

	public void envoyerEmail(String adresse, String sujet, String corp) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + adresse));
		putExtra(intent, Intent.EXTRA_SUBJECT, sujet);
		putExtra(intent, Intent.EXTRA_TEXT, corp);
		launchIntent(intent);
	}

	/**
	 * debut and fin are dates as ZXing gives them: yyyyMMdd for a whole day, or
	 * yyyyMMdd'T'HHmmss, in UTC when a Z ends it.
	 */
	public void ajouterEvent(String titre, String debut, String fin, String lieu,
			String description) {
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		putExtra(intent, CalendarContract.Events.TITLE, titre);
		putExtra(intent, CalendarContract.Events.EVENT_LOCATION, lieu);
		putExtra(intent, CalendarContract.Events.DESCRIPTION, description);
		// Eight characters means a date with no time, such as 20261216, so the event is marked
		// all-day.
		intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, debut.length() == 8);
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date(debut));
		// The end is optional, and without it no end time is set.
		if (fin != null && fin.length() > 0) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, date(fin));
		}
		launchIntent(intent);
	}

	/**
	 * Returns epoch milliseconds. For example, 20261216T143000 has 15 characters, so it is read
	 * with the time pattern in the device's zone. 20261216T143000Z is read the same way but in
	 * UTC, because parse stops at the end of the pattern and the Z only chooses the zone.
	 */
	private static long date(String date) {
		SimpleDateFormat format = new SimpleDateFormat(
				date.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss", Locale.US);
		if (date.endsWith("Z")) {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		try {
			return format.parse(date).getTime();
		} catch (ParseException e) {
			// A malformed date becomes an unchecked exception, so the callers declare nothing.
			throw new IllegalArgumentException(date, e);
		}
	}

	public void putExtra(Intent intent, String key, String value) {
		// Null and empty values are both dropped, so the receiving app never gets an empty extra.
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}

	public void launchIntent(Intent intent) {
		try {
			activite.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activite, activite.getString(R.string.msg_aucune_application),
					Toast.LENGTH_SHORT).show();
		}
	}
}
