package ma.nxm.powerqr.traitement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.client.androidtest.RGBLuminanceSource;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*

La classe Lecture est le traitement de base des image, cette classe n'a pas de lien avec l'UI

cette classe, si elle reçoit une instance de Bitmap ou un chemin de fichier en paramètre, fait le décodage
et stocke le résultat dans les attributs de l'instance.

elle propose aussi des méthodes public static pour la sérialisation
*/


public class Lecture implements Serializable
{
	/**
	 * Fixed version id; changing it makes previously serialized bytes unreadable.
	 */
	private static final long serialVersionUID = 1L;
	public String format = null;
	public String type = null;
	public String text = null;
	public String infos = null;

	// Not Serializable: readObject parses it again from text and format.
	public transient ParsedResult parsedR;

	public Lecture() {

	}

	/**
	 * Decodes any format MultiFormatReader supports. If decoding fails or memory runs out, every
	 * field stays null and nothing reaches the caller.
	 */
	public Lecture(Bitmap bMap) {
		try {
			LuminanceSource source = new RGBLuminanceSource(bMap);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			Reader lecteur = new MultiFormatReader();
			Result result = lecteur.decode(bitmap);
			text = result.getText();
			BarcodeFormat formatBC = result.getBarcodeFormat();
			format = formatBC.toString();
			parsedR = ResultParser.parseResult(result);
			// infos holds the parsed result's display text; Text reads it later.
			infos = parsedR.toString();
			ParsedResultType parsedRtype = parsedR.getType();
			type = parsedRtype.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}
	}

	public Lecture(String chemin) {
		try {
			// Requests a collection before loading the image, to lower the chance of running out
			// of memory.
			System.gc();
			Runtime.getRuntime().gc();
			Bitmap bMap = decodeFile(new File(chemin));
			// An unreadable or missing file gives a null bitmap, and the fields then stay null.
			if(bMap != null)
			{
				LuminanceSource source = new RGBLuminanceSource(bMap);
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
				Reader lecteur = new MultiFormatReader();
				Result result = lecteur.decode(bitmap);

				text = result.getText();
				BarcodeFormat formatBC = result.getBarcodeFormat();
				format = formatBC.toString();
				parsedR = ResultParser.parseResult(result);
				infos = parsedR.toString();
				ParsedResultType parsedRtype = parsedR.getType();
				type = parsedRtype.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}
	}

	//Fonction pour sérialiser et désérialiser un objet
	public static byte[] serializeObject(Object o){
		// Returns null, after logging, when the object cannot be written, such as one with a
		// non-serializable field.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try{
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(o);
			out.close();
			// Get the bytes of the serialized object
			byte[] buf = bos.toByteArray();

			return buf;

		}catch(IOException ioe){
			Log.e("serializeObject", "error", ioe);

			return null;
		}
	}

	/**
	 * Returns null, after logging, on unreadable bytes or an unknown class; the caller must cast
	 * the result.
	 */
	public static Object deserializeObject(byte[] b){
		try{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
			Object object = in.readObject();
			in.close();

			return object;
		}
		catch(ClassNotFoundException cnfe){
			Log.e("deserializeObject", "class not found error", cnfe);

			return null;
		}
		catch(IOException ioe){
			Log.e("deserializeObject", "io error", ioe);

			return null;
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (text != null)
			parsedR = ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.valueOf(format)));
	}

	//Fonction pour recevoir une instance File et renvoyer un Bitmap équivalent
	public Bitmap decodeFile(File f) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// First pass reads only the dimensions, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis,null,o);
			fis.close();
			final int largeur = 1024;
			final int hauteur = 1024;
			int scale=1;
			// Doubles the sample size while both halved sides stay at least 1024 pixels, so codes
			// stay readable. For 4000x3000, scale goes 1, 2 and stops because 3000/2/2 = 750, so the
			// image loads at 2000x1500; files under about 2000 pixels a side load at full size.
			while(o.outWidth / scale / 2 >= largeur && o.outHeight / scale / 2 >= hauteur)
				scale *= 2;
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// Second pass decodes the pixels at that reduced size.
			fis = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
			return b;
		} catch (IOException e) {}
		// Reached only when the file cannot be read.
		return null;
	}

}
