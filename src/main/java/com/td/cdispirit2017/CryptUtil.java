/*
 * Makes its one key pair lazily on the first getInstance, which is synchronized so that concurrent
 * first calls share it. The pair is kept only in memory, so a new process gets a new pair and keys
 * agreed earlier cannot be computed again.
 */
package com.td.cdispirit2017;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

/**
 * The IM key agreement: an EC key pair (P-256) made once a run; the client's public key goes to the server, and
 * the shared key is ECDH with the server's public key, hashed with SHA-256. Keys travel as Base64 (X.509).
 */
public class CryptUtil {
    private static CryptUtil instance;
    private final KeyPair keyPair;

    private CryptUtil() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized CryptUtil getInstance() {
        if (instance == null) {
            instance = new CryptUtil();
        }
        return instance;
    }

    public String getPubkey() {
        // NO_WRAP keeps the text on one line, matching the flag computeKey decodes with.
        return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * The key shared with the server whose public key is given (Base64 of SHA-256 of the ECDH secret).
     */
    public String computeKey(String serverKey) {
        try {
            PublicKey server = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(serverKey, Base64.NO_WRAP)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            // Each call uses a new KeyAgreement, so calls for different servers do not share
            // state.
            agreement.doPhase(server, true);
            // The raw ECDH secret on this curve is 32 bytes. Its SHA-256 is also 32 bytes, which
            // Base64 turns into 44 characters.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A key on another curve, or not in X.509 form, ends here.
            throw new IllegalArgumentException("bad server key", e);
        }
    }
}
