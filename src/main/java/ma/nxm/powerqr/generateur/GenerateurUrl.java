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

public class GenerateurUrl extends BaseActivity {
    String cryptage ;
    String contenu;
    EditText etUrl;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.generateur_url);
            UtilsApp.setHeaderListener(this);
            
            Intent i = getIntent();
            cryptage = i.getStringExtra("cryptage");
            
            etUrl = (EditText)findViewById(R.id.url);
            Typeface customFont=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-Cn.ttf");
            etUrl.setTypeface(customFont);
            ImageView generer = (ImageView)findViewById(R.id.btnGenererCode);
            generer.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                            generer();
                    }
            });
    }
    
    public void generer(){
            contenu = etUrl.getText().toString();
            if(contenu.equals(""))
                    Toast.makeText(this, getString(R.string.lien_manquant), Toast.LENGTH_SHORT).show();
            else 
            {
                    if(!contenu.startsWith("http://") && !contenu.startsWith("https://"))
                            Toast.makeText(this, "Le lien doit commencer avec http:// ou https://", Toast.LENGTH_SHORT).show();
                    else
                    {
                            // The link is passed unchanged; with cryptage equal to the aucun
                            // string it is encoded plain, otherwise it goes with that value to the
                            // encrypting call.
                            if(!cryptage.equals(getString(R.string.aucun)))
                                    Utils.crypteEncodeAffiche(this, this, contenu, cryptage);
                            else
                                    Utils.encodeAffiche(this, this, contenu);
                    }
            }

    }
}
