package ma.nxm.powerqr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import ma.nxm.powerqr.traitement.Lecture;

/**
 * Asks the camera app for a photo, decodes it with Lecture and opens the result screen, or tells
 * that the photo holds no code; either way it closes.
 */
public class CaptureActivity extends Activity {
	static final int PRISE_PHOTO = 1;
	String chemin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chemin = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/scan.jpg";
		new File(chemin).getParentFile().mkdirs();
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(chemin)));
			startActivityForResult(intent, PRISE_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PRISE_PHOTO && resultCode == RESULT_OK) {
			Lecture lecture = new Lecture(chemin);
			if (lecture.text != null) {
				// Hands on the Lecture it has read, so the result screen does not decode the
				// photo again.
				startActivity(new Intent(this, ResultReadQrActivity.class)
						.putExtra("objet", Lecture.serializeObject(lecture)));
			} else {
				Toast.makeText(this, getString(R.string.msg_erreur_decodage_image),
						Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}
}
