package net.drarimex.wls.wlsigner.core.nativelibrary.crypto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.activation.FileDataSource;

import net.drarimex.wls.wlsigner.tools.WlSignerLog;

/**
 * SHA-256 helpers. Despite the "crc" names, every checksum here is a lowercase hex SHA-256 digest
 * of 64 characters.
 */
public class Sha256 {

    /**
     * Calcul du CRC d'un fichier.
     *
     * @param fileName Chemin vers le fichier
     * @return Le crc calculé
     * @throws CryptoException the crypto exception
     */
    public static String getFileDigestString(String fileName) throws CryptoException {
        FileDataSource fileDataSource = new FileDataSource(fileName);
        try {
            InputStream inputStream = fileDataSource.getInputStream();
            // Calcul du CRC
            String crcCalculate = getStreamDigestString(inputStream);
            inputStream.close();
            return crcCalculate;
        } catch (IOException e) {
            WlSignerLog.log(
                "WLS-COR-0140 - Erreur lors de la lecture du fichier [fileName:{0}].",
                e, fileName);
            throw new CryptoException(
                "Erreur lors de la lecture du fichier [fileName:" + fileName + "]",
                e);
        } catch (NoSuchAlgorithmException e) {
            WlSignerLog.log(
                "WLS-COR-0140 - Erreur lors de la lecture du fichier [fileName:{0}].",
                e, fileName);
            throw new CryptoException(
                "Erreur lors de la lecture du fichier [fileName:" + fileName + "]",
                e);
        }
    }

    /**
     * Gets the bytes digest string.
     *
     * @param data the data
     * @return the bytes digest string
     * @throws CryptoException the crypto exception
     */
    public static String getBytesDigestString(byte[] data) throws CryptoException {
        try {
            // A null array fails here with NullPointerException, which is not wrapped in
            // CryptoException.
            InputStream inputStream = new ByteArrayInputStream(data);
            String crcCalculate = getStreamDigestString(inputStream);
            inputStream.close();
            return crcCalculate;
        } catch (IOException e) {
            WlSignerLog.log(
                "WLS-COR-0146 - Erreur lors de la lecture des données.", e);
            throw new CryptoException("Erreur lors de la lecture des données", e);
        } catch (NoSuchAlgorithmException e) {
            WlSignerLog.log(
                "WLS-COR-0146 - Erreur lors de la lecture des données.", e);
            throw new CryptoException("Erreur lors de la lecture des données", e);
        }
    }

    /**
     * Gets the stream digest string.
     *
     * @param inputStream the input stream
     * @return the stream digest string
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws NoSuchAlgorithmException the no such algorithm exception
     */
    private static String getStreamDigestString(InputStream inputStream) throws IOException,
        NoSuchAlgorithmException {
        int nread = 0;
        // A runtime without SHA-256 raises NoSuchAlgorithmException, which callers report with the
        // same read-error message as an I/O failure.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] dataBytes = new byte[1024];
        // read may fill only part of the buffer, so only the first nread bytes are hashed, and -1
        // marks the end. An empty stream gives the digest of zero bytes.
        while ((nread = inputStream.read(dataBytes)) != -1) {
            md.update(dataBytes, 0, nread);
        }
        byte[] mdbytes = md.digest();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping
            // the zero padding: byte 0x0a gives "10a", then "0a".
            sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Vérifie l'intégrité du fichier selon le CRC donné en paramètre.
     *
     * @param file Chemin vers le fichier
     * @param crc CRC à vérifier
     * @throws CryptoException S'il y a une différence
     */
    public static void checkIntegrityFile(String file, String crc) throws CryptoException {
        // Calcul du crc du fichier
        String crcCalculate = getFileDigestString(file);
        // Vérification de l'intégrité
        checkIntegrity(crcCalculate, crc);
    }

    /**
     * Check integrity string.
     *
     * @param string the string
     * @param crc the crc
     * @throws CryptoException the crypto exception
     */
    public static void checkIntegrityString(String string, String crc) throws CryptoException {
        try {
            // Calcul du crc de la chaîne
            String crcCalculate = getBytesDigestString(string.getBytes("UTF-8"));
            // Vérification de l'intégrité
            checkIntegrity(crcCalculate, crc);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException("Erreur d'encoding sur la string", e);
        }
    }

    /**
     * Check integrity.
     *
     * @param crcCalculate the crc calculate
     * @param crc the crc
     * @throws CryptoException the crypto exception
     */
    private static void checkIntegrity(String crcCalculate, String crc) throws CryptoException {
        WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Le crc calculé " + crcCalculate);
        // Vérification de l'intégrité
        if (!crcCalculate.equalsIgnoreCase(crc)) {
            throw new CryptoException(
                "Le crc du fichier calculé est différent de celui donnée en argument [crc calculé : " +
                    crcCalculate + " crc fourni : " + crc + "]");
        }
    }

}
