/*
 * Pins Signer.sign to lower-case, 32-digit MD5 hex over UTF-8 bytes, for empty, ASCII and Chinese
 * input.
 */
package com.torrizo.app.loansdklib.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignerTest {

    @Test
    public void signIsLowerCaseZeroPaddedMd5HexOfUtf8() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Signer.sign(""));
        assertEquals("002bec05634d38e5f92b20deb3a207e6", Signer.sign("1700000000000secret8"));
        assertEquals("e94e8bd35fc8144f38fd1ebc1f81ab36", Signer.sign("上海"));
    }
}
