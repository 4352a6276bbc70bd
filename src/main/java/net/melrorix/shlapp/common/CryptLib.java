package net.melrorix.shlapp.common;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * used AES-256 for encryption.
 * 
 * */
@Deprecated
public class CryptLib {
	/**
	 * An instance reuses one Cipher and its key/IV buffers across calls, so it is not for
	 * concurrent use.
	 */
	private static final String TAG = "CryptLib";
	
	Cipher _cx;
	byte[] _key;
	byte[] _iv;

	public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
	   _cx = Cipher.getInstance("AES/CBC/PKCS5Padding"); // AES algorithm, mode and padding schema
	   // A 32-byte key selects AES-256. The 16-byte IV matches the AES block size.
	   _key = new byte[32]; //256 bit key space
	   _iv = new byte[16]; //128 bit IV
 	}

	/**
	 * SHA-256 hash
	 * @param text - string to hash
	 * @param length - maximum length of the returned hex string
	 * @return hex string of the hash
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String SHA256 (String text, int length) throws NoSuchAlgorithmException, UnsupportedEncodingException {

	    String SHA = "";

	    MessageDigest sh = MessageDigest.getInstance("SHA-256");
	    sh.update(text.getBytes("UTF-8"));
	    byte byteData[] = sh.digest();

	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < byteData.length; i++) {
	        // Adding 0x100 forces three hex digits, and the leading '1' is dropped. For example,
	        // 0x0a gives "10a", which becomes "0a".
	        sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
	    }
	    
	    // The full hash is 64 hex characters. A length of 64 or more returns it whole, a smaller
	    // length truncates it, and a negative length throws.
	    if(length>sb.toString().length()){
	    	SHA = sb.toString();
	    }else{
	    	SHA = sb.toString().substring(0, length);
	    }

	    return SHA;
	}

	/**
	 * Encryption mode enumeration
	 */
	private enum EncryptMode {ENCRYPT, DECRYPT};

	private String encryptDecrypt(String text, String key, EncryptMode encryptMode, String initVector) 
	throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, 
	IllegalBlockSizeException, BadPaddingException {

		String out = "";// output string

		// Key bytes beyond 32 and IV bytes beyond 16 are dropped.
		int len = key.getBytes("UTF-8").length; // length of the key	provided
		if (key.getBytes("UTF-8").length > _key.length) len = _key.length;

		int ivlength = initVector.getBytes("UTF-8").length;
		if (initVector.getBytes("UTF-8").length > _iv.length) ivlength = _iv.length;
		
		// Only the copied bytes are overwritten. A 20-byte key fills positions 0 to 19, and
		// positions 20 to 31 keep their earlier contents.
		System.arraycopy(key.getBytes("UTF-8"), 0, _key, 0, len);
		System.arraycopy(initVector.getBytes("UTF-8"), 0, _iv, 0, ivlength);

		SecretKeySpec keySpec = new SecretKeySpec(_key, "AES");

		IvParameterSpec ivSpec = new IvParameterSpec(_iv);

		if (encryptMode.equals(EncryptMode.ENCRYPT)) {
			_cx.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			// Base64.DEFAULT adds line breaks every 76 characters and a trailing newline.
			byte[] results = _cx.doFinal(text.getBytes("UTF-8"));
			// encode results to base 64 String.
			out = Base64.encodeToString(results, Base64.DEFAULT);
		}

		if (encryptMode.equals(EncryptMode.DECRYPT)) {
			_cx.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			// decode base 64 to get bytes
			byte[] decodedValue = Base64.decode(text.getBytes(), Base64.DEFAULT);

			// Here the text and the result use the platform default charset, while encryption uses
			// UTF-8 explicitly.
			byte[] decryptedVal = _cx.doFinal(decodedValue);

			out = new String(decryptedVal);
		}
		return out; // return encrypted/decrypted string
	}

	/**
	 * Encryption method
	 * @param text - the string to encrypt
	 * @param key - the key to use in the encryption/decryption process
	 * @param iv - the initialization string
	 * @return the encrypted string
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public String encrypt(String text, String key, String iv) 
	throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		return encryptDecrypt(text, key, EncryptMode.ENCRYPT, iv);
	}

	/**
	 * Decryption method
	 * @param text - the string to decrypt
	 * @param key - the key to use in the encryption/decryption process
	 * @param iv - the initialization string
	 * @return the decrypted string
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public String decrypt(String text, String key, String iv) 
	throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		return encryptDecrypt(text, key, EncryptMode.DECRYPT, iv);
	}

	/**
	 * Encryption method. it handles SHA256 the key using java's security messagedigest
	 * @param text - text string to encrypt
	 * @param key - encryption key
	 * @param iv - initialization vector
	 * @return the encrypted string
	 * @throws NoSuchAlgorithmException - no such algo
	 * @throws InvalidKeyException - invalid key
	 * @throws UnsupportedEncodingException - UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException - InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException - IllegalBlockSizeException
	 * @throws BadPaddingException - BadPaddingException
	 */
	public String encryptSimple(String text, String key, String iv) 
			throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException {
		
		// The key becomes the first 32 hex characters of its SHA-256, which as ASCII fill the
		// 32-byte key exactly.
		return encryptDecrypt(text, SHA256(key, 32), EncryptMode.ENCRYPT, iv);
	}

	/**
	 * Decryption mode. It handles SHA256 the keys using java's security messagedigest
	 * @param text - string to decrypt
	 * @param key - encryption key
	 * @param iv - initialization vector
	 * @return the clear string
	 * @throws NoSuchAlgorithmException - NoSuchAlgorithmException
	 * @throws InvalidKeyException - InvalidKeyException
	 * @throws UnsupportedEncodingException - UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException - InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException - IllegalBlockSizeException
	 * @throws BadPaddingException - BadPaddingException
	 */
	public String decryptSimple(String text, String key, String iv) 
			throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException {
		
		return encryptDecrypt(text, SHA256(key, 32), EncryptMode.DECRYPT, iv);
	}
	
	/**
	 * Helper function to generate a random IV as a hex string of 16 random bytes.
	 * @param length - maximum length of the returned hex string
	 * @return
	 */
	public static String generateRandomIV(int length){
		// 16 random bytes give 32 hex characters. A length of 16 returns 16 characters, which fill
		// the 16-byte IV exactly.
		SecureRandom ranGen = new SecureRandom();
		byte[] aesKey = new byte[16];
		ranGen.nextBytes(aesKey);
		
		StringBuffer result = new StringBuffer();
	    for (byte b : aesKey) {
	        result.append(String.format("%02x", b)); //convert to hex
	    }
	    if(length>result.toString().length()){
	    	return result.toString();
	    }else{
	    	return result.toString().substring(0, length);
	    }
	}

	/**
	 * MD5 해시
	 * @param s
	 * @return
	 */
	public static final String md5(final String s) {
		try {
			// Create MD5 Hash
			java.security.MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// getBytes() uses the platform default charset. Returns an empty string if MD5 is
			// unavailable.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// toHexString drops leading zeros, and the loop pads back to two digits: 0x05
				// gives "5", then "05".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2){
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.toString());
		}
		return "";
	}
}
