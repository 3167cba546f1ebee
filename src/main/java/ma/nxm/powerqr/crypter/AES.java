/*
 * Both public methods build their Cipher through the private helper, so decrypt opens what encrypt
 * made only when given the same key string. The text that encrypt returns is exactly what decrypt
 * takes.
 */
package ma.nxm.powerqr.crypter;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under the SHA-256 of the typed key. The ciphertext is the Base64 of a random 12-byte
 * nonce followed by the sealed text; with a wrong key, decrypt throws.
 */
public class AES {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int NONCE = 12;

	public static String encrypt(String cle, String text) throws Exception {
		byte[] nonce = new byte[NONCE];
		// A fresh random nonce on each call makes the same text encrypt differently every time,
		// and keeps a nonce from being reused under one key.
		new SecureRandom().nextBytes(nonce);
		byte[] scelle = cipher(Cipher.ENCRYPT_MODE, cle, nonce).doFinal(text.getBytes(UTF8));
		// Layout: 12 nonce bytes, then the ciphertext with its 16-byte tag. For example, a 14-byte
		// text seals to 30 bytes, which gives 42 bytes in all and 56 Base64 characters.
		byte[] tout = new byte[NONCE + scelle.length];
		System.arraycopy(nonce, 0, tout, 0, NONCE);
		System.arraycopy(scelle, 0, tout, NONCE, scelle.length);
		return Base64.encodeToString(tout, Base64.NO_WRAP);
	}

	public static String decrypt(String cle, String text) throws Exception {
		byte[] tout = Base64.decode(text, Base64.NO_WRAP);
		byte[] nonce = new byte[NONCE];
		System.arraycopy(tout, 0, nonce, 0, NONCE);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, cle, nonce);
		// doFinal checks the GCM tag over the bytes after the nonce and throws when the key or the
		// data does not match.
		return new String(cipher.doFinal(tout, NONCE, tout.length - NONCE), UTF8);
	}

	private static Cipher cipher(int mode, String cle, byte[] nonce) throws Exception {
		byte[] cleAes = MessageDigest.getInstance("SHA-256").digest(cle.getBytes(UTF8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(cleAes, "AES"), new GCMParameterSpec(128, nonce));
		return cipher;
	}
}
