/*
 * Copies the summary, start, end, location and description of a decoded calendar result into
 * public fields; qr.parsedR must be a CalendarParsedResult.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.CalendarParsedResult;

public class Event extends Traitement
{
	public String titre;
	public String debut;
	public String fin;
	public String lieu;
	public String description;
	
	public Event(Lecture qr, Activity activite) {
		super(qr, activite);
		CalendarParsedResult calendarResult = (CalendarParsedResult) qr.parsedR;
		titre = calendarResult.getSummary();
		// Start and end are stored as the strings the parser returns, with no date parsing.
		debut = calendarResult.getStart();
		fin = calendarResult.getEnd();
		lieu = calendarResult.getLocation();
		description = calendarResult.getDescription();
	}

}
