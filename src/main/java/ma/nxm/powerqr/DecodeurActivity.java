/*
 * Shows the decoder screen with the shared header and two buttons. One button opens the camera
 * capture screen. The other opens the folder browser at the external storage root.
 */
package ma.nxm.powerqr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

public class DecodeurActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decodeur);
		
		UtilsApp.setHeaderListener(this);
		
		Button btnScanner = (Button) findViewById(R.id.btnScanner);
		btnScanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CaptureActivity.class);
				startActivity(intent);
			}
		});
		Button btnParcourir = (Button) findViewById(R.id.btnParcourir);
		btnParcourir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The root path goes in the "chemin" extra, which Parcourir reads to choose the
				// folder it lists.
				String chemin =  Environment.getExternalStorageDirectory().getAbsolutePath();
				Intent intent = new Intent(getApplicationContext(), Parcourir.class);
				intent.putExtra("chemin", chemin);
				startActivity(intent);
			}
		});
	}

}
