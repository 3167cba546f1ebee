/*
 * Lists one folder on a background thread and shows its subfolders and image files, letting the
 * user go into a folder or decode a tapped image. onCreate shows a non-cancelable progress dialog,
 * reads the folder from the "chemin" extra and starts a thread whose run calls lister. lister
 * fills listItem and msgNoData off the UI thread, then sends message 1, or 0 on failure, to
 * handler. handler dismisses the dialog and binds the list on the UI thread. Tapping a folder
 * opens a new Parcourir on the subpath, and tapping an image builds a Lecture from its path and
 * may open ResultReadQrActivity.
 */
package ma.nxm.powerqr;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import ma.nxm.powerqr.traitement.Lecture;

public class Parcourir extends BaseActivity implements Runnable {

	/**
	 * Absolute path of the folder shown; child paths are built by appending "/" and an entry name.
	 */
	String chemin;
	ListView maListViewPerso;
	/**
	 * Written by lister on the worker thread and read by handler only after message 1. Each row
	 * holds "titre", "description", "df" ("dossier" or "fichier") and "img", which is a String for
	 * folders or a Drawable for images.
	 */
	ArrayList<HashMap<String, ?>> listItem;
	SimpleAdapter adapter;
	ProgressDialog pd;
	TextView tvNoData;
	// Set by the listing thread, shown by the handler on the UI thread; 0 when there is none.
	int msgNoData;

	/**
	 * Receives results from the listing thread. what 0 means the folder could not be listed; what 1
	 * means listItem is filled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				pd.dismiss();
				Toast.makeText(Parcourir.this,
						getString(R.string.msg_rep_erreur), Toast.LENGTH_LONG)
						.show();
				break;
			case 1:
				pd.dismiss();
				if (msgNoData != 0) {
					tvNoData.setText(getString(msgNoData));
					tvNoData.setVisibility(View.VISIBLE);
				}
				// The list view is looked up only when results arrive; if it is missing, nothing
				// is bound and no taps are handled.
				maListViewPerso = (ListView) findViewById(R.id.listviewperso);

				adapter = new SimpleAdapter(
						Parcourir.this, 
						listItem, 
						R.layout.parcourir_list_item,
						new String[] { "img", "titre", "description" },
						new int[] {
								R.id.img, 
								R.id.titre, 
								R.id.description
								}
						);

				// The binder is needed because "img" can be a Drawable, which SimpleAdapter cannot
				// put into an ImageView by itself.
				adapter.setViewBinder(new MyViewBinder());
				if (maListViewPerso != null) {
					maListViewPerso.setAdapter(adapter);
					maListViewPerso
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> a,
										View v, int position, long id) {
									@SuppressWarnings("unchecked")
									HashMap<String, String> map = (HashMap<String, String>) maListViewPerso
											.getItemAtPosition(position);
									// lister puts the literal "dossier" or "fichier" in "df", and
									// these checks compare against those same literals.
									if (map.get("df") == "dossier") {
										Intent i = new Intent(Parcourir.this,
												Parcourir.class);
										// Opens a new instance rather than reloading this one, so
										// Back returns to the parent folder.
										i.putExtra("chemin", chemin + "/"
												+ map.get("titre"));
										startActivity(i);
									}

									if (map.get("df") == "fichier") {
										String ch = chemin + "/"
												+ map.get("titre");
										try {
											Lecture c = new Lecture(ch);
											// All four Lecture fields being null is treated as a
											// failed decode.
											if (c.type == null && c.text == null && c.infos == null && c.format == null) {
												Toast.makeText(
														Parcourir.this,
														getString(R.string.msg_erreur_decodage_image),
														Toast.LENGTH_LONG).show();
											} else if (c.type == "SMS"
													|| c.type == "TEL"
													|| c.type == "EMAIL_ADDRESS"
													|| c.type == "TEXT"
													|| c.type == "URI"
													|| c.type == "ADDRESSBOOK"
													|| c.type == "CALENDAR"
													|| c.type == "GEO"
													|| c.type == "WIFI") {
												// Only the path is passed; ResultReadQrActivity
												// receives the image through the "chemin" extra.
												Intent i = new Intent(
														Parcourir.this,
														ResultReadQrActivity.class)
														.putExtra("chemin", ch);
												startActivity(i);
											}
										} catch (Exception e) {
											// Any exception while building the Lecture shows the
											// same decode error toast.
											Toast.makeText(
													Parcourir.this,
													getResources()
															.getString(
																	R.string.msg_erreur_decodage_image),
													Toast.LENGTH_LONG).show();
										}
									}
								}
							});
				}
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parcourir);
		pd = new ProgressDialog(this);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pd.setMessage(getString(R.string.msg_chargement));
		pd.setCancelable(false);
		pd.show();

		Intent i = getIntent();
		chemin = i.getStringExtra("chemin");
		// A missing extra, as when MenuList starts this screen without one, falls back to the
		// external storage root.
		if (chemin == null) {
			chemin = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		tvNoData.setVisibility(View.GONE);
		TextView tvChemin = (TextView) findViewById(R.id.tvPath);
		tvChemin.setText(chemin);
		// Listing and thumbnail decoding run off the UI thread, and results come back only through
		// handler.
		Thread thread = new Thread(this);
		thread.start();

	}

	public void lister(String path) {

		listItem = new ArrayList<HashMap<String, ?>>();

		HashMap<String, Object> map;
		File rep = new File(path);
		// The two arrays are matched by index, so fichiers[i] is taken to be the entry named
		// noms[i].
		File[] fichiers = rep.listFiles();
		String[] noms = rep.list();
		int totalRep = 0;

		// listFiles and list return null when the path is not a readable directory; message 0 then
		// shows the error toast.
		if (noms == null || fichiers == null) {
			handler.sendEmptyMessage(0);
			return;
		} else {

			// Folders are added in a first pass, so they appear before images in the list.
			for (int i = 0; i < noms.length; i++) {
				if (fichiers[i].isDirectory()) {
					totalRep = totalRep + 1;

					map = new HashMap<String, Object>();
					map.put("titre", noms[i]);
					map.put("description", "Dossier");
					map.put("df", "dossier");
					// Stored as a String so MyViewBinder can tell it apart from an image Drawable;
					// the binder ignores the value and shows the folder icon.
					map.put("img", String.valueOf(R.drawable.icn_folder));
					listItem.add(map);
				}
			}

			int totalImages = 0;
			for (int i = 0; i < noms.length; i++) {

				// Matches by name suffix in all-lowercase or all-uppercase only, so "photo.Jpg" is
				// skipped, while a name such as "xpng" with no dot is included.
				if (fichiers[i].isFile() && (noms[i].endsWith("png")
						|| noms[i].endsWith("PNG")
						|| noms[i].endsWith("JPG")
						|| noms[i].endsWith("jpg")
						|| noms[i].endsWith("jpeg")
						|| noms[i].endsWith("JPEG")
						|| noms[i].endsWith("gif")
						|| noms[i].endsWith("GIF")
						|| noms[i].endsWith("bmp") || noms[i]
							.endsWith("BMP"))) {
					totalImages = totalImages + 1;
					map = new HashMap<String, Object>();
					map.put("titre", noms[i]);
					// Integer division truncates, so a 1500-byte file shows "1 KB" and anything
					// under 1024 bytes shows "0 KB".
					String size = Long.toString(fichiers[i].length() / 1024);
					size = size + " KB";
					map.put("description", size);
					map.put("df", "fichier");

					String cheminImg = chemin + "/" + noms[i];

					// Thumbnails are decoded here, on the worker thread, before the handler builds
					// the adapter.
					Bitmap bm = decodeFile(new File(cheminImg));
					Drawable d = new BitmapDrawable(getResources(), bm);
					map.put("img", d);
					listItem.add(map);
				}
			}

			// An empty folder gets msg_rep_vide. A folder with entries but no subfolders or
			// matching images gets no_image. Otherwise msgNoData keeps its value and no notice is
			// set.
			if (noms.length == 0 && fichiers.length == 0) {
				msgNoData = R.string.msg_rep_vide;
			} else if (noms.length > 0 && totalImages == 0 && totalRep == 0) {
				msgNoData = R.string.no_image;
			}
			handler.sendEmptyMessage(1);
		}
	}

	class MyViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {

			// Returning true for the image view stops SimpleAdapter's default binding. Every other
			// view returns false and keeps the default text binding.
			if ((view.getId() == R.id.img)) {
				if (data instanceof String) {
					ImageView imageView = (ImageView) view;
					Drawable drawable = getResources().getDrawable(
							R.drawable.icn_folder);
					imageView.setImageDrawable(drawable);
				} else if (data instanceof Drawable) {
					ImageView imageView = (ImageView) view;
					Drawable drawable = (Drawable) data;
					imageView.setImageDrawable(drawable);
				}
				return true;
			}

			else
				return false;
		}
	}

	/**
	 * An exception from lister, such as one thrown while building thumbnails, is sent as message
	 * 0, so the progress dialog still closes.
	 */
	public void run() {
		try {
			lister(chemin);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		}

	}

	/**
	 * Decodes twice: the first pass reads only the dimensions, and the second decodes at a
	 * power-of-two sample size.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// halve the sample size until the thumbnail is close to 70px
			int scale = 1;
			while (o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70) {
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// For example, with a 1000x600 image scale goes to 2, 4 and then 8, and stops because
			// 1000/8/2 is 62. The decoder then returns about 125x75, so the smaller side stays at
			// least 70 when the image is large enough.
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
		}
		// Null when the file cannot be read or the decoder returns null.
		return b;
	}

}
