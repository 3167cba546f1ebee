/*
 * Shows the QR bitmap received in the "Image" extra and offers two actions. Send shares the fixed
 * file DCIM/QR.jpg on external storage through ACTION_SEND. This screen writes that file only if
 * the user saves under the name QR. Save asks for a file name in a dialog and writes the bitmap to
 * DCIM/<name>.jpg through QRCodeEncoder.saveBitmap.
 */
package ma.nxm.powerqr.generateur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import ma.nxm.powerqr.BaseActivity;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.UtilsApp;

public class Affichage extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.affichage_qr);
		UtilsApp.setHeaderListener(this);

		// The bitmap arrives as a Parcelable extra. It is final so that the save dialog's listener
		// can reach it.
		final Bitmap bitmap = getIntent().getParcelableExtra("Image");
		ImageView img = (ImageView) findViewById(R.id.img);
		img.setImageBitmap(bitmap);
		
		Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");

		Button btnEnvoyer = (Button) findViewById(R.id.envoyer);
		btnEnvoyer.setTypeface(customFont);

		btnEnvoyer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String chemin = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/DCIM/QR.jpg";

				// The shared Uri points at the fixed path whether or not a file exists there.
				Uri uri = Uri.fromFile(new File(chemin));

				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra("sms_body", "");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			
				intent.setType("image/png");

				startActivity(intent);
			}
		});

		Button btnEnregistrer = (Button) findViewById(R.id.enregistrer);
		btnEnregistrer.setTypeface(customFont);

		btnEnregistrer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A fresh dialog view is inflated on each tap, so the name field always starts
				// empty.
				LayoutInflater factory = LayoutInflater.from(Affichage.this);
				final View alertDialogView = factory.inflate(
						R.layout.enregistrerbd, null);

				AlertDialog.Builder adb = new AlertDialog.Builder(
						Affichage.this);
				adb.setView(alertDialogView);
				final EditText etNomfichier = (EditText) alertDialogView
						.findViewById(R.id.nomf);
				Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
				etNomfichier.setTypeface(customFont);
				adb.setTitle(getString(R.string.enregistrer_min));

				adb.setPositiveButton(getString(R.string.button_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// An empty name only shows a toast and nothing is written. The
								// dialog still closes, because AlertDialog buttons dismiss it.
								if (etNomfichier.getText().toString()
										.equals("")) {
									Toast.makeText(
											Affichage.this,
											getString(R.string.nom_fichier_manquant),
											Toast.LENGTH_SHORT).show();
								} else {

									// For example, the name "abc" gives <external
									// storage>/DCIM/abc.jpg. The typed text is used as typed.
									String chemin = Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/DCIM/"
											+ etNomfichier.getText()
											+ ".jpg";

									QRCodeEncoder.saveBitmap(bitmap,
											Affichage.this, chemin);

									// The toast shows the full path once saveBitmap returns.
									Toast.makeText(
											Affichage.this,
											getString(R.string.enregistrement_ok)
													+ "\n" + chemin,
											Toast.LENGTH_SHORT).show();
								}
							}
						});

				// Cancel needs no body because the dialog dismisses itself.
				adb.setNegativeButton(getString(R.string.boutton_annuler),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				adb.show();

			}
		});

	}

}
