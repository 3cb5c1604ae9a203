/*
 * Calls parseResponse directly with hand-built headers and bodies, so no network or listener is
 * involved. Each case pairs a request type and sign strategy with one JSON envelope. It then
 * checks success, the parsed value or the error message the Result carries.
 */
package com.talmedor.app.pxwx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.bean.User;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * AbstractRequest.parseResponse turns the server's envelope into a Result: status 1 hands data to
 * the request (EntityRequest parses it into the bean, StringRequest keeps it as text); any other
 * status is a business failure carrying the server's message; odd answers are failures too.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseResponseTest {
    /**
     * Only needed to construct the requests. Nothing is sent to it in these tests.
     */
    private static final String URL = "http://127.0.0.1:18080/user/login";

    /**
     * Every case declares JSON in UTF-8, so only the response code varies between cases.
     */
    private static Headers headers(int code) {
        Headers headers = new Headers(code);
        headers.add("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    private static byte[] body(String text) {
        // UTF-8 matches the declared charset, which the Chinese names and messages need.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void successHandsDataToTheRequest() throws Throwable {
        EntityRequest<User> login = new EntityRequest<>(URL, RequestMethod.POST, User.class, new ERPPXWXSignStrategy());
        Result<User> user = login.parseResponse(headers(200), body(
                "{\"status\":1,\"data\":{\"id\":1,\"stu_ukid\":1001,\"stu_mobile\":\"13800000001\",\"stu_name\":\"学生\"},\"message\":\"\",\"msg\":\"\"}"));
        assertTrue(user.isSucceed());
        assertEquals(1001, user.getResult().getStu_ukid());
        // The JSON key is stu_mobile but the getter is getMobile, so the bean maps between the two
        // names.
        assertEquals("13800000001", user.getResult().getMobile());
        assertEquals(200, user.getHeaders().getResponseCode());

        StringRequest token = new StringRequest(URL, RequestMethod.GET, new UCISignStrategy());
        // This envelope uses "result" rather than "status". StringRequest still counts it as
        // success and keeps data as JSON text, which is parsed again to read the token.
        Result<String> text = token.parseResponse(headers(200), body("{\"result\":1,\"data\":{\"token\":\"t-1\"}}"));
        assertTrue(text.isSucceed());
        assertEquals("t-1", JSON.parseObject(text.getResult()).getString("token"));
    }

    @Test
    public void businessErrorIsAFailedResultWithTheServersMessage() throws Throwable {
        EntityRequest<User> login = new EntityRequest<>(URL, RequestMethod.POST, User.class, new ERPPXWXSignStrategy());
        Result<User> result = login.parseResponse(headers(200), body(
                "{\"status\":0,\"errCode\":\"301006\",\"message\":\"用户名或密码错误\",\"msg\":\"用户名或密码错误\"}"));
        assertFalse(result.isSucceed());
        // A failed Result holds no value, so callers must check isSucceed before getResult.
        assertNull(result.getResult());
        assertEquals("用户名或密码错误", result.getErrorMessage());

        StringRequest other = new StringRequest(URL, RequestMethod.POST, new ERPPXWXSignStrategy());
        // Status 2 with only msg present still yields that message, so msg alone is enough for the
        // error text.
        assertEquals("只有msg", other.parseResponse(headers(200), body("{\"status\":2,\"msg\":\"只有msg\"}")).getErrorMessage());
    }

    @Test
    public void emptyBodyMissingEntityAndBadAddressAreFailures() throws Throwable {
        StringRequest request = new StringRequest(URL, RequestMethod.POST, new ERPPXWXSignStrategy());
        // Zero bytes with code 200 is a format error, not a success with empty data.
        Result<String> empty = request.parseResponse(headers(200), new byte[0]);
        assertFalse(empty.isSucceed());
        assertEquals("服务器数据格式错误，请稍后重试！", empty.getErrorMessage());

        // A 404 gives the invalid-address message even though the body is a valid envelope, so the
        // response code wins over the body.
        Result<String> notFound = request.parseResponse(headers(404), body("{\"status\":0}"));
        assertFalse(notFound.isSucceed());
        assertEquals("请求地址无效", notFound.getErrorMessage());

        // A login answer without the user must not count as a login.
        EntityRequest<User> login = new EntityRequest<>(URL, RequestMethod.POST, User.class, new ERPPXWXSignStrategy());
        // Status 1 with data null fails for an EntityRequest, with the same message as an empty
        // body.
        Result<User> noUser = login.parseResponse(headers(200), body("{\"status\":1,\"data\":null,\"message\":\"\"}"));
        assertFalse(noUser.isSucceed());
        assertEquals("服务器数据格式错误，请稍后重试！", noUser.getErrorMessage());
    }
}
