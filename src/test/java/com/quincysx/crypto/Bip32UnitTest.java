package com.quincysx.crypto;

import org.junit.Assert;
import org.junit.Test;

/**
 * Example local unit test, which will execute on the development machine (host).
 */
public class Bip32UnitTest {
    /**
     * Sanity check that runs on the host JVM with plain JUnit and no device.
     */
    @Test
    public void addition_isCorrect() throws Exception {
        Assert.assertEquals(4, 2 + 2);
    }
}
