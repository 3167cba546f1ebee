/*
 * Drives ResultReadQrActivity on QR images of each content type, taps its buttons and checks the
 * intents that Traitement builds. The Wi-Fi and encrypted cases are then followed into
 * WifiActivity and into a second result screen. Images are written by Outils and opened through
 * the chemin extra, and buttons that a type does not use must be hidden. Until checkActivities is
 * turned on, Robolectric records each started intent without resolving it, so a tap can be read
 * back whether or not an app would take it.
 */
package ma.nxm.powerqr;

import static ma.nxm.powerqr.Outils.clic;
import static ma.nxm.powerqr.Outils.ouvrir;
import static ma.nxm.powerqr.Outils.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import ma.nxm.powerqr.wificlass.WifiActivity;

@RunWith(RobolectricTestRunner.class)
public class ResultatTest {

	/** Opens the result screen on a QR image file of contenu, as Parcourir does. */
	private static ResultReadQrActivity ecran(String contenu, String type) throws Exception {
		// Each call writes over the same codes/code.png, so only the latest screen's image is on
		// disk.
		String chemin = Outils.image(contenu, "codes/code.png").getPath();
		ResultReadQrActivity a = ouvrir(ResultReadQrActivity.class,
				new Intent().putExtra("chemin", chemin));
		// Every content here is encoded as a QR code, so the format line is the same for all of
		// them.
		assertEquals("Format : QR_CODE", texte(a, R.id.tvFormat));
		// A null type skips the type check, which the encrypted case uses.
		if (type != null) {
			assertEquals("Type : " + type, texte(a, R.id.tvType));
		}
		return a;
	}

	private static Intent appui(Activity a, int bouton) {
		clic(a, bouton);
		// Gives null when the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static boolean visible(Activity a, int bouton) {
		// Only VISIBLE counts, so both INVISIBLE and GONE read as hidden.
		return a.findViewById(bouton).getVisibility() == View.VISIBLE;
	}

	@Test
	public void smsTelephoneEtEmail() throws Exception {
		// The smsto: content holds a number and a body: the number ends up in the URI and the body
		// in sms_body.
		ResultReadQrActivity a = ecran("smsto:0612345678:Bonjour", "SMS");
		assertTrue(texte(a, R.id.etContent).contains("Bonjour"));
		Intent sms = appui(a, R.id.btn1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:0612345678", sms.getDataString());
		assertEquals("Bonjour", sms.getStringExtra("sms_body"));
		Intent mms = appui(a, R.id.btn2);
		assertEquals("mmsto:0612345678", mms.getDataString());
		assertEquals("Bonjour", mms.getStringExtra("sms_body"));
		// SMS has two actions only, so the third button is hidden.
		assertFalse(visible(a, R.id.btn3));

		a = ecran("tel:0612345678", "TEL");
		Intent appel = appui(a, R.id.btn1);
		assertEquals(Intent.ACTION_DIAL, appel.getAction());
		assertEquals("tel:0612345678", appel.getDataString());
		Intent contact = appui(a, R.id.btn2);
		assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
		assertEquals("0612345678", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		// The TEL contact carries a number but no name, and putExtra leaves the missing name out.
		assertNull(contact.getStringExtra(ContactsContract.Intents.Insert.NAME));

		// The query gives the subject Salut, while the intent's URI keeps only the address.
		a = ecran("mailto:ali@exemple.ma?subject=Salut&body=A+demain", "EMAIL_ADDRESS");
		Intent email = appui(a, R.id.btn1);
		assertEquals("mailto:ali@exemple.ma", email.getDataString());
		assertEquals("Salut", email.getStringExtra(Intent.EXTRA_SUBJECT));
		contact = appui(a, R.id.btn2);
		assertEquals("ali@exemple.ma", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
	}

	@Test
	public void texteLienEtLieu() throws Exception {
		// Plain text offers a web search, an e-mail share and an SMS share, in that button order.
		ResultReadQrActivity a = ecran("Bonjour le monde", "TEXT");
		Intent recherche = appui(a, R.id.btn1);
		assertEquals(Intent.ACTION_WEB_SEARCH, recherche.getAction());
		assertEquals("Bonjour le monde", recherche.getStringExtra(SearchManager.QUERY));
		Intent email = appui(a, R.id.btn2);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("Bonjour le monde", email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Bonjour le monde", appui(a, R.id.btn3).getStringExtra("sms_body"));

		a = ecran("http://www.exemple.ma/page", "URI");
		Intent lien = appui(a, R.id.btn1);
		assertEquals(Intent.ACTION_VIEW, lien.getAction());
		assertEquals("http://www.exemple.ma/page", lien.getDataString());
		// The link is shared as the e-mail body through partagerParEmail, and as the SMS body on
		// the third button.
		assertEquals("http://www.exemple.ma/page", appui(a, R.id.btn2).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://www.exemple.ma/page", appui(a, R.id.btn3).getStringExtra("sms_body"));

		// The geo URI goes unchanged into a VIEW intent, and there is no second action.
		a = ecran("geo:33.5,-7.6", "GEO");
		Intent carte = appui(a, R.id.btn1);
		assertEquals(Intent.ACTION_VIEW, carte.getAction());
		assertEquals("geo:33.5,-7.6", carte.getDataString());
		assertFalse(visible(a, R.id.btn2));

		// Where no app takes the intent, a message, not a crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, startActivity throws ActivityNotFoundException, and
		// launchIntent turns it into the toast.
		clic(a, R.id.btn1);
		assertEquals(a.getString(R.string.msg_aucune_application), Outils.toast());
	}

	@Test
	public void carteDeVisite() throws Exception {
		ResultReadQrActivity a = ecran(
				"MECARD:N:Alaoui Ali;TEL:0612345678;EMAIL:ali@exemple.ma;ADR:1 rue Atlas;NOTE:Ami;;",
				"ADDRESSBOOK");
		// The name, number, e-mail, address and note of the MECARD all go into the one insert
		// intent.
		Intent contact = appui(a, R.id.btn1);
		assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
		assertEquals("Alaoui Ali", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("0612345678", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("ali@exemple.ma", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertEquals("1 rue Atlas", contact.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
		assertEquals("Ami", contact.getStringExtra(ContactsContract.Intents.Insert.NOTES));
		// With a number and an e-mail present, the second and third buttons dial it and write to
		// it.
		assertEquals("tel:0612345678", appui(a, R.id.btn2).getDataString());
		assertEquals("mailto:ali@exemple.ma", appui(a, R.id.btn3).getDataString());

		// Without number or e-mail, only the contact button is left.
		a = ecran("MECARD:N:Ali;;", "ADDRESSBOOK");
		assertFalse(visible(a, R.id.btn2));
		assertFalse(visible(a, R.id.btn3));
	}

	@Test
	public void evenement() throws Exception {
		// DTSTART and DTEND have no Z, so both are read in the device's zone, like the Calendar
		// built below.
		ResultReadQrActivity a = ecran("BEGIN:VEVENT\nSUMMARY:Reunion\nDTSTART:20261216T143000\n"
				+ "DTEND:20261216T153000\nLOCATION:Rabat\nEND:VEVENT", "CALENDAR");
		Intent evenement = appui(a, R.id.btn1);
		assertEquals(Intent.ACTION_INSERT, evenement.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, evenement.getData());
		assertEquals("Reunion", evenement.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals("Rabat", evenement.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
		Calendar debut = Calendar.getInstance();
		// clear drops the current time that getInstance filled in, milliseconds included, so only
		// the set fields count.
		debut.clear();
		debut.set(2026, Calendar.DECEMBER, 16, 14, 30, 0);
		assertEquals(debut.getTimeInMillis(),
				evenement.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		// The end is 3600000 ms, one hour, after the start: 14:30 to 15:30.
		assertEquals(debut.getTimeInMillis() + 3600000,
				evenement.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		assertFalse(visible(a, R.id.btn2));
	}

	@Test
	public void wifiRejointLeReseau() throws Exception {
		// The content gives SSID Maison, type WPA and password secret123, and Wi-Fi has only the
		// join action.
		ResultReadQrActivity a = ecran("WIFI:S:Maison;T:WPA;P:secret123;;", "WIFI");
		assertFalse(visible(a, R.id.btn2));
		Intent connexion = appui(a, R.id.btn1);
		assertEquals(WifiActivity.class.getName(), connexion.getComponent().getClassName());
		assertEquals("Maison", connexion.getStringExtra("SSID"));
		assertEquals("WPA", connexion.getStringExtra("TYPE"));

		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is turned off first, so the test sees WifiActivity turn it back on.
		wifi.setWifiEnabled(false);
		WifiActivity activite = ouvrir(WifiActivity.class, connexion);
		// WifiActivity finishes in onCreate right after adding the network.
		assertTrue(activite.isFinishing());
		assertTrue(wifi.isWifiEnabled());
		WifiConfiguration reseau = wifi.getConfiguredNetworks().get(0);
		// SSID and key are stored inside double quotes, the form WifiConfiguration uses for text
		// values.
		assertEquals("\"Maison\"", reseau.SSID);
		assertEquals("\"secret123\"", reseau.preSharedKey);
		assertTrue(reseau.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
	}

	@Test
	public void decrypterAvecLaBonneCleEtLaMauvaise() throws Exception {
		// One ciphertext of AES.encrypt("sesame", "tel:0612345678"), kept fixed: each call draws a
		// new nonce, and ZXing 2.0 misses some of the clean codes that it gives at full size.
		ResultReadQrActivity a = ecran("crypt:cnNQZ6Q6asWylpoTKmIv2K/2WhVuGuiPoJykPILJ4neDy7FnpOdPdmyP",
				null);
		// An encrypted code shows only the decrypt button.
		assertEquals(a.getString(R.string.boutton_decrypter), texte(a, R.id.btn1));
		assertFalse(visible(a, R.id.btn2));
		assertFalse(visible(a, R.id.btn3));

		clic(a, R.id.btn1);
		// With a wrong key AES.decrypt fails, so the screen shows the error toast and starts
		// nothing.
		Outils.repondre(R.id.cle, "mauvaise");
		assertEquals(a.getString(R.string.msg_decryptage_erreur), Outils.toast());
		assertNull(shadowOf(a).getNextStartedActivity());

		clic(a, R.id.btn1);
		Outils.repondre(R.id.cle, "sesame");
		// The right key starts a new result screen on the clear text, which is read as a TEL code.
		Activity clair = Outils.suivre(a);
		assertEquals("Type : TEL", texte(clair, R.id.tvType));
		Intent appel = appui(clair, R.id.btn1);
		assertEquals(Intent.ACTION_DIAL, appel.getAction());
		assertEquals("tel:0612345678", appel.getDataString());
	}
}
