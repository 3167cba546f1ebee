/*
 * Takes free text from one field and passes it unchanged to Utils as the payload. It is encrypted
 * when the cryptage intent extra differs from the aucun string, and plain otherwise. The only
 * check is that the field is not empty.
 */
package ma.nxm.powerqr.generateur;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import ma.nxm.powerqr.BaseActivity;
import ma.nxm.powerqr.R;
import ma.nxm.powerqr.UtilsApp;

public class GenerateurText extends BaseActivity {
    String cryptage ;
    String contenu;
    EditText etTxt;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.generateur_txt);
            UtilsApp.setHeaderListener(this);
            
            Intent i = getIntent();
            cryptage = i.getStringExtra("cryptage");
            Typeface customFont=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-Cn.ttf");
            etTxt = (EditText)findViewById(R.id.txt);
         etTxt.setTypeface(customFont);
            
            ImageView generer = (ImageView)findViewById(R.id.btnGenererCode);
            generer.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                            generer();
                    }
            });
    }
    
    public void generer(){
            contenu = etTxt.getText().toString();
            // Only the empty string is rejected; text made only of spaces passes and is encoded as
            // is.
            if(contenu.equals(""))
                    Toast.makeText(this, getString(R.string.text_manquant), Toast.LENGTH_SHORT).show();
            else 
            {
                            // The plain path is chosen when cryptage equals the aucun string. Any
                            // other value is passed along with the text to the encrypting call.
                            if(!cryptage.equals(getString(R.string.aucun)))
                                    Utils.crypteEncodeAffiche(this, this, contenu, cryptage);
                            else
                                    Utils.encodeAffiche(this, this, contenu);
            }

    }
}
