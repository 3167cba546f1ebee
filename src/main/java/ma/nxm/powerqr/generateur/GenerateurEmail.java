/*
 * Turns one email address into a mailto: string and passes it to Utils for encoding and display,
 * encrypted unless the "cryptage" extra equals the aucun string. The address is typed or taken
 * from a picked contact. onActivityResult reads the contact's emails through InfoRep and puts a
 * single one into the field. For several, it opens a radio-button chooser whose buttons store the
 * tapped address in email through radio_listener_email, and the chooser's OK copies it into
 * etEmail.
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

public class GenerateurEmail extends BaseActivity {
  EditText etEmail;
  /**
   * email is shared between the chooser's radio taps and its OK button; generer overwrites it with
   * the typed text.
   */
  String email, contenu, cryptage;
  final int SELECT_CONTACT = 0;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.generateur_email);

    UtilsApp.setHeaderListener(this);
    Intent i = getIntent();
    cryptage = i.getStringExtra("cryptage");

    etEmail = (EditText)findViewById(R.id.email);

    Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
    etEmail.setTypeface(customFont);

    ImageView generer = (ImageView)findViewById(R.id.btnGenererCode);
    generer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        generer();
      }
    });

    Button repertoire = (Button)findViewById(R.id.repertoire);
    repertoire.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_PICK,
            ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, SELECT_CONTACT);
      }
    });
  }

  public void generer() {

    email = etEmail.getText().toString();
    
    if (email.equals("")) {
      Toast.makeText(this, getString(R.string.email_manquant), Toast.LENGTH_SHORT)
          .show();
    }
    else {
      if (!Validation.validerEmail(email)) {
        Toast.makeText(this, getString(R.string.email_invalide), Toast.LENGTH_SHORT)
            .show();
      }
      else {
        contenu = "mailto:" + email;

        if (!cryptage.equals(getString(R.string.aucun))) {
          Utils.crypteEncodeAffiche(this, this, contenu, cryptage);
        }
        else {
          Utils.encodeAffiche(this, this, contenu);
        }
      }
    }
  }

  @Override public void onActivityResult(
      int reqCode, int resultCode, Intent data)
  {
    super.onActivityResult(reqCode, resultCode, data);
    switch (reqCode) {
      case (SELECT_CONTACT):
        if (resultCode == Activity.RESULT_OK) {
          // Only a pick empties the field; a cancelled pick keeps the typed address.
          email = "";
          etEmail.setText("");
          InfoRep.GetInfo(this, data);
          HashMap<Integer, String> emails = InfoRep.getEmail();

          // Keys 0 to size minus 1 are read: key 0 alone for a single email, each of them for the
          // buttons.
          if (emails.size() == 1) {
            etEmail.setText(emails.get(0));
          }
          else if (emails.size() > 1) {

            View alertDialogView = LayoutInflater.from(this).inflate(
                R.layout.choixbd, null);
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setView(alertDialogView);
            adb.setTitle(getString(R.string.selection_email));

            LinearLayout linearLayout1 = (LinearLayout)alertDialogView
                .findViewById(R.id.linearLayout1);
            RadioGroup rg = new RadioGroup(this);
            for (int i = 0; i < emails.size(); i++) {
              RadioButton bouton = new RadioButton(this);
              bouton.append(emails.get(i));
              bouton.setOnClickListener(radio_listener_email);
              rg.addView(bouton);
            }

            linearLayout1.addView(rg);
            adb.setPositiveButton(getString(R.string.button_ok),
                new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog,
                      int which) {
                    // With no tap, email is still the empty string set after the pick, so OK
                    // leaves the field empty.
                    etEmail.setText(email);
                  }
                });
            adb.setNegativeButton(getString(R.string.boutton_annuler),
                new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog,
                      int which) {
                  }
                });
            adb.show();

          }
          // The buttons already hold their texts, so clearing the map here leaves an open chooser
          // intact.
          emails.clear();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Field initialisers run when the activity object is built, so this listener exists before
   * onActivityResult uses it even though it is declared last.
   */
  View.OnClickListener radio_listener_email = new View.OnClickListener() {
    @Override public void onClick(View v) {
      RadioButton rb = (RadioButton)v;
      email = rb.getText().toString();
    }
  };

}
