/*
 * Collects a phone number and a message, checks the number, and passes a payload of the form
 * smsto:number:message to Utils, either with the cryptage value read from the launching intent or
 * without it. The number can also come from the contact picker. onActivityResult asks InfoRep for
 * the picked contact's numbers and fills the field directly when there is one. When there are
 * several, it shows a radio-button dialog: radio_listener stores the tapped number in numero, and
 * the OK button copies it into the field. numero is shared by the pick callback, the radio
 * listener and generer, which re-reads it from the field on every click.
 */
package ma.nxm.powerqr.generateur;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.HashMap;

import ma.nxm.powerqr.BaseActivity;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.UtilsApp;

public class GenerateurSms extends BaseActivity {
	/**
	 * Value of the "cryptage" intent extra. generer compares it with the R.string.aucun text to
	 * choose the plain or the encrypting path.
	 */
	String cryptage ;
	/**
	 * Shared between generer, onActivityResult and radio_listener; the choice dialog's OK button
	 * reads whatever radio_listener last stored here.
	 */
	String numero ;
	String contenu ;
	EditText etNum;
	EditText etMsg;
	/**
	 * Request code that onActivityResult matches to recognise the contact picker's answer.
	 */
	final int SELECT_CONTACT = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generateur_sms);
		UtilsApp.setHeaderListener(this);
		
		Intent i = getIntent();
		cryptage = i.getStringExtra("cryptage");
		
		etNum = (EditText)findViewById(R.id.num);
        etMsg = (EditText)findViewById(R.id.message);
        Typeface customFont=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-Cn.ttf");
        etMsg.setTypeface(customFont);
        etNum.setTypeface(customFont);
        
        etMsg.clearFocus();
        etNum.requestFocus();
        
        ImageView generer = (ImageView)findViewById(R.id.btnGenererCode);
        generer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				generer();
			}
		});
        
        Button repertoire = (Button)findViewById(R.id.repertoire);
        repertoire.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_PICK on the contacts URI returns the chosen contact's URI in the result
				// Intent, which InfoRep.GetInfo then queries.
				Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
    			startActivityForResult(i,SELECT_CONTACT);
			}
		});
	}
	
	public void generer(){
		numero = etNum.getText().toString();
		String message = etMsg.getText().toString();
		// The empty case is reported before validation, so Validation.validerNum is only ever
		// called with non-empty text.
		if(numero.equals(""))
			Toast.makeText(this, getString(R.string.num_manquant), Toast.LENGTH_SHORT).show();
		else 
		{
			if(!Validation.validerNum(numero))
				Toast.makeText(this, getString(R.string.num_invalide), Toast.LENGTH_SHORT).show();
			else
			{
				// The message is appended as typed, so an empty message still gives a payload;
				// e.g. number 555 and message hi give smsto:555:hi.
				contenu = "smsto:"+numero+":"+message; 
				// Any cryptage value other than the aucun string takes the encrypting path, and
				// that value is passed on to Utils.
				if(!cryptage.equals(getString(R.string.aucun)))
					Utils.crypteEncodeAffiche(this, this, contenu, cryptage);
				else
					Utils.encodeAffiche(this, this, contenu);
			}
		}
	}
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
    	super.onActivityResult(reqCode, resultCode, data);
    	switch (reqCode) {
	    	case (SELECT_CONTACT) : {
	    		if (resultCode == Activity.RESULT_OK) {
	    			// Only a pick clears the field; a cancelled pick keeps the typed number.
	    			numero="";
	    			etNum.setText(numero);
	    			InfoRep.GetInfo(this, data);
	    			// InfoRep fills this map with keys 0, 1, 2… in cursor order, so get(0) and
	    			// get(i) below reach every number.
	    			HashMap<Integer, String> nums=InfoRep.getNum();
	    			if(nums.size()==1)
    				{
		    			numero=Validation.filtrerNum(nums.get(0));
		    			etNum.setText(numero);
    				}
    				else if(nums.size()>1)
    				{
        				View alertDialogView =LayoutInflater.from(this).inflate(R.layout.choixbd, null);
        				AlertDialog.Builder adb = new AlertDialog.Builder(this);
        			    adb.setView(alertDialogView);
        			    adb.setTitle(getString(R.string.selection_num));
        			    
        			    LinearLayout linearLayout1 = (LinearLayout)alertDialogView.findViewById(R.id.linearLayout1);
        			    RadioGroup rg = new RadioGroup(this); 
        		        // One button per number, showing the raw text; Validation.filtrerNum is
        		        // applied only when OK is pressed.
        		        for(int i=0;i<nums.size();i++) {
        		        	RadioButton radioButton = new RadioButton(this);
        		        	radioButton.append(nums.get(i));
        		        	radioButton.setOnClickListener(radio_listener);
        		        	rg.addView(radioButton);
        		        }
        		        linearLayout1.addView(rg);
        		        adb.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

    		                  @Override
    		                  public void onClick(DialogInterface dialog, int which) {
    		                	  // If no choice was tapped, numero still holds the "" set when
    		                	  // the pick came back.
    		                	  numero=Validation.filtrerNum(numero);
    		                	  etNum.setText(numero);
    		                  }
    		                });
        		        adb.setNegativeButton(getString(R.string.boutton_annuler), new DialogInterface.OnClickListener() {

    		                  @Override
    		                  public void onClick(DialogInterface dialog, int which) {
    		                  }
    		                });
        		        adb.show();
    				}
	    			else
	    				Toast.makeText(this, getString(R.string.aucun_num), Toast.LENGTH_SHORT).show();
    				// getNum returns InfoRep's own static map, so this empties it for every
    				// reader; the dialog's buttons already hold their text.
    				nums.clear();   				
	    		}
	    		break;
	    	}
    	}
    }
	/**
	 * Only records the tapped text in numero. The field changes only on OK, so Cancel leaves it
	 * empty as set after the pick.
	 */
	View.OnClickListener radio_listener = new View.OnClickListener() {
		   public void onClick(View v) {

		    RadioButton rb = (RadioButton) v;
		    numero = rb.getText().toString();
		   }
  };
}
