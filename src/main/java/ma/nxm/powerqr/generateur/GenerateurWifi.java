/*
 * Builds a WIFI:S:…;T:…;P:…;; string from an SSID, a password and a security type chosen in a
 * spinner, then passes it to Utils, plain or encrypted depending on the cryptage intent extra.
 * onCreate fills the spinner with three localized labels, and generer maps the selected label to
 * the token written after T:. A tap on the arrow image opens the same spinner.
 */
package ma.nxm.powerqr.generateur;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import ma.neoxia.widgets.CustomAdapterSpinner;
import ma.nxm.powerqr.BaseActivity;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.UtilsApp;

public class GenerateurWifi extends BaseActivity 
{
    String cryptage ;
    String contenu ;
    EditText etSsid,etPass;
    Spinner spinner;
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.generateur_wifi);
            UtilsApp.setHeaderListener(this);
            
            Intent i = getIntent();
            cryptage = i.getStringExtra("cryptage");
            
            etSsid = (EditText)findViewById(R.id.ssid);
            etPass = (EditText)findViewById(R.id.pass);
            Typeface customFont=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-Cn.ttf");
            etSsid.setTypeface(customFont);
            etPass.setTypeface(customFont);
            
            // The order here is the order shown in the spinner; generer compares the selected text
            // against the same strings, so changing a label changes the mapping too.
            String[] types = {getString(R.string.wifi_wep),getString(R.string.wifi_wpa), getString(R.string.wifi_pass)};
            spinner = (Spinner)findViewById(R.id.type);
            CustomAdapterSpinner<String> adapter=new CustomAdapterSpinner<String>(this, R.drawable.custom_spinner, types,customFont);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            
            ImageView imgFlecheSpinner=(ImageView) findViewById(R.id.imgFlecheSpinner);
    		imgFlecheSpinner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Forwards the arrow image's tap to the spinner so it opens as if tapped
					// directly.
					spinner.performClick();
					
				}
			});
            ImageView generer = (ImageView)findViewById(R.id.btnGenererCode);
            generer.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                            generer();
                    }
            });
    }
    
    public void generer(){
            String Ssid = etSsid.getText().toString();
            String Pass = etPass.getText().toString();
            // The selected label is the starting value of type. Only the WPA and no-password
            // labels are replaced below, so any other selection is written after T: as its label
            // text.
            String type = spinner.getSelectedItem().toString();
            // Two separate ifs: after the first sets WPA, the second compares WPA with the
            // no-password label, which leaves it unchanged unless the label text is also WPA.
            if(type.equals(getString(R.string.wifi_wpa)))
                    type="WPA";
            if(type.equals(getString(R.string.wifi_pass)))
                    type="nopass";
            
            if(Ssid.equals(""))
                    Toast.makeText(this, getString(R.string.ssid_manquant), Toast.LENGTH_SHORT).show();
            else 
            {
                    // A password is required for every type except nopass, so an open network can
                    // be generated with an empty password field.
                    if(! type.equals("nopass") && Pass.equals(""))
                            Toast.makeText(this, getString(R.string.pass_manquant), Toast.LENGTH_SHORT).show();
                    else
                    {
                            // The P: part depends only on whether a password was typed, not on the
                            // type. E.g. SSID Home, WPA, password abc gives
                            // WIFI:S:Home;T:WPA;P:abc;; and no-password with an empty field gives
                            // WIFI:S:Home;T:nopass;; but a password typed with nopass is still
                            // written.
                            if(!Pass.equals(""))
                                    contenu = "WIFI:S:"+Ssid+";T:"+type+";P:"+Pass+";;"; 
                            else
                                    contenu="WIFI:S:"+Ssid+";T:"+type+";;";
                            // The aucun string selects plain encoding; any other cryptage value
                            // goes with the payload to the encrypting call.
                            if(!cryptage.equals(getString(R.string.aucun)))
                                    Utils.crypteEncodeAffiche(this, this, contenu, cryptage);
                            else
                                    Utils.encodeAffiche(this, this, contenu);
                    }
            }
    }
}
