/*
 * Exercises the hash, salted-password and RC4 helpers of both the crypto package and the older
 * cypto package. Digests of "abc" are compared with fixed hex constants for string, file and
 * stream input. Password tests confirm that the right text matches, that a wrong one does not, and
 * that malformed stored forms throw. RC4 tests round-trip seeded random bytes through streams and
 * files. Files come from a TemporaryFolder rule, so each test gets fresh files that are removed
 * afterwards. The last test also checks that both packages agree on MD5 and salted SHA1, and that
 * RC4 output does not depend on how many bytes each read returns.
 */
package cn.com.lannotro.commons.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.lannotro.commons.encoder.EncoderException;
import cn.com.lannotro.commons.encoder.EncoderType;
import cn.com.lannotro.commons.encoder.HashEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoTest {

    /**
     * Expected lowercase hex digests of the ASCII text "abc"; each constant is checked against
     * several kinds of input.
     */
    private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";
    private static final String SHA1_ABC = "a9993e364706816aba3e25717850c26c9cd0d89d";
    private static final String SHA512_ABC = "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
            + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes "abc" in US-ASCII so the file bytes equal "abc".getBytes() used in the stream cases,
     * which lets the same constants apply.
     */
    private File abcFile() throws Exception {
        File file = tmp.newFile();
        FileUtils.writeStringToFile(file, "abc", "US-ASCII");
        return file;
    }

    @Test
    public void hashEncoderDigestsStringFileAndStream() throws Exception {
        String path = abcFile().getPath();
        // Each row pairs an EncoderType constant name with the digest expected for "abc".
        for (String[] c : new String[][] {{"MD5", MD5_ABC}, {"SHA1", SHA1_ABC}}) {
            EncoderType type = EncoderType.valueOf(c[0]);
            assertEquals(c[1], HashEncoder.encode("abc", type));
            assertEquals(c[1], HashEncoder.encodeFile(path, type));
            assertEquals(c[1], HashEncoder.encodeStream(new ByteArrayInputStream("abc".getBytes()), type));
        }
        try {
            // A path that was never created must come out as the unchecked EncoderException, not
            // as a checked I/O error.
            HashEncoder.encodeFile(path + ".missing", EncoderType.MD5);
            fail();
        } catch (EncoderException expected) {
        }
    }

    @Test
    public void shaCrypterDigests() throws Exception {
        ShaCrypter crypter = ShaCrypter.getInstance(true);
        assertEquals(SHA1_ABC, crypter.sha1("abc"));
        assertEquals(MD5_ABC, crypter.md5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", crypter.sha256("abc"));
        assertEquals(SHA512_ABC, crypter.sha512("abc"));
        // The File overload must give the same digest as the string "abc".
        assertEquals(SHA512_ABC, crypter.sha512(abcFile()));
        try {
            // A missing file must raise CryptoException.
            crypter.sha512(new File(tmp.getRoot(), "missing"));
            fail();
        } catch (CryptoException expected) {
        }
    }

    @Test
    public void saltedPasswords() {
        for (EncryptionType type : EncryptionType.values()) {
            String stored = EncryptionUtil.encryptPassword(type, "secret");
            // The stored form has three fields split by "$": the text sha1, five hex digits, then
            // 40 hex digits, which is the length of a SHA-1 digest; every EncryptionType must give
            // this shape.
            assertTrue(stored, stored.matches("sha1\\$[0-9a-f]{5}\\$[0-9a-f]{40}"));
            assertTrue(EncryptionUtil.checkEncPassword("secret", stored));
            // The case differs in a single letter, so the check must fail.
            assertFalse(EncryptionUtil.checkEncPassword("Secret", stored));
        }
        // The first string has too few fields and the second has a prefix other than sha1; in both
        // cases checkEncPassword must throw rather than return false.
        for (String bad : new String[] {"sha1$abc", "sha3$abcde$0123"}) {
            try {
                EncryptionUtil.checkEncPassword("secret", bad);
                fail(bad);
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void rc4RoundTripOnStreamsAndFiles() throws Exception {
        byte[] plain = new byte[10000];
        // The fixed seed makes the 10000 bytes the same on every run.
        new Random(1).nextBytes(plain);
        RC4Crypter crypter = RC4Crypter.getInstance("rc4-secret", false);

        ByteArrayOutputStream cipher = new ByteArrayOutputStream();
        crypter.encrypt(new ByteArrayInputStream(plain), cipher);
        // A cipher text equal to the plain text would mean nothing was applied.
        assertFalse(java.util.Arrays.equals(plain, cipher.toByteArray()));
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        crypter.decrypt(new ByteArrayInputStream(cipher.toByteArray()), back);
        assertArrayEquals(plain, back.toByteArray());

        File source = tmp.newFile();
        File encrypted = tmp.newFile();
        File decrypted = tmp.newFile();
        FileUtils.writeByteArrayToFile(source, plain);
        crypter.encrypt(source, encrypted);
        // The same crypter object gives identical output on this second call, so no key stream
        // state carries over from the stream encryption.
        assertArrayEquals(cipher.toByteArray(), FileUtils.readFileToByteArray(encrypted));
        crypter.decrypt(encrypted, decrypted);
        assertArrayEquals(plain, FileUtils.readFileToByteArray(decrypted));
        try {
            // A missing source file must raise CryptoException; decrypted is only the target here.
            crypter.encrypt(new File(tmp.getRoot(), "missing"), decrypted);
            fail();
        } catch (CryptoException expected) {
        }
    }

    @Test
    public void olderCyptoVersions() {
        // Fully qualified names because the older cypto package has classes with the same simple
        // names as the ones imported here.
        for (cn.com.lannotro.commons.cypto.EncryptionType type : cn.com.lannotro.commons.cypto.EncryptionType.values()) {
            String stored = cn.com.lannotro.commons.cypto.EncryptionUtil.encryptPassword(type, "secret");
            // The stored text begins with the type's value followed by "$".
            assertTrue(stored, stored.startsWith(type.getValue() + "$"));
            assertTrue(cn.com.lannotro.commons.cypto.EncryptionUtil.checkEncPassword("secret", stored));
            assertFalse(cn.com.lannotro.commons.cypto.EncryptionUtil.checkEncPassword("other", stored));
        }
        String chinese = "\u5bc6\u7801";
        // The older md5Encrypt must match the newer ShaCrypter md5 on non-ASCII text, so both turn
        // the characters into the same bytes before hashing.
        assertEquals(ShaCrypter.getInstance(true).md5(chinese), cn.com.lannotro.commons.cypto.EncryptionUtil.md5Encrypt(chinese));
        // The older checker must accept a password stored by the newer encryptPassword.
        assertTrue(cn.com.lannotro.commons.cypto.EncryptionUtil.checkEncPassword(chinese,
                EncryptionUtil.encryptPassword(EncryptionType.SHA1, chinese)));

        byte[] plain = new byte[3000];
        new Random(2).nextBytes(plain);
        cn.com.lannotro.commons.cypto.RC4Crypter crypter = cn.com.lannotro.commons.cypto.RC4Crypter.getInstance("rc4-secret", false);
        ByteArrayOutputStream cipher = new ByteArrayOutputStream();
        crypter.encrypt(new ByteArrayInputStream(plain), cipher);
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        crypter.decrypt(new ByteArrayInputStream(cipher.toByteArray()), back);
        assertArrayEquals(plain, back.toByteArray());

        // A stream that hands over at most 100 bytes a read gives the same cipher text.
        ByteArrayOutputStream shortReads = new ByteArrayOutputStream();
        // The cap splits the 3000 bytes into 30 reads, and equal output shows that encrypt
        // continues the key stream from wherever each short read ended.
        crypter.encrypt(new FilterInputStream(new ByteArrayInputStream(plain)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }
        }, shortReads);
        assertArrayEquals(cipher.toByteArray(), shortReads.toByteArray());
    }
}
