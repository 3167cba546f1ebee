/*
 * Screen where the user picks a QR content type and an encryption option from two spinners, then
 * opens the matching generator activity. The generate button maps the selected type label back to
 * an activity class by comparing it with the same string resources that fill the spinner. It
 * forwards the chosen algorithm label as the "cryptage" extra. Arrow images beside each spinner
 * open that spinner's dropdown.
 */
package ma.nxm.powerqr.generateur;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import ma.neoxia.widgets.CustomAdapterSpinner;
import ma.nxm.powerqr.BaseActivity;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.UtilsApp;

public class ActivityGenerateur extends BaseActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generateur);
		UtilsApp.setHeaderListener(this);

		// This order sets the spinner order. Each label must also match a branch in the click
		// handler below, because the selection is resolved by its text, not its position.
		String[] items = { getString(R.string.txt), getString(R.string.sms),
				getString(R.string.tel), getString(R.string.lien),
				getString(R.string.email), getString(R.string.wifi),
				getString(R.string.contact), getString(R.string.geo),
				getString(R.string.calendrier) };

		Typeface customFont = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueLTPro-Cn.ttf");

		final Spinner spinnerType = (Spinner) findViewById(R.id.spinnerType);
		CustomAdapterSpinner<String> adapter = new CustomAdapterSpinner<String>(
				this, R.drawable.custom_spinner, items, customFont);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapter);

		// items is reused for the algorithm list. Generator screens compare the received label
		// with the "aucun" resource to decide whether to skip encryption.
		items = new String[] { getString(R.string.aucun),
				getString(R.string.algoAES) };
		final Spinner spinnerAlgo = (Spinner) findViewById(R.id.spinnerAlgo);

		CustomAdapterSpinner<String> adapterAlgo = new CustomAdapterSpinner<String>(
				this, R.drawable.custom_spinner, items, customFont);
		adapterAlgo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAlgo.setAdapter(adapterAlgo);

		ImageView imgFlecheSpinner1 = (ImageView) findViewById(R.id.imgFlecheSpinner1);
		ImageView imgFlecheSpinner2 = (ImageView) findViewById(R.id.imgFlecheSpinner2);

		// The arrow images are separate views, so performClick forwards their taps to the spinners
		// and opens the dropdowns.
		imgFlecheSpinner1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				spinnerType.performClick();
			}
		});

		imgFlecheSpinner2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				spinnerAlgo.performClick();
			}
		});

		final ImageView valider = (ImageView) findViewById(R.id.btnGenererCode);
		valider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = null;
				// The label itself, not its index, is passed on. Receivers compare it against the
				// same string resources.
				String cryptage = spinnerAlgo.getSelectedItem().toString();

				String type = spinnerType.getSelectedItem().toString();

				// The nine branches cover the nine spinner labels. If two labels matched, the
				// later branch's intent would win.
				if (type.equals(getString(R.string.sms))) {
					intent = new Intent(getApplicationContext(),
							GenerateurSms.class);
				}
				if (type.equals(getString(R.string.tel))) {
					intent = new Intent(getApplicationContext(),
							GenerateurTel.class);
				}
				if (type.equals(getString(R.string.lien))) {
					intent = new Intent(getApplicationContext(),
							GenerateurUrl.class);
				}
				if (type.equals(getString(R.string.email))) {
					intent = new Intent(getApplicationContext(),
							GenerateurEmail.class);
				}
				if (type.equals(getString(R.string.wifi))) {
					intent = new Intent(getApplicationContext(),
							GenerateurWifi.class);
				}
				if (type.equals(getString(R.string.txt))) {
					intent = new Intent(getApplicationContext(),
							GenerateurText.class);
				}
				if (type.equals(getString(R.string.contact))) {
					intent = new Intent(getApplicationContext(),
							GenerateurContact.class);
				}
				if (type.equals(getString(R.string.geo))) {
					intent = new Intent(getApplicationContext(),
							GenerateurGeo.class);
				}
				if (type.equals(getString(R.string.calendrier))) {
					intent = new Intent(getApplicationContext(),
							GenerateurCalendar.class);
				}

				// Every entry the spinner was filled with matches one branch above, so intent is
				// set by this point for those entries.
				intent.putExtra("cryptage", cryptage);
				startActivity(intent);
			}
		});

	}

}
