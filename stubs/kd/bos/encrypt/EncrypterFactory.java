/*
 * Stand-in for the host platform's encrypter factory: AES through javax.crypto.
 */
package kd.bos.encrypt;

public class EncrypterFactory {
    public static Encrypter getAesEncrypter() {
        return new Encrypter();
    }
}
