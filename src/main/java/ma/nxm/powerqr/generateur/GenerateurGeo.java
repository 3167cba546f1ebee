/*
 * Builds a geo:latitude,longitude string from two fields and passes it to Utils for encoding and
 * display, encrypted unless the "cryptage" extra equals the aucun string. The fields can be filled
 * from one location reading. The position button sets mUpdatesRequested and asks the Play services
 * LocationClient for updates, at once when connected or through onConnected after connect.
 * onLocationChanged writes the first reading, clears the flag, removes updates and disconnects, so
 * each press yields at most one reading. onStart connects and onStop removes updates and
 * disconnects, following the screen's lifecycle.
 */
package ma.nxm.powerqr.generateur;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import ma.nxm.powerqr.BaseActivity;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.UtilsApp;

public class GenerateurGeo extends  
BaseActivity implements LocationListener,
GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener{
/**
 * Request code used when opening the location settings screen.
 */
public static int code = 0;
private LocationRequest mLocationRequest;

// Stores the current instantiation of the location client in this object
private LocationClient mLocationClient;

private Context contexte;
public Context contextForDialog;

private LocationListener locationListener;

private GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
private GooglePlayServicesClient.OnConnectionFailedListener onConnectionFailedListener;
TextView myLocationText;
EditText etLatitude, etLongitude;
/**
 * Set by a position press and cleared by the first reading; onConnected asks for updates only
 * while it is true.
 */
boolean mUpdatesRequested = false;
SharedPreferences mPrefs;

SharedPreferences.Editor mEditor;
String contenu;
String cryptage;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.generateur_geo);
    UtilsApp.setHeaderListener(this);
	Intent i = getIntent();
	cryptage = i.getStringExtra("cryptage");
	
	etLatitude = (EditText)findViewById(R.id.latitude);	
	etLongitude = (EditText)findViewById(R.id.longitude);
    
    Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
    etLatitude.setTypeface(customFont);
	etLongitude.setTypeface(customFont);

	// A missing Play services is only logged here; servicesConnected checks again at each position
	// press.
	int errorCode = GooglePlayServicesUtil
			.isGooglePlayServicesAvailable(getApplicationContext());
	if (errorCode != ConnectionResult.SUCCESS) {
		Log.d("NXM", "erreur");
	}
	// création de la requete
    mLocationRequest = LocationRequest.create();

    // precision et frequence des updates de localisation
    mLocationRequest.setInterval(5000L);
    // Updates come every 5 seconds, or as often as every second, at high accuracy; the first one
    // received ends them.
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    
    // set the fastest update interval to 1 second
    mLocationRequest.setFastestInterval(1000L);
    // start with updates turned off
    mUpdatesRequested = false;
    mPrefs = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES",
                Context.MODE_PRIVATE);
    mEditor = mPrefs.edit();
       
    
	// The activity serves as its own context, location listener and connection callbacks, so the
	// client reports back into this class's overrides.
	contexte = this;
	contextForDialog = this;
	// Assigning local object listeners and this activity as the connection listener
	this.locationListener = this;
	this.onConnectionFailedListener = this;
	this.connectionCallbacks = this;
	
	mLocationClient = new LocationClient(contexte, connectionCallbacks, onConnectionFailedListener);

	Button position = (Button) findViewById(R.id.position);
	position.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	      // verifier que la localisation est activee
	      boolean gps_enabled = false;
	      boolean network_enabled = false;
	      LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	      // A provider whose check throws counts as disabled; with both disabled, the settings
	      // dialog is shown.
	      try {
	        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	      } catch(Exception ex){}
	      try {
	        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	      } catch(Exception ex) {}
	      
	      //si la localisation n'est pas activee
	      if (! gps_enabled && ! network_enabled ) {
	    	// With both providers off, the client is disconnected and no reading is asked; the
	    	// dialog only offers the location settings.
	    	mLocationClient.disconnect();	    	  
	        // On construit un dialogBox
	        AlertDialog.Builder alertDialogBuilder =
	        		new AlertDialog.Builder(contextForDialog);
	        alertDialogBuilder.setCancelable(true);
	        alertDialogBuilder.setInverseBackgroundForced(true);
	        alertDialogBuilder.setTitle(getString(R.string.titre_activation_gps));
	        alertDialogBuilder.setMessage(getString(R.string.msg_no_gps));
	        alertDialogBuilder.setPositiveButton("Oui",
	            new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	                // on active la localisation lorsque l'utilisateur clique sur Oui
	                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	    startActivityForResult(i, code);
	              }
	            });
	        alertDialogBuilder.setNegativeButton("Non",
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                  dialog.dismiss();
	                }
	              });
	       alertDialogBuilder.show();
	      }
	      //stocker la position
	      // A client that is not connected, after a fix or the branch above, asks once connected.
	      else if (servicesConnected()) {
	          // Reached only when Play services reports it is available; otherwise a press with
	          // location on does nothing visible.
	          Toast.makeText(getApplicationContext(), getString(R.string.msg_localisation), Toast.LENGTH_SHORT).show();
	          mUpdatesRequested = true;
	          if (mLocationClient.isConnected())
	  		    mLocationClient.requestLocationUpdates(mLocationRequest, locationListener);
	          else
	            mLocationClient.connect();
	      }	      
	    }
	  });
	ImageView generer = (ImageView) findViewById(R.id.btnGenererCode);
	generer.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
			// Checks stop at the first failure with a toast, in this order: latitude empty,
			// latitude rejected by validerLatitude, longitude empty, longitude rejected by
			// validerLongitude. Example: 33.5 and -7.6 give geo:33.5,-7.6.
			String Latitude = etLatitude.getText().toString();
			String Longitude = etLongitude.getText().toString();
	  	
			if (Latitude.equals("")) {
				Toast.makeText(GenerateurGeo.this, getString(R.string.latitude_manquant),
						Toast.LENGTH_SHORT).show();
			}
			else {
				if (!Validation.validerLatitude(Latitude)) {
					Toast.makeText(GenerateurGeo.this, getString(R.string.latitude_invalide),
							Toast.LENGTH_SHORT).show();
				}
				else {
					if (Longitude.equals("")) 
						Toast.makeText(GenerateurGeo.this, getString(R.string.longitude_manquant),
								Toast.LENGTH_SHORT).show();
					else {
						if (!Validation.validerLongitude(Longitude)) 
							Toast.makeText(GenerateurGeo.this, getString(R.string.longitude_invalide),
									Toast.LENGTH_SHORT).show();
						else {
							contenu = "geo:" + Latitude + "," + Longitude;

						    if (!cryptage.equals(getString(R.string.aucun))) {
							        
							        Utils.crypteEncodeAffiche(GenerateurGeo.this, GenerateurGeo.this, contenu, cryptage);
							      }
							      else 
							        Utils.encodeAffiche(GenerateurGeo.this, GenerateurGeo.this, contenu);
							    }			
						}
					}
				}
			}	
	  });
	}
@Override
public void onStart() {
  super.onStart();
  // Connecting alone asks for no location, since onConnected requests updates only when a position
  // press has left the flag set.
  if (mLocationClient != null){
	  mLocationClient.connect();
  }
}

// Updates stop with the screen; onConnected asks again at onStart if no fix came yet.
@Override
public void onStop() {
  // Updates are removed only from a connected client; the disconnect follows in both cases.
  if (mLocationClient.isConnected())
	  mLocationClient.removeLocationUpdates(locationListener);
  mLocationClient.disconnect();
  super.onStop();
}

@Override
public void onConnectionFailed(ConnectionResult result) {
	Log.d("NXM", "onConnectionFailed");
}

@Override
public void onConnected(Bundle bundle) {
	  Log.d("NXM", "onConnected");
	  // Also serves a press made while the client was not connected, which called connect instead
	  // of requesting directly.
	  if (mUpdatesRequested)
		  mLocationClient.requestLocationUpdates(mLocationRequest, locationListener);
}

@Override
public void onDisconnected() {
	Log.d("NXM", "onDisconnected");
}

@Override
public void onLocationChanged(Location location) {
	Log.d("NXM", "onLocationChanged");
	EditText lat = (EditText) findViewById(R.id.latitude);

	EditText lon = (EditText) findViewById(R.id.longitude);

	// The reading overwrites whatever the user typed in both fields.
	lat.setText(String.valueOf(location.getLatitude()));
	lon.setText(String.valueOf(location.getLongitude()));

    // Clearing the flag before disconnecting stops a later onStart connect from asking again, and
    // the next press reconnects through connect and onConnected.
    mUpdatesRequested = false;
    mLocationClient.removeLocationUpdates(locationListener);
	mLocationClient.disconnect();
}

/**
 * True only when Play services reports SUCCESS for this context; the result gates the position
 * button's request.
 */
private boolean servicesConnected() {
    // Check that Google Play services is available
    int resultCode =
            GooglePlayServicesUtil.isGooglePlayServicesAvailable(contexte);
    // If Google Play services is available
    if (ConnectionResult.SUCCESS == resultCode) {
        Log.d("LocationSample", getString(R.string.play_services_available));
        return true;
    } else {
        return false;
    }
  
}
}
