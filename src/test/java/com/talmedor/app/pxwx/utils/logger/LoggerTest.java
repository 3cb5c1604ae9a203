package com.talmedor.app.pxwx.utils.logger;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoggerTest {

    @Before
    public void clear() {
        ShadowLog.clear();
    }

    private ShadowLog.LogItem last() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1);
    }

    /**
     * Every request logs its URL; URL-encoded text holds "%" and must be logged as it is, while a
     * message with arguments is formatted.
     */
    @Test
    public void messageWithoutArgumentsIsNotFormatted() {
        Logger.d("GET http://127.0.0.1:18080/uki?name=%E5%BC%A0%s");
        assertEquals("GET http://127.0.0.1:18080/uki?name=%E5%BC%A0%s", last().msg);

        Logger.i("rows %d", 3);
        assertEquals("rows 3", last().msg);
    }
}
