/*
 * Checks an RSA signature with SHA1 over purchase JSON against a Base64 X.509 public key.
 * verifySignature first rejects empty inputs, then decodes the key and verifies the signature.
 * Every failure along the way comes back as false rather than as an exception, whether something
 * throws or the signature does not match.
 */
package app.billing

import android.text.TextUtils
import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

object SignatureVerifier {

    private const val SIGNATURE_TAG = "sec"
    private const val KEY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    fun verifySignature(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // An empty key, data or signature is rejected before any decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false
        }
        return try {
            // decodePublicKey rethrows key errors as unchecked exceptions, which the catch below
            // turns into false.
            verify(decodePublicKey(base64PublicKey), signedData, signature)
        } catch (e: Exception) {
            false
        }

    }

    private fun decodePublicKey(encodedPublicKey: String): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val factory = KeyFactory.getInstance(KEY_ALGORITHM)
            return factory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw IllegalArgumentException(e)
        }

    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            // Malformed Base64 throws IllegalArgumentException, which is returned as false.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return false
        }

        try {
            val signatureInstance = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureInstance.initVerify(publicKey)
            // Kotlin's toByteArray encodes as UTF-8, so the signature must cover exactly those
            // bytes of the JSON.
            signatureInstance.update(signedData.toByteArray())
            if (!signatureInstance.verify(signatureBytes)) {
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            return false
        } catch (e: InvalidKeyException) {
            return false
        } catch (e: SignatureException) {
            return false
        }

    }

}
