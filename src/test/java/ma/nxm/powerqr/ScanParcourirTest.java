/*
 * Tests the two ways the launcher reaches a code. In scanning, the test writes a photo at the path
 * that the camera intent names and answers the capture request itself. In browsing, Parcourir
 * lists a folder on a background thread and opens the tapped image in the result screen. Listings
 * are awaited by polling with the main looper, and a look at /proc/self/fd shows that reading
 * thumbnails leaves no file of the folder open.
 */
package ma.nxm.powerqr;

import static ma.nxm.powerqr.Outils.attendre;
import static ma.nxm.powerqr.Outils.clic;
import static ma.nxm.powerqr.Outils.suivre;
import static ma.nxm.powerqr.Outils.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ma.nxm.powerqr.generateur.QRCodeEncoder;

@RunWith(RobolectricTestRunner.class)
public class ScanParcourirTest {

	/** Scans from the launcher's button; the camera app writes photo (if any) and answers. */
	private static CaptureActivity scanner(Bitmap photo, int reponse) throws Exception {
		DecodeurActivity decodeur = Outils.ouvrir(DecodeurActivity.class, new Intent());
		clic(decodeur, R.id.btnScanner);
		CaptureActivity capture = (CaptureActivity) suivre(decodeur);
		// The camera request lands in both Robolectric queues. Taking it from the plain queue too
		// leaves that queue empty, so the later null checks see only what the result started.
		Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(camera, shadowOf(capture).getNextStartedActivity());
		// The photo goes where CaptureActivity asked the camera to save it.
		File sortie = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		if (photo != null) {
			Outils.enregistrer(photo, sortie);
		} else {
			// Without a photo a blank picture is written, so decoding finds no code.
			Outils.sansCode(sortie);
		}
		// receiveResult calls onActivityResult as the camera's answer would.
		shadowOf(capture).receiveResult(camera, reponse, null);
		attendre();
		// CaptureActivity finishes whatever the answer, a cancel included.
		assertTrue(capture.isFinishing());
		return capture;
	}

	/** A white photo with a code of cote pixels in its top-left corner. */
	private static Bitmap photo(String texte, int largeur, int hauteur, int cote) throws Exception {
		Bitmap photo = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		int[] pixels = new int[cote * cote];
		// The code is drawn at cote by cote pixels and copied into the top-left corner, and the
		// rest of the photo stays white.
		QRCodeEncoder.encodeAsBitmap(texte, BarcodeFormat.QR_CODE, cote, cote)
				.getPixels(pixels, 0, cote, 0, 0, cote, cote);
		photo.setPixels(pixels, 0, cote, 0, 0, cote, cote);
		return photo;
	}

	@Test
	public void scannerUnePhotoAvecEtSansCode() throws Exception {
		// The code is drawn into a 400 by 300 bitmap, so the photo is wider than the square code.
		Bitmap photo = QRCodeEncoder.encodeAsBitmap("http://www.exemple.ma", BarcodeFormat.QR_CODE,
				400, 300);
		Activity resultat = suivre(scanner(photo, Activity.RESULT_OK));
		assertEquals("Type : URI", texte(resultat, R.id.tvType));
		// The content field starts with the decoded value, and a TEL result shows the number
		// without tel:.
		assertTrue(texte(resultat, R.id.etContent).startsWith("http://www.exemple.ma"));
		// Camera photos are read near full size: a small code in a corner, a large photo.
		resultat = suivre(scanner(photo("tel:+212522334455", 1024, 768, 300), Activity.RESULT_OK));
		assertTrue(texte(resultat, R.id.etContent).startsWith("+212522334455"));
		// 1333 is a third of 4000, so the code fills a third of the photo's width.
		resultat = suivre(scanner(photo("tel:0537112233", 4000, 3000, 1333), Activity.RESULT_OK));
		assertTrue(texte(resultat, R.id.etContent).startsWith("0537112233"));

		// A blank photo with an OK answer gives the decoding error toast and no result screen.
		CaptureActivity capture = scanner(null, Activity.RESULT_OK);
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertEquals(capture.getString(R.string.msg_erreur_decodage_image), Outils.toast());

		// A cancelled capture starts nothing, even though a readable photo is on disk.
		capture = scanner(photo, Activity.RESULT_CANCELED);
		assertNull(shadowOf(capture).getNextStartedActivity());
	}

	/** Waits for the listing thread, then gives the list's rows (null when none is bound). */
	private static ListView lister(Parcourir p) throws Exception {
		ListView liste = (ListView) p.findViewById(R.id.listviewperso);
		// Tries up to 200 times, 20 ms apart (about four seconds), running the main looper each
		// time so the update posted by the listing thread can bind the adapter.
		for (int i = 0; i < 200 && liste.getAdapter() == null; i++) {
			Thread.sleep(20);
			attendre();
		}
		return liste;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> ligne(ListView liste, int position) {
		// Each row is a map with titre and description keys.
		return (HashMap<String, Object>) liste.getItemAtPosition(position);
	}

	private static int position(ListView liste, String titre) {
		for (int i = 0; i < liste.getCount(); i++) {
			if (titre.equals(ligne(liste, i).get("titre"))) {
				return i;
			}
		}
		// Fails with the missing title, so a file absent from the list names itself.
		throw new AssertionError(titre);
	}

	/** The files under dossier that this process still holds open. */
	private static List<String> ouverts(File dossier) throws Exception {
		List<String> ouverts = new ArrayList<String>();
		// On Linux, each open descriptor of the process appears here as a symbolic link to its
		// file.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (Files.isSymbolicLink(fd.toPath())) {
				String cible = Files.readSymbolicLink(fd.toPath()).toString();
				// The canonical path matches link targets, which are resolved paths.
				if (cible.startsWith(dossier.getCanonicalPath())) {
					ouverts.add(cible);
				}
			}
		}
		return ouverts;
	}

	@Test
	public void parcourirUnDossier() throws Exception {
		File racine = Environment.getExternalStorageDirectory();
		// The folder holds a PNG code, a JPEG code, a contact card, a blank picture, a text file
		// and a subfolder.
		File png = Outils.image("Bonjour", "photos/code.png");
		File jpeg = Outils.image("tel:0612345678", "photos/tel.jpg");
		Outils.image("MECARD:N:Nom,Prenom;TEL:0661234567;TEL:0537112233;EMAIL:contact@exemple.ma;"
				+ "ADR:12 rue Atlas Rabat;NOTE:Salon;ORG:Atlas;;", "photos/carte.png");
		Outils.sansCode(new File(racine, "photos/plage.png"));
		new FileWriter(new File(racine, "photos/notes.txt")).append("notes").close();
		Outils.image("Dans le sous-dossier", "photos/vacances/vue.png");

		DecodeurActivity decodeur = Outils.ouvrir(DecodeurActivity.class, new Intent());
		clic(decodeur, R.id.btnParcourir);
		Parcourir p = (Parcourir) suivre(decodeur);
		ListView liste = lister(p);
		// With no chemin extra, Parcourir starts at the external storage root.
		assertEquals(racine.getAbsolutePath(), texte(p, R.id.tvPath));
		shadowOf(liste).performItemClick(position(liste, "photos"));
		// Tapping a folder starts a new Parcourir on it, which is followed like any started
		// activity.
		p = (Parcourir) suivre(p);
		liste = lister(p);

		// Five rows: the subfolder and the four images, while notes.txt is not listed.
		assertEquals(5, liste.getCount());
		// The thumbnails are read and their files closed again.
		assertEquals(new ArrayList<String>(), ouverts(new File(racine, "photos")));
		// The subfolder comes first, with Dossier as its description.
		assertEquals("vacances", ligne(liste, 0).get("titre"));
		assertEquals("Dossier", ligne(liste, 0).get("description"));
		// Sizes are whole kilobytes, the length divided by 1024 and rounded down, so 2047 bytes
		// shows as 1 KB.
		assertEquals(png.length() / 1024 + " KB", ligne(liste, position(liste, "code.png")).get("description"));
		assertEquals(jpeg.length() / 1024 + " KB", ligne(liste, position(liste, "tel.jpg")).get("description"));
		// Only checks that the blank picture is listed, since position throws otherwise.
		position(liste, "plage.png");

		shadowOf(liste).performItemClick(0);
		Parcourir sousDossier = (Parcourir) suivre(p);
		assertEquals("vue.png", ligne(lister(sousDossier), 0).get("titre"));

		shadowOf(liste).performItemClick(position(liste, "code.png"));
		assertEquals("Type : TEXT", texte(suivre(p), R.id.tvType));
		shadowOf(liste).performItemClick(position(liste, "tel.jpg"));
		assertEquals("Type : TEL", texte(suivre(p), R.id.tvType));
		shadowOf(liste).performItemClick(position(liste, "carte.png"));
		assertEquals("Type : ADDRESSBOOK", texte(suivre(p), R.id.tvType));
		shadowOf(liste).performItemClick(position(liste, "plage.png"));
		// The blank picture holds no code, so the tap starts nothing and shows the decoding error
		// toast.
		assertNull(shadowOf(p).getNextStartedActivity());
		assertEquals(p.getString(R.string.msg_erreur_decodage_image), Outils.toast());
	}

	@Test
	public void dossierVideEtDossierSansImage() throws Exception {
		File vide = new File(Environment.getExternalStorageDirectory(), "vide");
		vide.mkdirs();
		File textes = new File(Environment.getExternalStorageDirectory(), "textes");
		textes.mkdirs();
		new FileWriter(new File(textes, "lisez-moi.txt")).append("texte").close();

		// The chemin extra opens Parcourir directly on a folder.
		Parcourir p = Outils.ouvrir(Parcourir.class, new Intent().putExtra("chemin", vide.getPath()));
		lister(p);
		// An empty folder shows the tvNoData text with msg_rep_vide.
		assertEquals(View.VISIBLE, p.findViewById(R.id.tvNoData).getVisibility());
		assertEquals(p.getString(R.string.msg_rep_vide), texte(p, R.id.tvNoData));

		p = Outils.ouvrir(Parcourir.class, new Intent().putExtra("chemin", textes.getPath()));
		lister(p);
		// A folder that has files but no image gets no_image instead.
		assertEquals(p.getString(R.string.no_image), texte(p, R.id.tvNoData));
		// A listing that ends after the window is laid out, as a large folder's does: the text is
		// hidden again, as onCreate leaves it, and a frame runs before the listing ends.
		p.findViewById(R.id.tvNoData).setVisibility(View.GONE);
		// Moves the main looper's clock on by a second, so layout and a frame have run before the
		// listing below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Parcourir is a Runnable, so running it on a new thread repeats the listing after layout.
		Thread tard = new Thread(p);
		tard.start();
		tard.join();
		attendre();
		// No toast here, because a late listing of a folder without images is not an error.
		assertNull(Outils.toast());
		// The listing has shown the no_image text again.
		assertEquals(p.getString(R.string.no_image), texte(p, R.id.tvNoData));

		// A path that is not a readable folder ends the loading with the error toast.
		p = Outils.ouvrir(Parcourir.class, new Intent().putExtra("chemin", vide.getPath() + "/absent"));
		lister(p);
		assertEquals(p.getString(R.string.msg_rep_erreur), Outils.toast());
		// The progress dialog pd is dismissed on failure as well.
		assertFalse(p.pd.isShowing());
	}
}
