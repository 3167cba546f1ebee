/*
 * Part of the host that runs and tests stand in for (Robolectric): its own decoder takes
 * BitmapFactory.Options.inSampleSize as a crop of the picture's top-left corner, where a device
 * keeps one pixel in every inSampleSize. This one samples the whole picture, as a device does.
 */
package ma.nxm.powerqr.hote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

@Implements(BitmapFactory.class)
public class ShadowBitmapFactoryEchantillon extends ShadowBitmapFactory {

	@Implementation
	protected static Bitmap decodeStream(InputStream is, Rect outPadding,
			BitmapFactory.Options opts) {
		BufferedImage image;
		try {
			image = ImageIO.read(is);
		} catch (IOException e) {
			return null;
		}
		if (image == null) {
			return null;
		}
		int echantillon = opts != null && opts.inSampleSize > 1 ? opts.inSampleSize : 1;
		int largeur = image.getWidth() / echantillon;
		int hauteur = image.getHeight() / echantillon;
		if (opts != null) {
			opts.outWidth = largeur;
			opts.outHeight = hauteur;
			if (opts.inJustDecodeBounds) {
				return null;
			}
		}
		int[] pixels = new int[largeur * hauteur];
		for (int y = 0; y < hauteur; y++) {
			for (int x = 0; x < largeur; x++) {
				pixels[y * largeur + x] = image.getRGB(x * echantillon, y * echantillon);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, largeur, 0, 0, largeur, hauteur);
		return bitmap;
	}
}
