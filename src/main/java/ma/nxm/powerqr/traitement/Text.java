package ma.nxm.powerqr.traitement;

import android.app.Activity;

public class Text extends Traitement
{
	public String text;
	
	public Text(Lecture qr, Activity activite) {
		super(qr, activite);
		// Takes qr.infos, the parsed result's string form, rather than qr.text.
		text = qr.infos;
		
	}

}
