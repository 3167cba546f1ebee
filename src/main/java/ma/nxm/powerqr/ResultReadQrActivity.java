/*
 * Shows the result of a read code and offers actions suited to its type, such as sending an SMS,
 * calling, joining Wi-Fi or adding a contact or event. onCreate rebuilds a Lecture either from a
 * path in the "chemin" extra or from serialized bytes in the "objet" extra, then afficher fills
 * the labels and binds the three buttons. The result is kept in the code field, which the button
 * listeners read when they are clicked. Content starting with "crypt:" gets a single decrypt
 * button instead. With a correct key, the clear text is re-encoded as a QR bitmap, read again, and
 * opened in a new instance of this activity.
 */
package ma.nxm.powerqr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import ma.nxm.powerqr.crypter.Crypter;
import ma.nxm.powerqr.generateur.QRCodeEncoder;
import ma.nxm.powerqr.traitement.AddressBook;
import ma.nxm.powerqr.traitement.Email;
import ma.nxm.powerqr.traitement.Event;
import ma.nxm.powerqr.traitement.Geo;
import ma.nxm.powerqr.traitement.Lecture;
import ma.nxm.powerqr.traitement.Sms;
import ma.nxm.powerqr.traitement.Tel;
import ma.nxm.powerqr.traitement.Text;
import ma.nxm.powerqr.traitement.Url;

public class ResultReadQrActivity extends BaseActivity {

    /**
     * Current read result, set by afficher and read by the button and dialog listeners, so it must
     * be assigned before any of them fires.
     */
    Lecture code;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_readqr);
		UtilsApp.setHeaderListener(this);

        Intent i = getIntent();
        // A path means the code comes from an image file. Otherwise the result arrives already
        // read, serialized as bytes, which is how decrypter sends it.
        String ch = i.getStringExtra("chemin");
        Lecture objet;
        if(ch != null && ch != "")
        {
            objet = new Lecture(ch);
            afficher(objet);
        }
        else
        {
            // These are bytes produced by Lecture.serializeObject, as in decrypter, and the cast
            // assumes they hold a Lecture.
            byte[] donnees = i.getByteArrayExtra("objet");
            objet = (Lecture) Lecture.deserializeObject(donnees);
            afficher(objet);
        }
    }

    public void afficher(Lecture objet)
    {
        // Stored first because the listeners created below read the field at click time, not the
        // parameter.
        code = objet;
        final EditText etContent = (EditText)findViewById(R.id.etContent);

        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
        etContent.setTypeface(customFont);

        // The layout has three generic buttons. Each type branch relabels them and hides the ones
        // it does not use. A type matched by no branch keeps the layout's labels and gets no
        // listeners from this method.
        final Button b0 = (Button)findViewById(R.id.btn1);
        final Button b1 = (Button)findViewById(R.id.btn2);
        final Button b2 = (Button)findViewById(R.id.btn3);
        b0.setTypeface(customFont);
        b1.setTypeface(customFont);
        b2.setTypeface(customFont);
        TextView tvType = (TextView)findViewById(R.id.tvType);
        TextView tvFormat = (TextView)findViewById(R.id.tvFormat);

        // Encrypted content is recognised only by the literal "crypt:" prefix on the raw text.
        // Everything else is handled by its parsed type.
        if(!code.text.startsWith("crypt:"))
        {

            tvFormat.setText(getString(R.string.format) + " " + code.format);
            tvType.setText(getString(R.string.type) + " " + code.type);

            etContent.setText(code.infos + "\n");

            //SMS
            if(code.type.compareTo("SMS")==0)
            {
                // The type checks are separate ifs, not else-ifs, but since the type strings all
                // differ, at most one branch runs. compareTo returning 0 is an exact,
                // case-sensitive match.
                b0.setText(getString(R.string.boutton_envoyer_sms));
                b1.setText(getString(R.string.boutton_envoyer_mms));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a fresh handler from code, so the type-specific
                        // parsing happens at click time rather than when the screen is shown.
                        Sms sms = new Sms(code,ResultReadQrActivity.this);
                        sms.envoyerSMS(sms.num, sms.corp);
                    }
                });
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Sms mms = new Sms(code,ResultReadQrActivity.this);
                        mms.envoyerMMS(mms.num, mms.sujet, mms.corp);
                    }
                });

                // SMS codes only need send and MMS, so the third button is hidden.
                b2.setVisibility(View.GONE);
            }

            //TEL
            if(code.type.compareTo("TEL")==0)
            {
                b0.setText(getString(R.string.boutton_appeler));
                b1.setText(getString(R.string.boutton_ajouter));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tel tel = new Tel(code,ResultReadQrActivity.this);
                        tel.appelerTel(tel.num);
                    }
                });
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tel tel = new Tel(code,ResultReadQrActivity.this);
                        // The contact helper takes names, numbers, emails, note, address,
                        // organisation and title in that order. Only the numbers slot is filled
                        // here and the rest are passed as null.
                        String[] numbers = new String[1];
                        numbers[0] = tel.num;
                        tel.ajouterContact(null,numbers,null,null,null,null,null);
                    }
                });

                b2.setVisibility(View.GONE);
            }

            //WIFI
            if(code.type.compareTo("WIFI")==0)
            {
                b0.setText(getString(R.string.boutton_connect));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WifiTraitement reseau = new WifiTraitement(code,ResultReadQrActivity.this);
                        // wifiResult is inherited from the Wifi base class. WifiTraitement
                        // forwards its fields to the connection screen.
                        reseau.wifiConnect(reseau.wifiResult);
                    }
                });

                b1.setVisibility(View.GONE);
                b2.setVisibility(View.GONE);
            }

            //TEXT
            if(code.type.compareTo("TEXT")==0)
            {
                // Plain text and URI codes are the only branches that use all three buttons, so
                // none is hidden.
                b0.setText(getString(R.string.boutton_web_recherche));
                b1.setText(getString(R.string.boutton_partager_email));
                b2.setText(getString(R.string.boutton_sms));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Text txt = new Text(code,ResultReadQrActivity.this);
                        txt.webRecherche(txt.text);
                    }
                });
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Text txt = new Text(code,ResultReadQrActivity.this);
                        txt.partagerParEmail(txt.text);
                    }
                });
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Text txt = new Text(code,ResultReadQrActivity.this);
                        txt.partagerParSMS(txt.text);
                    }
                });
            }

            //URL
            if(code.type.compareTo("URI")==0)
            {
                b0.setText(getString(R.string.boutton_ouvrir_url));
                b1.setText(getString(R.string.boutton_partager_email));
                b2.setText(getString(R.string.boutton_sms));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Url lien = new Url(code,ResultReadQrActivity.this);
                        lien.ouvrirURL(lien.url);
                    }
                });
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Url lien = new Url(code,ResultReadQrActivity.this);
                        lien.partagerParEmail(lien.url);
                    }
                });
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Url lien = new Url(code,ResultReadQrActivity.this);
                        lien.partagerParSMS(lien.url);
                    }
                });
            }

            //GEO
            if(code.type.compareTo("GEO")==0)
            {
                b0.setText(getString(R.string.boutton_ouvrir_map));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Geo geo = new Geo(code, ResultReadQrActivity.this);
                        geo.ouvrirMap(geo.geo);
                    }
                });

                b1.setVisibility(View.GONE);
                b2.setVisibility(View.GONE);
            }

            //EMAIL_ADDRESS
            if(code.type.compareTo("EMAIL_ADDRESS")==0)
            {
                b0.setText(getString(R.string.boutton_envoyer));
                b1.setText(getString(R.string.boutton_ajouter));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Email email = new Email(code,ResultReadQrActivity.this);
                        email.envoyerEmail(email.addresse, email.sujet, email.corp);
                    }
                });
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Email email = new Email(code,ResultReadQrActivity.this);
                        String[] addresses = new String[1];
                        addresses[0] = email.addresse;
                        // This uses the same contact helper as the TEL branch, with the single
                        // address in the third, email slot.
                        email.ajouterContact(null,null,addresses,null,null,null,null);
                    }
                });

                b2.setVisibility(View.GONE);
            }

            //ADDRESSBOOK
            if(code.type.compareTo("ADDRESSBOOK")==0)
            {
                // Unlike the other branches, the card is parsed once here, when the screen is
                // shown. The same instance is shared by all three listeners, and final lets them
                // capture it.
                final AddressBook ab = new AddressBook(code,ResultReadQrActivity.this);
                b0.setText(getString(R.string.boutton_ajouter));

                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ab.ajouterContact(ab.noms, ab.numeros, ab.emails, ab.note, ab.adresse1, ab.organisation, ab.titre);
                    }
                });
                // The call and email buttons appear only when the card has a first phone number or
                // email, and they act on that first entry alone. A card with neither keeps just
                // the add-contact button.
                if(ab.numeros!= null && ab.numeros[0] != null)
                {
                    b1.setText(getString(R.string.boutton_appeler));
                    b1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ab.appelerTel(ab.numeros[0]);
                        }
                    });
                }
                else
                {
                    b1.setVisibility(View.GONE);
                }
                if(ab.emails!= null && ab.emails[0] != null)
                {
                    b2.setText(getString(R.string.boutton_envoyer_email));
                    b2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ab.envoyerEmail(ab.emails[0],null,null);
                        }
                    });
                }
                else
                {
                    b2.setVisibility(View.GONE);
                }
            }

            //CALENDAR
            if(code.type.compareTo("CALENDAR")==0)
            {
                b0.setText(getString(R.string.boutton_ajouter));
                b0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Event evenement = new Event(code,ResultReadQrActivity.this);
                        evenement.ajouterEvent(evenement.titre, evenement.debut, evenement.fin, evenement.lieu, evenement.description);
                    }
                });

                b1.setVisibility(View.GONE);
                b2.setVisibility(View.GONE);
            }
        }
        else //si c'est crypté
        {
            // Encrypted content still shows its format, type and raw infos, but decryption is the
            // only action offered.
            tvFormat.setText(getString(R.string.format) + " " + code.format);
            tvType.setText(getString(R.string.type) + " " + code.type);
            etContent.setText(code.infos + "\n");
            b1.setVisibility(View.GONE);
            b2.setVisibility(View.GONE);
            b0.setText(getString(R.string.boutton_decrypter));

            b0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decrypter();
                }
            });
        }
    }

    /**
     * Prompts for a key in a dialog built from the clebd layout. On OK, it tries AES decryption of
     * the text with the "crypt:" marker removed.
     */
    public void decrypter()
    {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View alertDialogView = mInflater.inflate(R.layout.clebd, null);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(alertDialogView);
        final EditText etCle = (EditText)alertDialogView.findViewById(R.id.cle);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
        etCle.setTypeface(customFont);

        adb.setTitle(getString(R.string.cryptage));

        adb.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String Cle = etCle.getText().toString();
                // String.replace removes every "crypt:" occurrence before decryption with the
                // entered key. A null result is treated as a wrong key or a failed decryption and
                // only shows a toast.
                String txtDecrypte = Crypter.decrypter(code.text.replace("crypt:",""), "AES",Cle);
                if(txtDecrypte!=null)//décryptage réussite
                {
                    Bitmap bitmap = null;
                    try {
                        // Rather than parsing the clear text directly, it is encoded into a 100 by
                        // 100 QR bitmap and read back by Lecture, so it goes through the same
                        // format and type detection as a scanned code.
                        bitmap = QRCodeEncoder.encodeAsBitmap(txtDecrypte, BarcodeFormat.QR_CODE, 100, 100);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(ResultReadQrActivity.this,getString(R.string.msg_encodage_erreur),Toast.LENGTH_SHORT).show();
                        // Returning here shows the encoding error and opens no result screen.
                        return;
                    }
                    Lecture ObjetDecrypte = new Lecture(bitmap);
                    byte[] objet = Lecture.serializeObject(ObjetDecrypte);
                    // The new instance receives no "chemin" extra, so its onCreate takes the bytes
                    // branch and displays the decrypted result in a new screen.
                    Intent i = new Intent(ResultReadQrActivity.this, ResultReadQrActivity.class);
                    i.putExtra("objet",objet);
                    i.putExtra("type",ObjetDecrypte.type);
                    startActivity(i);
                }
                else
                {
                    Toast.makeText(ResultReadQrActivity.this,getString(R.string.msg_decryptage_erreur),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel does nothing beyond the dialog closing.
        adb.setNegativeButton(getString(R.string.boutton_annuler), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        adb.show();
    }
}
