/*
 * Copies a decoded geo result into public fields; qr.parsedR must be a GeoParsedResult.
 */
package ma.nxm.powerqr.traitement;

import android.app.Activity;

import com.google.zxing.client.result.GeoParsedResult;

public class Geo extends Traitement
{
	public String geo;
	public double latitude;
	public double longitude;
	
	public Geo(Lecture qr, Activity activite) {
		super(qr, activite);
		GeoParsedResult geoResult = (GeoParsedResult) qr.parsedR;
		// Keeps the full geo URI alongside the two numeric coordinates.
		geo = geoResult.getGeoURI();
		latitude = geoResult.getLatitude();
		longitude = geoResult.getLongitude();
		
	}

}
