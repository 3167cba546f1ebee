/*
 * Builds a "tel:" payload from one number field and passes it to Utils, encrypted or not depending
 * on the cryptage extra. The number is typed, or taken from a picked contact through InfoRep. With
 * one stored number it goes straight into the field. With several, a dialog of radio buttons in
 * the same asset font lets the user choose; the tap writes numero and OK filters it into the
 * field. generer always takes the number from the field, so the dialog affects the payload only
 * through what OK writes there. numero is the state shared by the pick callback, the radio
 * listener and generer.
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

public class GenerateurTel extends BaseActivity {
    /**
     * Read from the "cryptage" extra in onCreate; generer treats the R.string.aucun text as "no
     * encryption" and anything else as a value to hand to Utils.crypteEncodeAffiche.
     */
    String cryptage ;
    /**
     * Holds the typed or picked number; radio_listener writes it and the dialog's OK handler reads
     * it, so the last tapped choice wins.
     */
    String numero;
    String contenu;
    EditText etNum;
    /**
     * Request code tying startActivityForResult to the matching case in onActivityResult.
     */
    final int SELECT_CONTACT = 0;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.generateur_tel);
            UtilsApp.setHeaderListener(this);
            
            Intent i = getIntent();
            cryptage = i.getStringExtra("cryptage");
            
            etNum = (EditText)findViewById(R.id.num);
            Typeface customFont=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-Cn.ttf");
        etNum.setTypeface(customFont);
            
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
                    		// The picker returns a contact URI, which onActivityResult passes to
                    		// InfoRep.GetInfo through the result Intent.
                    		Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(i,SELECT_CONTACT);
                    }
            });
    }
    
    public void generer(){
            numero = etNum.getText().toString();
            // Emptiness is checked first, so Validation.validerNum only sees non-empty text.
            if(numero.equals(""))
                    Toast.makeText(this, getString(R.string.num_manquant), Toast.LENGTH_SHORT).show();
            else 
            {
                    if(!Validation.validerNum(numero))
                            Toast.makeText(this, getString(R.string.num_invalide), Toast.LENGTH_SHORT).show();
                    else
                    {
                            // The number is used as typed once validated; e.g. 555 gives the
                            // payload tel:555.
                            contenu = "tel:"+numero; 
                            // Same routing as the other generators: the aucun string selects plain
                            // encoding, any other value goes to the encrypting call.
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
	    			// Only a pick resets the number; cancelling the picker keeps the typed one.
	    			numero="";
	    			etNum.setText(numero);
	    			InfoRep.GetInfo(this, data);
	    			// Reads InfoRep's shared map, filled by the GetInfo call just above with keys
	    			// starting at 0.
	    			HashMap<Integer, String> nums=InfoRep.getNum();
	    			if(nums.size()==1)
    				{
		    			// A single number skips the dialog and is filtered straight into the
		    			// field.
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
        			    // The radio buttons get the same asset font as the number field.
        			    Typeface customFont=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-Cn.ttf");
    			    	RadioGroup rg = new RadioGroup(this); //create the RadioGroup
    		        for(int i=0;i<nums.size();i++) {
    		        	RadioButton radioButton = new RadioButton(this); // dynamically creating RadioButton and adding to RadioGroup.
    		        	radioButton.append(nums.get(i));
    		        	radioButton.setOnClickListener(radio_listener);
    		        	radioButton.setTypeface(customFont);
    		        	rg.addView(radioButton);
    		        }
    		        linearLayout1.addView(rg);//you add the whole RadioGroup to the layout
    		        adb.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

		                  @Override
		                  public void onClick(DialogInterface dialog, int which) {
		                	  // If the user never tapped a choice, numero is still the "" set when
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
	    			// Empties InfoRep's static map, which is the same object as nums; the dialog
	    			// buttons already hold their text.
	    			nums.clear();
	    		}
	    		break;
	    	}
    	}
    }
    /**
     * Records the tapped number only. Nothing reaches the field unless OK is pressed, and Cancel
     * leaves it empty.
     */
    View.OnClickListener radio_listener = new View.OnClickListener() {
	   public void onClick(View v) 
	   {
	    RadioButton rb = (RadioButton) v;
	    numero = rb.getText().toString();
	   }
  };
}
