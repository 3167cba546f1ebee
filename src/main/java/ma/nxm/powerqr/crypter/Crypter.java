/*
 * Runs AES by algorithm name: crypter prefixes its output with "crypt:", decrypter hands text to
 * AES as is, and both return null for other names or when AES throws.
 */
package ma.nxm.powerqr.crypter;

public class Crypter {
	public static String crypter(String text, String algorithme, String cle) {
		String s = null;
		if (algorithme.equals("AES")) {
			try {
				s = "crypt:" + AES.encrypt(cle, text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	public static String decrypter(String text, String algorithme, String cle) {
		String s = null;
		if (algorithme.equals("AES")) {
			try {
				s = AES.decrypt(cle, text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s;
	}
}
