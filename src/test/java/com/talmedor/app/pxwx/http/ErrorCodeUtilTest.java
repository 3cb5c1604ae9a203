/*
 * Checks which errCode strings ErrorCodeUtil.isBusinessCode accepts: the listed code and the empty
 * string do, while the unlisted "302" and null do not.
 */
package com.talmedor.app.pxwx.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorCodeUtilTest {
    @Test
    public void knownCodesAreBusinessCodesAndUnknownOnesAreNot() {
        assertTrue(ErrorCodeUtil.isBusinessCode("301006"));
        assertTrue(ErrorCodeUtil.isBusinessCode(""));
        assertFalse(ErrorCodeUtil.isBusinessCode("302"));
        assertFalse(ErrorCodeUtil.isBusinessCode(null));
    }
}
