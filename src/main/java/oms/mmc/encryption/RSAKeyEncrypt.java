/*
 * Encrypts UTF-8 text with the public half of an RSA key pair and returns the ciphertext as
 * Base64. The key pair is generated once, lazily, on the first getInstance call and shared by
 * every later call in the same process. Its private key is kept in the instance but no method
 * returns it.
 */
package oms.mmc.encryption;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密。原有的公钥不在代码中，这里每个进程生成一次自己的密钥对。
 */
public class RSAKeyEncrypt {

	/**
	 * Lazily created singleton; getInstance guards it with the class lock.
	 */
	private static RSAKeyEncrypt mInstance;

	private final KeyPair mKeyPair;

	private RSAKeyEncrypt() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// With a 1024-bit key and PKCS#1 v1.5 padding, one block holds at most 128 - 11 = 117
		// plaintext bytes. Longer UTF-8 input makes doFinal throw. Each result is 128 bytes, which
		// is 172 Base64 characters.
		generator.initialize(1024);
		mKeyPair = generator.generateKeyPair();
	}

	/**
	 * Key generation happens inside the synchronized call. Concurrent first callers block until
	 * the pair exists, and exactly one instance is created.
	 */
	public static synchronized RSAKeyEncrypt getInstance() throws Exception {
		if (mInstance == null) {
			mInstance = new RSAKeyEncrypt();
		}
		return mInstance;
	}

	/** 用公钥加密文本（UTF-8），返回 Base64 */
	public String encryptBase64(String text) throws Exception {
		// A new Cipher is made per call, so separate calls do not share cipher state.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, mKeyPair.getPublic());
		return Base64.encode(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
