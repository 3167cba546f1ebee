package ma.nxm.powerqr.generateur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a code with ZXing and saves it as a JPEG file.
 */
public class QRCodeEncoder {

	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width,
			int height) throws WriterException {
		BitMatrix matrice = new MultiFormatWriter().encode(contents, format, width, height);
		int largeur = matrice.getWidth();
		int hauteur = matrice.getHeight();
		int[] pixels = new int[largeur * hauteur];
		for (int y = 0; y < hauteur; y++) {
			for (int x = 0; x < largeur; x++) {
				pixels[y * largeur + x] = matrice.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, largeur, 0, 0, largeur, hauteur);
		return bitmap;
	}

	/** Saves the code as DCIM/QR.jpg, the file that Affichage shares. */
	public static void saveBitmap(Bitmap bitmap, Activity activity) {
		saveBitmap(bitmap, activity, Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM/QR.jpg");
	}

	/** Saves the code at chemin and lets the media scanner add it to the gallery. */
	public static void saveBitmap(Bitmap bitmap, Activity activity, String chemin) {
		File fichier = new File(chemin);
		fichier.getParentFile().mkdirs();
		try {
			FileOutputStream sortie = new FileOutputStream(fichier);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, sortie);
			sortie.close();
			MediaScannerConnection.scanFile(activity, new String[] { chemin }, null, null);
		} catch (IOException e) {
			Log.e("QRCodeEncoder", "saveBitmap", e);
		}
	}
}
