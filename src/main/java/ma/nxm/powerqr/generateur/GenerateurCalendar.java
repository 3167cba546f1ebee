/*
 * Collects an event's title, place, description and start and end date and time, then builds
 * VEVENT text and hands it to Utils for QR encoding. The text is encrypted first unless the
 * algorithm extra equals the "aucun" label. Date and time fields are TextViews filled from one
 * shared DatePicker dialog and one shared TimePicker dialog. etDateSelected and etTimeSelected
 * record which field the next result goes to. GetDate later reparses the displayed dd/MM/yyyy and
 * HH:mm text into the compact DTSTART/DTEND form.
 */
package ma.nxm.powerqr.generateur;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

import ma.nxm.powerqr.BaseActivity;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.UtilsApp;

public class GenerateurCalendar extends BaseActivity {
	/**
	 * These ids are passed to showDialog, and onCreateDialog switches on them.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int jour;
	private int mois;
	private int annee;
	private int heure;
	private int min;
	String cryptage, contenu;
	/**
	 * 0 sends the next picked date to the start field and 1 to the end field. etTimeSelected does
	 * the same for times.
	 */
	int etDateSelected = 0;
	int etTimeSelected = 0;
	TextView etDateStart, etDateFin;
	TextView etTimeStart, etTimeFin;
	EditText etTitre, etLieu, etDescription;

	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			annee = year;
			mois = monthOfYear;
			jour = dayOfMonth;
			updateDate();
		}

	};

	private TimePickerDialog.OnTimeSetListener pTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			heure = hourOfDay;
			min = minute;
			updateTime();
		}
	};

	/**
	 * Pads day and month to two digits. The picker's month is zero-based, hence mois + 1. For
	 * example, jour 5 and mois 2 give "05/03/" followed by the year and a space.
	 */
	private void updateDate() {
		String Sjour = jour + "";
		if (jour < 10)
			Sjour = "0" + jour;
		String slash = "/";
		if (mois + 1 < 10)
			slash = "/0";

		if (etDateSelected == 0) {

			// GetDate tolerates the trailing space only because its substrings read just the first
			// eight digits.
			etDateStart.setText(new StringBuilder().append(Sjour).append(slash)
					.append((mois + 1)).append("/").append(annee).append(" "));
		} else {

			etDateFin.setText(new StringBuilder().append(Sjour).append(slash)
					.append((mois + 1)).append("/").append(annee).append(" "));
		}
	}

	/**
	 * For example, heure 9 and min 5 give "09:05". The picker runs in 12-hour mode, but hourOfDay
	 * still arrives as 0 to 23.
	 */
	private void updateTime() {
		String Sheure = heure + "";
		if (heure < 10)
			Sheure = "0" + heure;
		String Smin = min + "";
		if (min < 10)
			Smin = "0" + min;

		if (etTimeSelected == 0) {
			etTimeStart.setText(new StringBuilder().append(Sheure).append(":")
					.append(Smin));
		} else
			etTimeFin.setText(new StringBuilder().append(Sheure).append(":")
					.append(Smin));
	}

	/**
	 * showDialog builds and keeps one dialog per id, so these initial values apply only when the
	 * dialog is first created.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, pDateSetListener, annee, mois,
					jour);
		case TIME_DIALOG_ID:
			// heure and min are never set from the calendar, so the time picker first opens at
			// 0:00.
			return new TimePickerDialog(this, pTimeSetListener, heure, min,
					false); // true : 24 H ou non
		}
		return null;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generateur_calendar);
		UtilsApp.setHeaderListener(this);

		// cryptage is the algorithm label chosen in ActivityGenerateur.
		cryptage = getIntent().getStringExtra("cryptage");

		// The date picker starts on today's date. Calendar.MONTH is zero-based, just like the
		// picker's month.
		Calendar cal = Calendar.getInstance();
		annee = cal.get(Calendar.YEAR);
		mois = cal.get(Calendar.MONTH);
		jour = cal.get(Calendar.DATE);

		etDateStart = (TextView) findViewById(R.id.dateStart);
		etDateFin = (TextView) findViewById(R.id.dateFin);
		etTimeStart = (TextView) findViewById(R.id.timeStart);
		etTimeFin = (TextView) findViewById(R.id.timeFin);

		etTitre = (EditText) findViewById(R.id.titre);
		etLieu = (EditText) findViewById(R.id.lieu);
		etDescription = (EditText) findViewById(R.id.description);

		Typeface customFont = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueLTPro-Cn.ttf");
		etDateStart.setTypeface(customFont);
		etDateFin.setTypeface(customFont);
		etTimeStart.setTypeface(customFont);
		etTimeFin.setTypeface(customFont);
		etTitre.setTypeface(customFont);
		etLieu.setTypeface(customFont);
		etDescription.setTypeface(customFont);

		etDescription.clearFocus();
		etTitre.requestFocus();
		etDateStart.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.icn_calendar), null);
		etDateFin.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.icn_calendar), null);
		etTimeStart.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.ic_horloge), null);
		etTimeFin.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.ic_horloge), null);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// onDateSet and onTimeSet run only after the user confirms. By then the flag set
				// just after showDialog is already in place.
				if (v == etDateStart) {
					showDialog(DATE_DIALOG_ID);
					etDateSelected = 0;
				} else if (v == etDateFin) {
					showDialog(DATE_DIALOG_ID);
					etDateSelected = 1;

				} else if (v == etTimeStart) {
					showDialog(TIME_DIALOG_ID);
					etTimeSelected = 0;

				} else if (v == etTimeFin) {
					showDialog(TIME_DIALOG_ID);
					etTimeSelected = 1;
				}
			}
		};
		etDateStart.setOnClickListener(listener);
		etDateFin.setOnClickListener(listener);
		etTimeStart.setOnClickListener(listener);
		etTimeFin.setOnClickListener(listener);

		ImageView generer = (ImageView) findViewById(R.id.btnGenererCode);
		generer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				generer();
			}
		});

	}

	public void generer() {
		String titre = etTitre.getText().toString();
		if (titre.equals("")) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.titre_manquant), Toast.LENGTH_SHORT)
					.show();
		} else {
			// An empty date field makes GetDate return "", which leaves DTSTART or DTEND empty.
			String debut = GetDate(0);
			String fin = GetDate(1);

			// Fields are joined with \n, and only one VEVENT block is produced. Location and
			// description lines are added only when those fields are non-empty.
			contenu = "BEGIN:VEVENT\n" + "SUMMARY:" + titre + "\n"
					+ "DTSTART:" + debut + "\n" + "DTEND:" + fin + "\n";

			String lieu = etLieu.getText().toString();
			if (!lieu.equals("")) {
				contenu += "LOCATION:" + lieu + "\n";
			}
			String description = etDescription.getText().toString();
			if (!description.equals("")) {
				contenu += "DESCRIPTION:" + description + "\n";
			}
			contenu += "END:VEVENT";

			// The check compares with the same "aucun" resource that fills the algorithm spinner.
			if (!cryptage.equals(getString(R.string.aucun))) {
				Utils.crypteEncodeAffiche(this, this, contenu, cryptage);
			} else {
				Utils.encodeAffiche(this, this, contenu);
			}
		}
	}

	// Turns the dd/MM/yyyy date and HH:mm time fields into yyyyMMddTHHmm00
	public String GetDate(int debutOrFin) {
		String date = "";
		String dateAndTime = "";
		if (debutOrFin == 0)
			date = etDateStart.getText().toString();
		else
			date = etDateFin.getText().toString();

		if (!date.equals("")) {
			// "dd/MM/yyyy " becomes "ddMMyyyy ". Fixed offsets then slice out day, month and year,
			// which are reordered as yyyyMMdd.
			date = date.replace("/", "");
			String d = date.substring(0, 2);
			String m = date.substring(2, 4);
			String y = date.substring(4, 8);
			date = y + m + d;
			String time = "";
			// The time field is read only when a date is present, so a time set without a date
			// produces an empty value.
			if (debutOrFin == 0)
				time = etTimeStart.getText().toString();
			else
				time = etTimeFin.getText().toString();
			// "14:30" becomes "1430" and then "T143000". An unset time field gives midnight, "T000000".
			time = time.replace(":", "");
			if (time.equals(""))
				time = "0000";
			dateAndTime = date + "T" + time + "00";
		}
		return dateAndTime;
	}
}
