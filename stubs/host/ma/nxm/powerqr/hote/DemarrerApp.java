/*
 * The app's start in its host: Robolectric stands in for the Android device. It resolves the
 * manifest's launcher intent, starts that activity and prints the texts that its screen shows.
 * Run it with the README's start command.
 */
package ma.nxm.powerqr.hote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemarrerApp {

	@Test
	public void demarrer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent lanceur = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> classe = Class.forName(lanceur.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activite = Robolectric.buildActivity(classe, lanceur).setup().get();
		System.out.println("Écran : " + classe.getSimpleName());
		afficher(activite.getWindow().getDecorView());
	}

	/** Prints the text of each shown TextView (buttons and fields too), in layout order. */
	static void afficher(View vue) {
		if (!vue.isShown()) {
			return;
		}
		if (vue instanceof TextView) {
			TextView texte = (TextView) vue;
			String contenu = texte.getText().length() > 0 ? texte.getText().toString()
					: texte.getHint() == null ? "" : "(" + texte.getHint() + ")";
			System.out.println("  [" + vue.getClass().getSimpleName() + "] " + contenu);
		}
		if (vue instanceof ViewGroup) {
			ViewGroup groupe = (ViewGroup) vue;
			for (int i = 0; i < groupe.getChildCount(); i++) {
				afficher(groupe.getChildAt(i));
			}
		}
	}
}
