package ma.nxm.powerqr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ma.nxm.powerqr.generateur.QRCodeEncoder;

/** What the tests do as a user: make QR image files, tap, type, read toasts and dialogs. */
public class Outils {

	/** A 300x300 QR code of texte, saved as PNG or JPEG after nom's ending, on external storage. */
	public static File image(String texte, String nom) throws Exception {
		return enregistrer(QRCodeEncoder.encodeAsBitmap(texte, BarcodeFormat.QR_CODE, 300, 300),
				new File(Environment.getExternalStorageDirectory(), nom));
	}

	/** A white picture with no code, like a photo of a blank page. */
	public static File sansCode(File fichier) throws Exception {
		Bitmap blanc = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		blanc.eraseColor(Color.WHITE);
		return enregistrer(blanc, fichier);
	}

	public static File enregistrer(Bitmap bitmap, File fichier) throws Exception {
		String nom = fichier.getName();
		fichier.getParentFile().mkdirs();
		FileOutputStream sortie = new FileOutputStream(fichier);
		bitmap.compress(nom.endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG, 90, sortie);
		sortie.close();
		return fichier;
	}

	public static <T extends Activity> T ouvrir(Class<T> classe, Intent intent) {
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** Starts the activity that a started for a result or not, as Android would. */
	public static Activity suivre(Activity a) throws Exception {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return ouvrir(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent);
	}

	public static void attendre() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clic(Activity a, int id) {
		a.findViewById(id).performClick();
		attendre();
	}

	public static void saisir(Activity a, int id, String texte) {
		((EditText) a.findViewById(id)).setText(texte);
	}

	public static String texte(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static AlertDialog dialogue() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Types texte in the dialog's field id, then presses OK. */
	public static void repondre(int id, String texte) {
		AlertDialog dialogue = dialogue();
		((EditText) dialogue.findViewById(id)).setText(texte);
		dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		attendre();
	}
}
