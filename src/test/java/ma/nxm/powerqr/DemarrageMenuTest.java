/*
 * Checks that the launcher opens DecodeurActivity with its Scanner and Parcourir buttons, and that
 * the sliding menu holds four rows. Each row either starts the expected screen or, on the screen
 * it already stands for, starts nothing.
 */
package ma.nxm.powerqr;

import static ma.nxm.powerqr.Outils.clic;
import static ma.nxm.powerqr.Outils.ouvrir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ma.nxm.powerqr.generateur.ActivityGenerateur;

@RunWith(RobolectricTestRunner.class)
public class DemarrageMenuTest {

	/**
	 * Opens the menu with the header button, taps the row, checks that the menu has closed and
	 * returns the class name of the activity started, or null when the row started none.
	 */
	private static String choisir(Activity a, int position) {
		View menu = a.findViewById(R.id.menu_frame);
		clic(a, R.id.btnMenu);
		assertTrue(menu.isShown());
		shadowOf((ListView) menu.findViewById(android.R.id.list)).performItemClick(position);
		assertFalse(menu.isShown());
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
		// what this tap started.
		Intent suivante = shadowOf(a).getNextStartedActivity();
		return suivante == null ? null : suivante.getComponent().getClassName();
	}

	@Test
	public void leLanceurMontreSesBoutonsEtLeMenuOuvreLesQuatreEcrans() {
		Context context = RuntimeEnvironment.getApplication();
		// The package's launch intent must resolve to DecodeurActivity, which tests the manifest's
		// launcher entry.
		Intent lanceur = context.getPackageManager().getLaunchIntentForPackage("ma.nxm.powerqr");
		assertEquals(DecodeurActivity.class.getName(), lanceur.getComponent().getClassName());
		DecodeurActivity decodeur = ouvrir(DecodeurActivity.class, lanceur);
		assertEquals("Scanner", Outils.texte(decodeur, R.id.btnScanner));
		assertEquals("Parcourir", Outils.texte(decodeur, R.id.btnParcourir));

		// The menu list is reached from the decoder because BaseActivity puts MenuList behind the
		// content of every screen.
		ListView liste = (ListView) decodeur.findViewById(android.R.id.list);
		assertEquals(4, liste.getAdapter().getCount());
		assertEquals(context.getString(R.string.menu_titre4),
				((TextView) liste.getAdapter().getView(3, null, liste)).getText().toString());

		// Row 0 on the decoder and row 1 on the generator give null, because each is the screen
		// already showing.
		assertNull(choisir(decodeur, 0));
		assertEquals(ActivityGenerateur.class.getName(), choisir(decodeur, 1));
		assertEquals(Parcourir.class.getName(), choisir(decodeur, 2));
		assertEquals(CaptureActivity.class.getName(), choisir(decodeur, 3));

		ActivityGenerateur generateur = ouvrir(ActivityGenerateur.class, new Intent());
		assertEquals(DecodeurActivity.class.getName(), choisir(generateur, 0));
		assertNull(choisir(generateur, 1));
	}
}
