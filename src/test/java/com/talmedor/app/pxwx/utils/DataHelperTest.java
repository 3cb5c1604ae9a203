package com.talmedor.app.pxwx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataHelperTest {

    /**
     * SplashActivity logs in again only with stored credentials and MainActivity stamps the first
     * login time when the key reads null: a missing key must read null, a stored one its value.
     */
    @Test
    public void missingKeyReadsNullStoredKeyItsValue() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DataHelper.getStringSF(context, "loginName"));
        assertNull(DataHelper.getStringSF(context, "7lastaccesstime"));

        DataHelper.setStringSF(context, "loginName", "13800000000");
        DataHelper.setStringSF(context, "password", "");
        assertEquals("13800000000", DataHelper.getStringSF(context, "loginName"));
        assertEquals("", DataHelper.getStringSF(context, "password"));
    }
}
