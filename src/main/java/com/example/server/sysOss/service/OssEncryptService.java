/*
 * Encrypts and decrypts attachment files with AES in CBC mode and PKCS5 padding. getKey derives a
 * key from a passphrase. encryptFile writes a fresh random 16-byte IV and then the ciphertext.
 * decryptStream reads those first 16 bytes back as the IV and returns a stream that decrypts the
 * rest. Both methods need the same key and this file layout.
 */
package com.example.server.sysOss.service;

import cn.hutool.crypto.digest.DigestUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.stereotype.Service;

/**
 * 附件加解密：AES/CBC，密文文件以 16 字节 IV 开头
 */
@Service
public class OssEncryptService {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * 由口令得到 AES-128 密钥
     */
    public SecretKey getKey(String key) {
        // SHA-256 yields 32 bytes and only the first 16 are kept, giving a 128-bit AES key; the
        // same passphrase always gives the same key.
        return new SecretKeySpec(Arrays.copyOf(DigestUtil.sha256(key), 16), "AES");
    }

    /**
     * 加密 source 写入 target
     */
    public void encryptFile(File source, File target, SecretKey key) throws IOException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV for each file means the same content encrypted twice gives different
        // ciphertext.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            // The IV goes out unencrypted, before the cipher stream wraps out, so the decryptor
            // can read it first.
            out.write(iv);
            // Closing cipherOut writes the final padded block and also closes out; without that
            // close, the file would lack its last block.
            try (OutputStream cipherOut = new CipherOutputStream(out, cipher)) {
                in.transferTo(cipherOut);
            }
        }
    }

    /**
     * 返回解密后的文件内容流
     */
    public InputStream decryptStream(File file, SecretKey key) throws IOException, GeneralSecurityException {
        InputStream in = new FileInputStream(file);
        try {
            // A file shorter than 16 bytes yields a shorter IV, and init then rejects it with an
            // exception that the catch below rethrows.
            byte[] iv = in.readNBytes(IV_LENGTH);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // The caller owns the returned stream and must close it, which also closes the file;
            // padding errors can surface only while reading.
            return new CipherInputStream(in, cipher);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            // The file is closed on any failure before the exception propagates, so no handle is
            // left open.
            in.close();
            throw e;
        }
    }
}
