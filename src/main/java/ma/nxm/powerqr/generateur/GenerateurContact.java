/*
 * Builds a MECARD contact string from the screen's fields and hands it to Utils for encoding and
 * display, encrypted unless the "cryptage" extra equals the aucun string. The phone-book button
 * starts a contact pick. onActivityResult then loads the picked contact through InfoRep and fills
 * the fields. When the contact has several numbers or emails, it opens a radio-button chooser. The
 * radio listeners and the choosers' OK buttons share the num and email fields: a tap on a choice
 * stores its text, and OK copies the stored value into the matching field.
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

public class GenerateurContact extends BaseActivity {
	EditText etNom, etNote, etNum, etEmail, etAdresse, etAdresse2, etSite;
  /**
   * num and email carry a chooser's choice from the radio tap to OK. generer also reuses num for
   * the typed number, and contenu holds the last string built.
   */
  String num, email, contenu, cryptage;
  /**
   * Numbers and emails from the last pick, read by the choosers under keys 0 up to size minus 1.
   */
  HashMap<Integer, String> nums;
  HashMap<Integer, String> emails;
	/**
	 * Request code of the contact pick, matched again in onActivityResult.
	 */
	final int SELECT_CONTACT = 0;
  
  View.OnClickListener radio_listener = new View.OnClickListener() {
		public void onClick(View v) {
			RadioButton rb = (RadioButton) v;
			num = rb.getText().toString();
		}
	};
	
	View.OnClickListener radio_listener_email = new View.OnClickListener() {
		public void onClick(View v) {
			RadioButton rb = (RadioButton) v;
			email = rb.getText().toString();
		}
	};
	
	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.generateur_contact);

    UtilsApp.setHeaderListener(this);
    Intent i = getIntent();
    // Encryption name chosen before this screen; generer compares it with the aucun string to
    // decide whether to encrypt.
    cryptage = i.getStringExtra("cryptage");
    
    etNum = (EditText)findViewById(R.id.num);
    etNom = (EditText)findViewById(R.id.nom);
    etNote = (EditText)findViewById(R.id.note);
    etEmail = (EditText)findViewById(R.id.email);
    etAdresse = (EditText)findViewById(R.id.adresse);
    etAdresse2 = (EditText)findViewById(R.id.adresse2);
    etSite = (EditText)findViewById(R.id.site);

    Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
    etNum.setTypeface(customFont);
    etNom.setTypeface(customFont);
    etNote.setTypeface(customFont);
    etEmail.setTypeface(customFont);
    etAdresse.setTypeface(customFont);
    etAdresse2.setTypeface(customFont);
    etSite.setTypeface(customFont);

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
        Intent i = new Intent(Intent.ACTION_PICK,
            ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, SELECT_CONTACT);
      }
    });
  }
  
  @Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	  super.onActivityResult(reqCode, resultCode, data);
	  switch (reqCode) {
	    case (SELECT_CONTACT):
	      if (resultCode == Activity.RESULT_OK) {
	        // A pick empties the number and email fields, and fills name, note and both addresses
	        // with the new contact's, leaving an address field empty where the contact has none for
	        // it. A cancelled pick changes nothing.
	        email="";
	        num="";
	        etNum.setText("");
	        etEmail.setText("");
	        InfoRep.GetInfo(this,data);
	        nums = InfoRep.getNum();
	        emails = InfoRep.getEmail();
	        etNom.setText(InfoRep.getNom());
	        etNote.setText(InfoRep.getNote());
	        HashMap<Integer,String> adresses = InfoRep.getAdresses();	        
	        // Only the first two addresses are used, read under keys 0 and 1; a missing key gives
	        // null, which empties the field.
	        etAdresse.setText(adresses.get(0));
	        etAdresse2.setText(adresses.get(1));
	        	       
	        // One email goes straight into the field, and two or more open the chooser. With no
	        // email the field stays empty.
	        if(emails.size()==1){
	           etEmail.setText(emails.get(0));
	        }
	        else if(emails.size()>1) {
	           afficheChoixEmail();
	        }
	        emails.clear();
	        
	        if(nums.size()==1){
	          // A single number passes through Validation.filtrerNum before it is shown; the
	          // chooser's OK does the same for a chosen one.
	          num = Validation.filtrerNum(nums.get(0));
	          etNum.setText(num);
	        } 
	        else if(nums.size()>1){
	          afficheChoixNum();
	        }
	        nums.clear();
	      }
	      break;
	    default:
	      break;
	   }
	  
	}
  
  /**
   * Lists each number as a radio button inside linearLayout1 of the choixbd layout. A tap stores
   * its text in num through radio_listener. OK filters num and writes it to etNum, and Cancel
   * leaves the field unchanged. With no tap, OK works on the num emptied by the pick.
   */
  public void afficheChoixNum(){
	    View alertDialogView = LayoutInflater.from(this).inflate(
	        R.layout.choixbd, null);
	    AlertDialog.Builder adb = new AlertDialog.Builder(this);
	    adb.setView(alertDialogView);
	    adb.setTitle(getString(R.string.selection_num));
	
	    LinearLayout linearLayout1 = (LinearLayout) alertDialogView
	        .findViewById(R.id.linearLayout1);
	    RadioGroup rg = new RadioGroup(this);
	    for (int i = 0; i < nums.size(); i++) {
	      RadioButton bouton = new RadioButton(this);
	      bouton.append(nums.get(i));
	      bouton.setOnClickListener(radio_listener);
	      rg.addView(bouton);
	    }
	
	    linearLayout1.addView(rg);
	    adb.setPositiveButton(getString(R.string.button_ok),
	        new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog,
	              int which) {
	              num = Validation.filtrerNum(num);
	              etNum.setText(num);
	          }
	        });
	    adb.setNegativeButton(getString(R.string.boutton_annuler),
	        new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog,
	              int which) {
	          }
	        });
	    adb.show();
	  }
  
	  /**
	   * Same chooser for emails. OK writes the tapped address unfiltered; with no tap it writes
	   * the email emptied by the pick, so the field stays empty.
	   */
	  private void afficheChoixEmail(){

		    View alertDialogView = LayoutInflater.from(this).inflate(
		        R.layout.choixbd, null);
		    AlertDialog.Builder adb = new AlertDialog.Builder(this);
		    adb.setView(alertDialogView);
		    adb.setTitle(getString(R.string.selection_email));
		
		    LinearLayout linearLayout1 = (LinearLayout) alertDialogView
		        .findViewById(R.id.linearLayout1);
		    RadioGroup rg = new RadioGroup(this);
		    for (int i = 0; i < emails.size(); i++) {
		      RadioButton bouton = new RadioButton(this);
		      // Each button keeps its own copy of the text, so the map can be cleared after the
		      // dialog is built.
		      bouton.append(emails.get(i));
		      bouton.setOnClickListener(radio_listener_email);
		      rg.addView(bouton);
		    }
		
		    linearLayout1.addView(rg);
		    adb.setPositiveButton(getString(R.string.button_ok),
		        new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog,
		              int which) {
		              etEmail.setText(email);
		          }
		        });
		    adb.setNegativeButton(getString(R.string.boutton_annuler),
		        new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog,
		              int which) {
		          }
		        });
		    adb.show();
		
		  }
  
  /**
   * Name is required; number and email are checked only when filled. The first failing check shows
   * a toast and returns without encoding. Entries follow in the order N, TEL, URL, EMAIL, ADR,
   * NOTE. Example: name Ali, a number 0612 accepted by validerNum and note hi give
   * MECARD:N:Ali;TEL:0612;NOTE:hi;;
   */
  public void generer(){

  	String nom = etNom.getText().toString();
	  if (nom.equals("")){
		  Toast.makeText(this, getString(R.string.nom_manquant), Toast.LENGTH_SHORT).show();
	  }
	  else {
		  contenu = "MECARD:N:"+nom+";";
		  num = etNum.getText().toString();
		  if (!num.equals("")) {
			  if (!Validation.validerNum(num)){
				  Toast.makeText(this, getString(R.string.num_invalide), Toast.LENGTH_SHORT).show();
				  return;
			  }
			  else contenu += "TEL:"+num+";";
		  }
		  
		  String siteweb = etSite.getText().toString();
		  if (!siteweb.equals("")) contenu += "URL:"+siteweb+";";
		  
		  String Email = etEmail.getText().toString();
		  if (!Email.equals("")) {
			  if (!Validation.validerEmail(Email)){
					Toast.makeText(this, getString(R.string.email_invalide), Toast.LENGTH_SHORT).show();
					return;
			  }
			  else contenu += "EMAIL:"+Email+";";
		  }
		  
		  String Adresse = etAdresse.getText().toString();
		  String Adresse2 = etAdresse2.getText().toString();
		  String ADR="";
		    // Two addresses join with a plus sign in one ADR entry, e.g. "1 rue A" and "Rabat"
		    // give ADR:1 rue A+Rabat. One filled address is used alone, and none adds no ADR at
		    // all.
		    if (!Adresse.equals("") && !Adresse2.equals("")) {
		    	  ADR = "ADR:" + Adresse+"+"+Adresse2;
		    }
		    if (!Adresse.equals("") && Adresse2.equals("")) {
		    	  ADR = "ADR:" + Adresse;
		    }
		    if (Adresse.equals("") && !Adresse2.equals("")) {
		    	  ADR = "ADR:" + Adresse2;
		    }
		    if (!ADR.equals(""))  contenu += ADR+";";
		    
		    String Note = etNote.getText().toString();
		    if (!Note.equals("")) contenu += "NOTE:"+Note+";";

		    // The extra semicolon closes the record, so every MECARD built here ends in ;;.
		    contenu+=";";
		    
		  // Any encryption name other than the aucun string goes to crypteEncodeAffiche along with
		  // that name.
		  if (!cryptage.equals(getString(R.string.aucun))){
        
        Utils.crypteEncodeAffiche(this, this, contenu, cryptage);
      }
      else 
        Utils.encodeAffiche(this, this, contenu);

	  }
 }
}
