package com.obraren.step_obraren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigDecoderTest {

    @Test
    public void decodeReturnsWhatTheCipherGives() {
        assertEquals("", ConfigDecoder.decode(""));
        assertEquals("abc", ConfigDecoder.decode("abc"));
    }
}
