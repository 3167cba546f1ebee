/*
 * Turns content into a 100x100 QR code bitmap, saves it and opens Affichage with the bitmap,
 * optionally after encrypting the content with a key typed into a dialog; it also hides the soft
 * keyboard. Both encoding paths follow the same order: encode, and on WriterException show a toast
 * and stop; otherwise save the bitmap, then start the activity.
 */
package ma.nxm.powerqr.generateur;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import ma.nxm.powerqr.R;
import ma.nxm.powerqr.crypter.Crypter;

//Classe pour éviter la duplication du code entre les classes du paquet generateur
class Utils
{
	
	/**
	 * Asks for a key in a dialog, then encrypts contenu with the chosen cryptage and that key,
	 * encodes the result as a 100x100 QR code, saves it and opens Affichage with the bitmap. A
	 * content too long for a code gives a toast instead.
	 */
	public static void crypteEncodeAffiche(final Activity activity, Context context, final String contenu, final String cryptage)
	{
		// Inflated with no parent and kept final so the OK listener can still find the key field
		// in it when the button is pressed.
		final View alertDialogView = LayoutInflater.from(context).inflate(R.layout.clebd, null);
	
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
	
		adb.setView(alertDialogView);
		adb.setTitle(context.getString(R.string.cryptage));
		adb.setPositiveButton(context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText cle = (EditText) alertDialogView.findViewById(R.id.cle);
				// The key is read only when OK is pressed, so it is whatever the field holds at
				// that moment, including an empty string.
				String Cle = cle.getText().toString();
				String contenuCrypte = Crypter.crypter(contenu, cryptage, Cle);
				Bitmap bitmap = null;
				try {
					bitmap = QRCodeEncoder.encodeAsBitmap(contenuCrypte, BarcodeFormat.QR_CODE, 100, 100);
				} catch (WriterException e){
					e.printStackTrace();
					Toast.makeText(activity, activity.getString(R.string.msg_encodage_erreur), Toast.LENGTH_SHORT).show();
					// Returning here skips both the save and the activity start, so Affichage is
					// never opened without a bitmap.
					return;
				}
				QRCodeEncoder.saveBitmap(bitmap, activity);
				Intent i = new Intent(activity, Affichage.class);
				// A Bitmap is Parcelable, so it travels inside the Intent under the "Image" key.
				i.putExtra("Image", bitmap);
				activity.startActivity(i);
			}
		});
		// Cancel only closes the dialog: nothing is encrypted, encoded or saved.
		adb.setNegativeButton(context.getString(R.string.boutton_annuler), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();

	}

	/**
	 * Follows the same steps as the OK branch above, but with no dialog and no encryption; context
	 * is used only to build the Intent.
	 */
	public static void encodeAffiche(final Activity activity, Context context, final String contenu)
	{
		Bitmap bitmap = null;
		try {
			bitmap = QRCodeEncoder.encodeAsBitmap(contenu, BarcodeFormat.QR_CODE, 100, 100);
		} catch (WriterException e){
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.msg_encodage_erreur), Toast.LENGTH_SHORT).show();
			return;
		}
		QRCodeEncoder.saveBitmap(bitmap, activity);
		Intent i = new Intent(context, Affichage.class);
		i.putExtra("Image", bitmap);
		activity.startActivity(i);

	}

	/**
	 * Sets the window to keep the keyboard hidden, then also closes a keyboard that is already
	 * showing. Closing it needs a focused view's window token, so with no focused view only the
	 * mode change applies.
	 */
	public static void hideKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View cur_focus = activity.getCurrentFocus();
		if (cur_focus != null) {
			inputMethodManager.hideSoftInputFromWindow(cur_focus.getWindowToken(), 0);
		}
	}

}
