package ma.nxm.powerqr.generateur;

import static ma.nxm.powerqr.Outils.attendre;
import static ma.nxm.powerqr.Outils.clic;
import static ma.nxm.powerqr.Outils.saisir;
import static ma.nxm.powerqr.Outils.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ma.nxm.powerqr.Outils;
import ma.nxm.powerqr.hote.ContactsHote;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.crypter.Crypter;
import ma.nxm.powerqr.traitement.Lecture;

@RunWith(RobolectricTestRunner.class)
public class GenerateurTest {

	interface Saisie {
		void remplir(Activity a);
	}

	private static void choisir(Spinner spinner, String libelle) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(libelle)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(libelle);
	}

	/** Picks a kind and an algorithm in ActivityGenerateur and opens the screen it starts. */
	static Activity ecran(int type, int algo) throws Exception {
		ActivityGenerateur g = Outils.ouvrir(ActivityGenerateur.class, new Intent());
		choisir((Spinner) g.findViewById(R.id.spinnerType), g.getString(type));
		choisir((Spinner) g.findViewById(R.id.spinnerAlgo), g.getString(algo));
		clic(g, R.id.btnGenererCode);
		return Outils.suivre(g);
	}

	private static String lire(Bitmap code) {
		return new Lecture(code).text;
	}

	private static void dateEtHeure(Activity a, int date, int heure, int jour, int h) {
		clic(a, date);
		DatePickerDialog choixDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		choixDate.updateDate(2026, 11, jour);
		choixDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		clic(a, heure);
		TimePickerDialog choixHeure = (TimePickerDialog) ShadowDialog.getLatestDialog();
		choixHeure.updateTime(h, 30);
		choixHeure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		attendre();
	}

	private static final Object[][] TYPES = {
		{ R.string.txt, (Saisie) a -> saisir(a, R.id.txt, "Bonjour"), "Bonjour" },
		{ R.string.sms, (Saisie) a -> {
			saisir(a, R.id.num, "+212612345678");
			saisir(a, R.id.message, "A demain");
		}, "smsto:+212612345678:A demain" },
		{ R.string.tel, (Saisie) a -> saisir(a, R.id.num, "0612345678"), "tel:0612345678" },
		{ R.string.lien, (Saisie) a -> saisir(a, R.id.url, "http://www.exemple.ma"),
			"http://www.exemple.ma" },
		{ R.string.email, (Saisie) a -> saisir(a, R.id.email, "ali@exemple.ma"),
			"mailto:ali@exemple.ma" },
		{ R.string.wifi, (Saisie) a -> {
			saisir(a, R.id.ssid, "Maison");
			((Spinner) a.findViewById(R.id.type)).setSelection(0);
			saisir(a, R.id.pass, "cle12");
		}, "WIFI:S:Maison;T:WEP;P:cle12;;" },
		{ R.string.contact, (Saisie) a -> {
			saisir(a, R.id.nom, "Ali");
			saisir(a, R.id.num, "0612345678");
			saisir(a, R.id.site, "http://ali.ma");
			saisir(a, R.id.email, "ali@exemple.ma");
			saisir(a, R.id.adresse, "1 rue Atlas");
			saisir(a, R.id.adresse2, "Rabat");
			saisir(a, R.id.note, "Ami");
		}, "MECARD:N:Ali;TEL:0612345678;URL:http://ali.ma;EMAIL:ali@exemple.ma;"
				+ "ADR:1 rue Atlas+Rabat;NOTE:Ami;;" },
		{ R.string.geo, (Saisie) a -> {
			saisir(a, R.id.latitude, "33.5");
			saisir(a, R.id.longitude, "-7.6");
		}, "geo:33.5,-7.6" },
		{ R.string.calendrier, (Saisie) a -> {
			saisir(a, R.id.titre, "Reunion");
			dateEtHeure(a, R.id.dateStart, R.id.timeStart, 16, 9);
			dateEtHeure(a, R.id.dateFin, R.id.timeFin, 17, 14);
			saisir(a, R.id.lieu, "Rabat");
		}, "BEGIN:VEVENT\nSUMMARY:Reunion\nDTSTART:20261216T093000\nDTEND:20261217T143000\n"
				+ "LOCATION:Rabat\nEND:VEVENT" },
	};

	/** Decodes the shown code and DCIM/QR.jpg, which must hold the same text. */
	private static String codeAffiche(Activity ecran) {
		Intent affichage = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Affichage.class.getName(), affichage.getComponent().getClassName());
		String texte = lire((Bitmap) affichage.getParcelableExtra("Image"));
		assertEquals(texte, new Lecture(Environment.getExternalStorageDirectory()
				+ "/DCIM/QR.jpg").text);
		return texte;
	}

	@Test
	public void neufTypesEnClairEtEnAES() throws Exception {
		for (Object[] type : TYPES) {
			Activity a = ecran((Integer) type[0], R.string.aucun);
			((Saisie) type[1]).remplir(a);
			clic(a, R.id.btnGenererCode);
			assertEquals(type[2], codeAffiche(a));

			a = ecran((Integer) type[0], R.string.algoAES);
			((Saisie) type[1]).remplir(a);
			clic(a, R.id.btnGenererCode);
			Outils.repondre(R.id.cle, "sesame");
			String crypte = codeAffiche(a);
			assertTrue(crypte.startsWith("crypt:"));
			assertEquals(type[2], Crypter.decrypter(crypte.substring(6), "AES", "sesame"));
		}
	}

	private static final Object[][] ERREURS = {
		{ R.string.txt, null, null, R.string.text_manquant },
		{ R.string.lien, R.id.url, "www.exemple.ma", null },
		{ R.string.lien, null, null, R.string.lien_manquant },
		{ R.string.sms, R.id.num, "06 12", R.string.num_invalide },
		{ R.string.tel, null, null, R.string.num_manquant },
		{ R.string.tel, R.id.num, "06-12", R.string.num_invalide },
		{ R.string.email, null, null, R.string.email_manquant },
		{ R.string.email, R.id.email, "ali@exemple", R.string.email_invalide },
		{ R.string.wifi, null, null, R.string.ssid_manquant },
		{ R.string.wifi, R.id.ssid, "Maison", R.string.pass_manquant },
		{ R.string.contact, R.id.num, "0612345678", R.string.nom_manquant },
		{ R.string.geo, null, null, R.string.latitude_manquant },
		{ R.string.geo, R.id.latitude, "91", R.string.latitude_invalide },
		{ R.string.calendrier, null, null, R.string.titre_manquant },
	};

	@Test
	public void champManquantOuInvalide() throws Exception {
		for (Object[] erreur : ERREURS) {
			Activity a = ecran((Integer) erreur[0], R.string.aucun);
			if (erreur[1] != null) {
				saisir(a, (Integer) erreur[1], (String) erreur[2]);
			}
			clic(a, R.id.btnGenererCode);
			String attendu = erreur[3] == null ? "Le lien doit commencer avec http:// ou https://"
					: a.getString((Integer) erreur[3]);
			assertEquals(attendu, Outils.toast());
			assertNull(shadowOf(a).getNextStartedActivity());
		}

		Activity contact = ecran(R.string.contact, R.string.aucun);
		saisir(contact, R.id.nom, "Ali");
		saisir(contact, R.id.email, "ali@");
		clic(contact, R.id.btnGenererCode);
		assertEquals(contact.getString(R.string.email_invalide), Outils.toast());
		saisir(contact, R.id.email, "");
		saisir(contact, R.id.num, "06 12");
		clic(contact, R.id.btnGenererCode);
		assertEquals(contact.getString(R.string.num_invalide), Outils.toast());

		Activity geo = ecran(R.string.geo, R.string.aucun);
		saisir(geo, R.id.latitude, "33.5");
		clic(geo, R.id.btnGenererCode);
		assertEquals(geo.getString(R.string.longitude_manquant), Outils.toast());
		saisir(geo, R.id.longitude, "181");
		clic(geo, R.id.btnGenererCode);
		assertEquals(geo.getString(R.string.longitude_invalide), Outils.toast());
		assertNull(shadowOf(geo).getNextStartedActivity());

		// A network without password needs none.
		Activity wifi = ecran(R.string.wifi, R.string.aucun);
		saisir(wifi, R.id.ssid, "Ouvert");
		((Spinner) wifi.findViewById(R.id.type)).setSelection(2);
		clic(wifi, R.id.btnGenererCode);
		assertEquals("WIFI:S:Ouvert;T:nopass;;", codeAffiche(wifi));

		Activity lien = ecran(R.string.lien, R.string.aucun);
		saisir(lien, R.id.url, "https://www.exemple.ma");
		clic(lien, R.id.btnGenererCode);
		assertEquals("https://www.exemple.ma", codeAffiche(lien));

		// Dates without times: the event starts and ends at midnight, and reads as an event.
		Activity evenement = ecran(R.string.calendrier, R.string.aucun);
		saisir(evenement, R.id.titre, "Conge");
		for (int date : new int[] { R.id.dateStart, R.id.dateFin }) {
			clic(evenement, date);
			((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 11, 16);
			((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(
					DialogInterface.BUTTON_POSITIVE).performClick();
			attendre();
		}
		clic(evenement, R.id.btnGenererCode);
		Intent affichage = shadowOf(evenement).getNextStartedActivity();
		Lecture code = new Lecture((Bitmap) affichage.getParcelableExtra("Image"));
		assertEquals("CALENDAR", code.type);
		assertTrue(code.text.contains("DTSTART:20261216T000000\nDTEND:20261216T000000\n"));
	}

	@Test
	public void affichageEnregistreEtPartage() throws Exception {
		Activity texte = ecran(R.string.txt, R.string.aucun);
		saisir(texte, R.id.txt, "A partager");
		clic(texte, R.id.btnGenererCode);
		Activity affichage = Outils.suivre(texte);

		clic(affichage, R.id.enregistrer);
		Outils.repondre(R.id.nomf, "");
		assertEquals(affichage.getString(R.string.nom_fichier_manquant), Outils.toast());
		clic(affichage, R.id.enregistrer);
		Outils.repondre(R.id.nomf, "mon_code");
		String chemin = Environment.getExternalStorageDirectory() + "/DCIM/mon_code.jpg";
		assertEquals("A partager", new Lecture(chemin).text);
		assertTrue(Outils.toast().endsWith(chemin));

		clic(affichage, R.id.envoyer);
		Intent partage = shadowOf(affichage).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, partage.getAction());
		assertEquals("image/png", partage.getType());
		android.net.Uri fichier = partage.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("A partager", new Lecture(fichier.getPath()).text);
		assertTrue(fichier.getPath().endsWith("/DCIM/QR.jpg"));
	}

	private static Uri contact(String nom, String note, String[] numeros, String[] emails,
			String[][] adresses) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues valeurs = new ContentValues();
		valeurs.put(ContactsContract.Contacts.DISPLAY_NAME, nom);
		Uri contact = cr.insert(ContactsContract.Contacts.CONTENT_URI, valeurs);
		List<ContentValues> donnees = new ArrayList<ContentValues>();
		for (String numero : numeros) {
			donnees.add(donnee(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, numero));
		}
		for (String email : emails) {
			donnees.add(donnee(Email.CONTENT_ITEM_TYPE, Email.DATA, email));
		}
		if (note != null) {
			donnees.add(donnee(Note.CONTENT_ITEM_TYPE, Note.NOTE, note));
		}
		for (String[] adresse : adresses) {
			ContentValues postale = donnee(StructuredPostal.CONTENT_ITEM_TYPE,
					StructuredPostal.STREET, adresse[0]);
			postale.put(StructuredPostal.CITY, adresse[1]);
			donnees.add(postale);
		}
		for (ContentValues donnee : donnees) {
			donnee.put(ContactsContract.Data.CONTACT_ID, contact.getLastPathSegment());
			cr.insert(ContactsContract.Data.CONTENT_URI, donnee);
		}
		return contact;
	}

	private static ContentValues donnee(String type, String colonne, String valeur) {
		ContentValues donnee = new ContentValues();
		donnee.put(ContactsContract.Data.MIMETYPE, type);
		donnee.put(colonne, valeur);
		return donnee;
	}

	/** Taps "Répertoire" and answers the contacts app's pick with contact. */
	private static void repertoire(Activity a, Uri contact) {
		clic(a, R.id.repertoire);
		Intent choix = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, choix.getAction());
		shadowOf(a).receiveResult(choix, Activity.RESULT_OK, new Intent().setData(contact));
		attendre();
	}

	/** In the open choice dialog, taps choice position, then OK. */
	private static void choisirDansDialogue(int position) {
		AlertDialog dialogue = Outils.dialogue();
		RadioGroup choix = (RadioGroup) ((ViewGroup) dialogue.findViewById(R.id.linearLayout1))
				.getChildAt(0);
		choix.getChildAt(position).performClick();
		dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		attendre();
	}

	/** The contact form's fields, in the order: name, note, number, e-mail, both addresses. */
	private static void champsFiche(Activity fiche, String... attendus) {
		int[] champs = { R.id.nom, R.id.note, R.id.num, R.id.email, R.id.adresse, R.id.adresse2 };
		for (int i = 0; i < champs.length; i++)
			assertEquals(fiche.getResources().getResourceEntryName(champs[i]), attendus[i],
					texte(fiche, champs[i]));
	}

	@Test
	public void repertoireRemplitLesChamps() throws Exception {
		Robolectric.setupContentProvider(ContactsHote.class, ContactsContract.AUTHORITY);
		Uri ali = contact("Ali Alaoui", "Ami", new String[] { "06 12-34.56.78" },
				new String[] { "ali@exemple.ma", "ali@travail.ma" },
				new String[][] { { "1 rue Atlas", "Rabat" }, { "2 avenue Hassan", "Fes" } });
		Uri sara = contact("Sara", null, new String[] { "0611111111", "0622222222" },
				new String[] { "sara@exemple.ma" }, new String[0][]);

		Activity sms = ecran(R.string.sms, R.string.aucun);
		repertoire(sms, ali);
		assertEquals("0612345678", texte(sms, R.id.num));

		Activity tel = ecran(R.string.tel, R.string.aucun);
		repertoire(tel, sara);
		choisirDansDialogue(1);
		assertEquals("0622222222", texte(tel, R.id.num));

		Activity email = ecran(R.string.email, R.string.aucun);
		repertoire(email, sara);
		assertEquals("sara@exemple.ma", texte(email, R.id.email));
		repertoire(email, ali);
		choisirDansDialogue(1);
		assertEquals("ali@travail.ma", texte(email, R.id.email));

		Activity fiche = ecran(R.string.contact, R.string.aucun);
		repertoire(fiche, ali);
		choisirDansDialogue(0);
		champsFiche(fiche, "Ali Alaoui", "Ami", "0612345678", "ali@exemple.ma", " 1 rue Atlas Rabat",
				" 2 avenue Hassan Fes");

		repertoire(fiche, sara);
		choisirDansDialogue(0);
		champsFiche(fiche, "Sara", "", "0611111111", "sara@exemple.ma", "", "");
		clic(fiche, R.id.btnGenererCode);
		assertEquals("MECARD:N:Sara;TEL:0611111111;EMAIL:sara@exemple.ma;;", codeAffiche(fiche));
		repertoire(fiche, ali);
		choisirDansDialogue(0);
		repertoire(fiche, contact("Omar", null, new String[] { "0633333333" }, new String[0],
				new String[][] { { "3 rue Fes", "Meknes" } }));
		assertEquals(" 3 rue Fes Meknes", texte(fiche, R.id.adresse));
		assertEquals("", texte(fiche, R.id.adresse2));
	}

	@Test
	public void positionParLaLocalisation() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Activity geo = ecran(R.string.geo, R.string.aucun);
		clic(geo, R.id.position);
		AlertDialog dialogue = Outils.dialogue();
		assertEquals(geo.getString(R.string.msg_no_gps), shadowOf(dialogue).getMessage());
		dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		attendre();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(geo).getNextStartedActivity().getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		clic(geo, R.id.position);
		assertEquals(geo.getString(R.string.msg_localisation), Outils.toast());
		shadowOf(lm).simulateLocation(position(33.5, -7.6));
		attendre();
		shadowOf(lm).simulateLocation(position(34.0, -6.8));
		attendre();
		assertEquals("33.5", texte(geo, R.id.latitude));
		assertEquals("-7.6", texte(geo, R.id.longitude));
		clic(geo, R.id.btnGenererCode);
		assertEquals("geo:33.5,-7.6", codeAffiche(geo));
		// A second press after the fix asks again.
		clic(geo, R.id.position);
		shadowOf(lm).simulateLocation(position(35.0, -5.8));
		attendre();
		assertEquals("35.0", texte(geo, R.id.latitude));
	}

	private static Location position(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}
}
