/*
 * Exercises TaggedHolder's key set operations under Robolectric. ECIES key sets are built from
 * JSON text through Keyset.parseFrom and wrapped as TaggedHolder(5, keyset). The tests cover the
 * encrypted writeTo/parseKeyset round trip through an in-test AES-GCM Aead, the refusal of secret
 * material in writeKeyset, and the conversion done by toPublicKeyset. They also cover
 * getPrimitive's primary and prefix rules, and toString. Files records what a KeysetWriter was
 * handed, so a refused write shows up as a null field. refusal returns the
 * GeneralSecurityException message, so each case is compared against its exact text.
 */
package app.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import internal.Aead;
import internal.DecryptPrimitive;
import internal.EncryptedKeyset;
import internal.ExtensionRegistry;
import internal.KeyData;
import internal.Keyset;
import internal.KeysetKey;
import internal.KeysetWriter;
import internal.PrimitiveEntry;
import internal.PrimitiveSet;
import internal.PrimitiveWrapper;
import internal.Registry;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The key set calls: parseKeyset, writeTo, writeKeyset, toPublicKeyset, getPrimitive, toString. */
@RunWith(RobolectricTestRunner.class)
public class TaggedHolderKeysetTest {
    static final String PRIVATE_URL = Registry.ECIES_PRIVATE_KEY;
    static final String PUBLIC_URL = Registry.ECIES_PUBLIC_KEY;
    /**
     * One EC pair, made once when the class loads, backs every key built by privateKey. This lets
     * the public keys derived by toPublicKeyset be compared byte for byte with PAIR's public
     * encoding.
     */
    static final KeyPair PAIR = ecPair();
    /**
     * Base64 of a JSON object that holds both key encodings, themselves in base64. The tests look
     * for this exact text to prove that neither the encrypted file nor toString exposes it.
     */
    static final String PRIVATE_VALUE = b64(("{\"publicKey\":\"" + b64(PAIR.getPublic().getEncoded())
            + "\",\"keyValue\":\"" + b64(PAIR.getPrivate().getEncoded()) + "\"}").getBytes(StandardCharsets.UTF_8));

    /**
     * Used from a static field initializer, which cannot throw checked exceptions, so a
     * GeneralSecurityException is rethrown as an AssertionError.
     */
    static KeyPair ecPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * The format arguments come in a different order from the parameters. For example, key(7, 2,
     * 2, 4, PUBLIC_URL, "AA==") yields keyId 7, status 2, outputPrefixType 2 and keyMaterialType
     * 4.
     */
    static String key(int id, int status, int prefixType, int material, String typeUrl, String value) {
        return String.format("{\"keyData\":{\"typeUrl\":\"%s\",\"value\":\"%s\",\"keyMaterialType\":%d},"
                + "\"status\":%d,\"keyId\":%d,\"outputPrefixType\":%d}", typeUrl, value, material, status, id, prefixType);
    }

    /** An ECIES private key; material type 4 marks it public for getPrimitive's rule. */
    static String privateKey(int id, int status, int prefixType, int material) {
        return key(id, status, prefixType, material, PRIVATE_URL, PRIVATE_VALUE);
    }

    static Keyset keyset(int primaryId, String... keys) throws Exception {
        // The key objects are joined into the "key" array; with no keys the array is empty, not
        // absent.
        String json = "{\"primaryKeyId\":" + primaryId + ",\"key\":[" + String.join(",", keys) + "]}";
        return Keyset.parseFrom(json.getBytes(StandardCharsets.UTF_8), ExtensionRegistry.empty());
    }

    /**
     * Each call makes a fresh random AES key, so one instance cannot decrypt another's output; the
     * wrong-key case relies on this.
     */
    static Aead aesGcm() throws GeneralSecurityException {
        SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        return new Aead() {
            @Override
            public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                // A 12-byte IV, drawn at random for each encryption so no IV repeats under the
                // key.
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                byte[] body = gcm(Cipher.ENCRYPT_MODE, key, iv, associatedData).doFinal(plaintext);
                // The output is laid out as IV followed by the GCM body, which is the ciphertext
                // plus the 128-bit tag.
                return ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array();
            }

            @Override
            public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                // The layout written by encrypt is undone here: the first 12 bytes are the IV and
                // the remainder is decrypted. A tag mismatch surfaces as a
                // GeneralSecurityException.
                return gcm(Cipher.DECRYPT_MODE, key, Arrays.copyOf(ciphertext, 12), associatedData).doFinal(ciphertext, 12, ciphertext.length - 12);
            }
        };
    }

    static Cipher gcm(int mode, SecretKey key, byte[] iv, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        // AAD has to be supplied before doFinal; encryption and decryption must pass the same
        // associatedData, or the tag check fails.
        cipher.updateAAD(associatedData);
        return cipher;
    }

    /**
     * Each write overload keeps the last key set it was given. A field still null afterwards means
     * nothing of that kind was written.
     */
    static final class Files implements KeysetWriter {
        Keyset clear;
        EncryptedKeyset encrypted;

        @Override
        public void write(Keyset keyset) {
            clear = keyset;
        }

        @Override
        public void write(EncryptedKeyset encryptedKeyset) {
            encrypted = encryptedKeyset;
        }
    }

    /**
     * Wraps raw ciphertext in the JSON shape of an encrypted key set file, so parseKeyset can be
     * fed ciphertexts the test built itself.
     */
    static byte[] encryptedFile(byte[] ciphertext) {
        return ("{\"encryptedKeyset\":\"" + b64(ciphertext) + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    static String refusal(ThrowingRunnable call) {
        return assertThrows(GeneralSecurityException.class, call).getMessage();
    }

    @Test
    public void writeToAndParseKeysetRoundTripThroughTheAeadAndRefuseEmptyKeysets() throws Exception {
        Aead aead = aesGcm();
        // A single key: id 258 (also the primary), status 2, output prefix type 2, material type
        // 3.
        Keyset keyset = keyset(258, privateKey(258, 2, 2, 3));
        Files files = new Files();
        new TaggedHolder(5, keyset).writeTo(files, aead);
        byte[] file = files.encrypted.toByteArray();
        // The serialized file must not carry the private key text in the clear.
        assertFalse(new String(file, StandardCharsets.UTF_8).contains(PRIVATE_VALUE));

        // parseKeyset reads the file through a supplier of its bytes and decrypts it with the same
        // Aead. Both the kind and the key set come back equal.
        TaggedHolder read = TaggedHolder.parseKeyset(() -> file, aead);
        assertEquals(5, read.kind);
        assertEquals(keyset, read.value);
        // A second aesGcm has its own key, so decrypting the same file fails.
        assertThrows(GeneralSecurityException.class, () -> TaggedHolder.parseKeyset(() -> file, aesGcm()));

        // Valid ciphertexts of content that is not a usable key set: JSON with a primary id but no
        // keys, and plain text.
        byte[] noKeys = aead.encrypt("{\"primaryKeyId\":1}".getBytes(StandardCharsets.UTF_8), new byte[0]);
        byte[] notAKeyset = aead.encrypt("not a key set".getBytes(StandardCharsets.UTF_8), new byte[0]);
        // An empty ciphertext, and a decrypted key set without keys, are both refused as "empty
        // keyset". Text that is not JSON is reported as corrupted key material.
        assertEquals("empty keyset", refusal(() -> TaggedHolder.parseKeyset(() -> encryptedFile(new byte[0]), aead)));
        assertEquals("empty keyset", refusal(() -> TaggedHolder.parseKeyset(() -> encryptedFile(noKeys), aead)));
        assertEquals("invalid keyset, corrupted key material", refusal(() -> TaggedHolder.parseKeyset(() -> encryptedFile(notAKeyset), aead)));

        // An Aead that does not give the key set back is refused before anything is written.
        Aead lossy = new Aead() {
            @Override
            public byte[] encrypt(byte[] plaintext, byte[] associatedData) {
                // The "encryption" returns the plaintext unchanged, while the decryption below
                // always returns a key set with no keys, so a decrypt of the output never matches
                // the original key set.
                return plaintext;
            }

            @Override
            public byte[] decrypt(byte[] ciphertext, byte[] associatedData) {
                return "{\"primaryKeyId\":258}".getBytes(StandardCharsets.UTF_8);
            }
        };
        Files unwritten = new Files();
        // The test expects writeTo to refuse with "cannot encrypt keyset" and to leave the
        // writer's encrypted field null.
        assertEquals("cannot encrypt keyset", refusal(() -> new TaggedHolder(5, keyset).writeTo(unwritten, lossy)));
        assertNull(unwritten.encrypted);
    }

    @Test
    public void writeKeysetWritesPublicKeysetsOnlyAndToPublicKeysetMakesThem() throws Exception {
        // Two private keys: 258 (status 2, prefix 2) and 7 (status 3, prefix 4), with 258 as the
        // primary.
        Keyset privateKeyset = keyset(258, privateKey(258, 2, 2, 3), privateKey(7, 3, 4, 3));
        Keyset publicKeyset = (Keyset) new TaggedHolder(5, privateKeyset).toPublicKeyset().value;
        assertEquals(258, publicKeyset.primaryKeyId());
        List<KeysetKey> keys = publicKeyset.keys();
        assertEquals(2, keys.size());
        // Key ids, statuses and prefix types must survive the conversion, in their original order.
        int[][] idStatusPrefix = {{258, 2, 2}, {7, 3, 4}};
        for (int i = 0; i < 2; i++) {
            KeysetKey key = keys.get(i);
            assertArrayEquals(idStatusPrefix[i], new int[]{key.keyId(), key.status(), key.prefixType()});
            KeyData keyData = key.keyData();
            // Each converted key gets the public type URL and material type 4, and its value is
            // exactly PAIR's public key encoding.
            assertEquals(PUBLIC_URL, keyData.typeUrl());
            assertEquals(4, keyData.materialType());
            assertArrayEquals(PAIR.getPublic().getEncoded(), keyData.value().toByteArray());
        }

        Files files = new Files();
        new TaggedHolder(5, publicKeyset).writeKeyset(files);
        // A key set made only of public material is handed to the writer in clear form, unchanged.
        assertEquals(publicKeyset, files.clear);
        // For material types 1 to 3 the write is refused. The message names the material number
        // and the private type URL of the second key; the first key, public with material 4,
        // passes.
        for (int material = 1; material <= 3; material++) {
            Keyset secret = keyset(258, key(7, 2, 2, 4, PUBLIC_URL, "AA=="), privateKey(258, 2, 2, material));
            Files refused = new Files();
            assertEquals("keyset contains key material of type " + material + " for type url " + PRIVATE_URL,
                    refusal(() -> new TaggedHolder(5, secret).writeKeyset(refused)));
            assertNull(refused.clear);
        }

        Keyset mixed = keyset(258, privateKey(258, 2, 2, 3), key(7, 2, 2, 4, PUBLIC_URL, "AA=="));
        // One public-typed key is enough to make toPublicKeyset refuse the whole set.
        assertEquals("The keyset contains a non-private key", refusal(() -> new TaggedHolder(5, mixed).toPublicKeyset()));
        Keyset publicTyped = keyset(7, key(7, 2, 2, 3, PUBLIC_URL, "AA=="));
        // A key carrying the public type URL but private material 3 is refused, because that
        // type's manager is not a private key manager.
        assertEquals("manager for key type " + PUBLIC_URL + " is not a PrivateKeyManager",
                refusal(() -> new TaggedHolder(5, publicTyped).toPublicKeyset()));
    }

    @Test
    public void getPrimitiveRefusesKeysetsWithoutOneValidPrimary() throws Exception {
        // Removes the DecryptPrimitive wrapper from the shared Registry. The finally block
        // restores it, so the tests that follow still find it.
        PrimitiveWrapper own = Registry.wrappers.remove(DecryptPrimitive.class);
        Keyset valid = keyset(258, privateKey(258, 2, 2, 3));
        try {
            assertEquals("No wrapper found for internal.DecryptPrimitive", refusal(() -> new TaggedHolder(5, valid).getPrimitive()));
        } finally {
            Registry.wrappers.put(DecryptPrimitive.class, own);
        }

        String noKeyData = "{\"status\":2,\"keyId\":5,\"outputPrefixType\":2}";
        // Each row holds the expected message, the primary id, and then the key JSONs. Status 3
        // keys are the ones not counted as enabled; prefix type 1 is unknown; two enabled keys
        // sharing id 258 both match the primary.
        String[][] refused = {
            {"keyset must contain at least one ENABLED key", "258", privateKey(258, 3, 2, 3)},
            {"keyset contains multiple primary keys", "258", privateKey(258, 2, 2, 3), privateKey(258, 2, 3, 3)},
            {"keyset doesn't contain a valid primary key", "9", privateKey(258, 2, 2, 3), privateKey(9, 3, 2, 3)},
            {"key 258 has unknown prefix", "258", privateKey(258, 2, 1, 3)},
            {"key 5 has no key data", "5", noKeyData},
        };
        for (String[] row : refused) {
            // row[1] becomes the primary id and everything from index 2 on becomes the keys.
            Keyset keyset = keyset(Integer.parseInt(row[1]), Arrays.copyOfRange(row, 2, row.length));
            assertEquals(row[0], refusal(() -> new TaggedHolder(5, keyset).getPrimitive()));
        }
        // Keys that are all public need no primary.
        PrimitiveSet set = (PrimitiveSet) new TaggedHolder(5, keyset(9, privateKey(258, 2, 2, 4))).getPrimitive();
        // With only material 4 keys, no primary is needed, even though primary id 9 matches no
        // key. The single key gives a single entry.
        assertNull(set.primary);
        assertEquals(1, set.entries.size());
    }

    @Test
    public void getPrimitiveFilesEachEnabledKeyUnderItsOutputPrefix() throws Exception {
        // Key 7 (the primary, prefix 2), four keys with id 258 using prefixes 2 to 5, and key 300
        // with status 3, which is left out.
        Keyset keyset = keyset(7, privateKey(7, 2, 2, 3), privateKey(258, 2, 2, 3), privateKey(258, 2, 3, 3),
                privateKey(258, 2, 4, 3), privateKey(258, 2, 5, 3), privateKey(300, 3, 2, 3));
        PrimitiveSet set = (PrimitiveSet) new TaggedHolder(5, keyset).getPrimitive();
        assertEquals(DecryptPrimitive.class, set.primitiveClass);
        // The five enabled keys fall under four distinct prefixes, and four is the count asserted
        // here.
        assertEquals(4, set.entries.size());
        // Prefix type 2 gives marker byte 1 followed by the 4-byte big-endian id; 258 is
        // 0x00000102, hence {1, 0, 0, 1, 2}.
        assertEquals(2, set.getByPrefix(new byte[]{1, 0, 0, 1, 2}).get(0).prefixType);
        List<PrimitiveEntry> zeroMarked = set.getByPrefix(new byte[]{0, 0, 0, 1, 2});
        // Prefix types 3 and 5 both use marker byte 0, so they share one prefix and are listed in
        // key order.
        assertEquals(Arrays.asList(3, 5), Arrays.asList(zeroMarked.get(0).prefixType, zeroMarked.get(1).prefixType));
        List<PrimitiveEntry> raw = set.getByPrefix(new byte[0]);
        assertEquals(1, raw.size());
        // Prefix type 4 is filed under the empty prefix.
        assertEquals(4, raw.get(0).prefixType);
        // Primary 7 with prefix type 2 gives {1, 0, 0, 0, 7}, and its primitive is a
        // DecryptPrimitive.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 7}, set.primary.prefix);
        assertTrue(set.primary.primitive instanceof DecryptPrimitive);
    }

    @Test
    public void toStringShowsTheKeysetInfoOrTheJsonObject() throws Exception {
        String info = new TaggedHolder(5, keyset(258, privateKey(258, 2, 2, 3))).toString();
        // The key set text lists the primary id, the key id and the key type name, but not the
        // private value.
        assertTrue(info, info.contains("\"primaryKeyId\":258") && info.contains("\"keyId\":258") && info.contains("EciesAeadHkdfPrivateKey"));
        assertFalse(info.contains(PRIVATE_VALUE));

        // Kind 23 starts out with an empty JSONObject as its value.
        TaggedHolder json = new TaggedHolder(23);
        assertEquals("ImmutableJSONObject{jsonObject={}}", json.toString());
        ((JSONObject) json.value).put("a", 1);
        // The holder's JSONObject is mutated in place, so toString reflects the added field.
        assertEquals("ImmutableJSONObject{jsonObject={\"a\":1}}", json.toString());
        // Kind 0 with no value falls back to Object's default toString.
        assertTrue(new TaggedHolder(0).toString().startsWith("app.messaging.TaggedHolder@"));
    }
}
