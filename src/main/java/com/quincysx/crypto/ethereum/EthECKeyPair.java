package com.quincysx.crypto.ethereum;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;

import java.math.BigInteger;

/**
 * An Ethereum key pair made from its private key; the curve work is web3j's.
 */
public class EthECKeyPair extends ECKeyPair {
    public EthECKeyPair(BigInteger privateKey) {
        super(privateKey, Sign.publicKeyFromPrivate(privateKey));
    }

    /**
     * The account's address: 0x and 40 hex digits.
     */
    public String getAddress() {
        return "0x" + Keys.getAddress(getPublicKey());
    }
}
