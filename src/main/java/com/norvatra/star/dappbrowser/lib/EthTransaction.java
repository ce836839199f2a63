/*
 * Builds a web3j raw transaction and then signs and encodes it for one chain. Call create, then
 * sign; getEncoded has bytes only after a sign succeeds.
 */
package com.norvatra.star.dappbrowser.lib;

import com.quincysx.crypto.bip32.ValidationException;
import com.quincysx.crypto.ethereum.EthECKeyPair;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

import java.math.BigInteger;

/**
 * A legacy Ethereum transaction, signed with its chain id (EIP-155) and RLP-encoded by web3j.
 */
public class EthTransaction {
    private final RawTransaction transaction;
    private final int chainId;
    private byte[] encoded;

    private EthTransaction(RawTransaction transaction, int chainId) {
        this.transaction = transaction;
        this.chainId = chainId;
    }

    /**
     * @param to the recipient without 0x
     */
    public static EthTransaction create(String to, BigInteger value, BigInteger nonce, BigInteger gasPrice,
                                        BigInteger gasLimit, byte[] data, int chainId) {
        // The recipient gets 0x put before it. The data bytes become 0x-prefixed hex, so an empty
        // array gives just 0x.
        return new EthTransaction(RawTransaction.createTransaction(nonce, gasPrice, gasLimit, "0x" + to, value,
                Numeric.toHexString(data)), chainId);
    }

    public void sign(EthECKeyPair keyPair) throws ValidationException {
        try {
            // Credentials wrap the key pair, and signMessage returns the RLP bytes of the signed
            // transaction. A later sign replaces any earlier result.
            encoded = TransactionEncoder.signMessage(transaction, (byte) chainId, Credentials.create(keyPair));
        } catch (RuntimeException e) {
            // Any runtime failure from web3j is rethrown as the checked ValidationException, so
            // callers handle a single exception type.
            throw new ValidationException(e);
        }
    }

    /**
     * The signed transaction, or null before sign.
     */
    public byte[] getEncoded() {
        return encoded;
    }
}
